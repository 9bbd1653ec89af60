/*
 * Maps a config DTO that may be null to a ValriVik config whose only field is a timeout in
 * milliseconds. The value comes from a seconds setting, passed through ClockProvider.orDefault,
 * then converted. A companion object adds two static descriptor helpers. One finds a captured
 * class through wrappers. The other checks whether a member is, or overrides, a special built-in
 * property.
 */
package descriptor2

import app.config2.ConfigDto
import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns as BuiltIns
import kotlin.reflect.KClass
import config.ConfigMapper
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import descriptorwrapper.WrappedDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt
import kotlin.reflect.jvm.internal.impl.load.java.BuiltinSpecialProperties
import valrivik.ValriVikConfigImpl
import common.ClockProvider
import java.util.concurrent.TimeUnit

internal class TimeoutMapper : ConfigMapper<ValriVikConfigImpl> {

    /**
     * If config or core is null, null goes to orDefault. The result must be a Number, or the cast
     * throws ClassCastException. It is truncated to Int, so 2.9 seconds becomes 2, which gives
     * 2000 ms.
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
        fun Descriptor.getCapturedKClass(): KClass<*>? = when (this) {
            is ContextDescriptor -> null
            is WrappedDescriptor -> original.getCapturedKClass()
            else -> null
        }

        // True if the member has a special name and either matches directly or is a built-in
        // overriding such a member.
        @JvmStatic
        fun hasSpecialOverride(callableMemberDescriptor: CallableMemberDescriptor): Boolean =
            callableMemberDescriptor.name in BuiltinSpecialProperties.INSTANCE.getSPECIAL_SHORT_NAMES() && when {
                // A direct match needs the fully qualified name in the special set and no value
                // parameters; no recursion follows.
                DescriptorUtilsKt.fqNameOrNull(callableMemberDescriptor) in BuiltinSpecialProperties.INSTANCE.getSPECIAL_FQ_NAMES() &&
                        callableMemberDescriptor.getValueParameters().isEmpty() -> true

                // A member that is not built in and failed the direct match is never special. Only
                // built-ins recurse, and each overridden member must pass the short-name check
                // too. The any call stops at the first one that qualifies.
                !BuiltIns.isBuiltIn(callableMemberDescriptor) -> false

                else -> callableMemberDescriptor.overriddenDescriptors.any { function ->
                    hasSpecialOverride(function)
                }
            }
    }
}
