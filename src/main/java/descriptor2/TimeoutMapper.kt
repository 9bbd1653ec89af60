package descriptor2

import app.config2.ConfigDto
import builtins.BuiltIns
import classinfo.ClassDescriptor
import config.ConfigMapper
import descriptors.CallableMemberDescriptor
import descriptorwrapper.WrappedDescriptor
import names.getFqNameUnsafe
import overrides.SpecialOverrides
import valrivik.ValriVikConfigImpl
import time.ClockProvider
import java.util.concurrent.TimeUnit

/**
 * Maps the session relay timeout from config, read in seconds and returned in milliseconds.
 */
internal class TimeoutMapper : ConfigMapper<ConfigDto?, ValriVikConfigImpl> {

    /**
     * A null config or missing core section passes null to orDefault. The result is truncated to
     * Int before conversion, so 5 seconds become 5000 ms.
     */
    override fun map(config: ConfigDto?): ValriVikConfigImpl =
        ValriVikConfigImpl(
            timeoutMs = TimeUnit.SECONDS.toMillis(
                (ClockProvider.orDefault(config?.core?.timeValriVikSec, 0, 0, 12) as Number).toInt().toLong()
            ),
        )

    companion object {
        // A context descriptor carries no class; wrapped descriptors delegate to their original.
        @JvmStatic
        fun Descriptor.getClassDescriptor(): ClassDescriptor? = when (this) {
            is ContextDescriptor -> null
            is WrappedDescriptor -> original.getClassDescriptor()
            else -> null
        }

        // True if the member has a special name and either matches directly or is a built-in
        // overriding such a member.
        @JvmStatic
        fun hasSpecialOverride(callableMemberDescriptor: CallableMemberDescriptor): Boolean =
            callableMemberDescriptor.name in SpecialOverrides.specialOverrideNames && when {
                // A direct match needs the exact class name and no parameters.
                callableMemberDescriptor.getFqNameUnsafe() in SpecialOverrides.specialOverrideClassNames &&
                        callableMemberDescriptor.getParameters().isEmpty() -> true

                // Recursion only walks override chains of built-in members; other members that
                // fail the direct match stop here.
                !BuiltIns.isBuiltIn(callableMemberDescriptor) -> false

                else -> callableMemberDescriptor.overriddenDescriptors.any { function ->
                    hasSpecialOverride(function)
                }
            }
    }
}
