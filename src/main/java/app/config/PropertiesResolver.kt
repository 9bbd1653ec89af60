package app.config

import analytics2.AnalyticsApi
import android.content.Context
import app.util.getInstallerPackageName
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaPackageFragment as ClassData
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope as ClassScope
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaClass as SuperClassDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaClass as ClassDescriptor
import com.google.gson.internal.ObjectConstructor as InstanceCreator
import kotlin.reflect.jvm.internal.impl.incremental.components.NoLookupLocation as LookupSource
import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor as Declaration
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor as ResolvedDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaPackageFragmentProvider as ModuleResolver
import kotlin.reflect.jvm.internal.impl.name.FqName as QualifiedName
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations as Owner
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotated as OwnerProvider
import com.google.gson.JsonIOException as ReflectionException
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope as ResolverScope
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.EnumSet

/**
 * source's required type depends on the caller. getAnnotations needs an Owner, construct a Type,
 * and resolveDescriptor a ModuleResolver. The Context constructor stores an AnalyticsApi.
 */
open class PropertiesResolver(
    public val source: Any?
) : InstanceCreator<Any>, OwnerProvider {

    override fun getAnnotations(): Owner {
        val owner = source as Owner?
        if (owner == null) {
            // Index 1 selects the null-return message and an IllegalStateException.
            throwNotNullViolation(1)
        }
        return owner
    }

    override fun construct(): Any {
        val type = source as Type
        // Only a parameterized type whose first argument is a concrete Class is accepted. Raw
        // types and wildcard or variable arguments are rejected.
        if (type !is ParameterizedType) {
            throw ReflectionException("Invalid EnumSet type: " + type.toString())
        } else {
            val elementType = type.getActualTypeArguments()[0]
            if (elementType !is Class<*>) {
                throw ReflectionException("Invalid EnumSet type: " + type.toString())
            } else {
                // The enum class is only known at runtime, so the cast is unchecked.
                @Suppress("UNCHECKED_CAST")
                return EnumSet.noneOf(elementType as Class<Nothing>) as Any
            }
        }
    }

    open fun resolveDescriptor(classDescriptor: ClassDescriptor): ResolvedDescriptor? {
        val fqName: QualifiedName? = classDescriptor.fqName
        val outerClass: SuperClassDescriptor? = classDescriptor.outerClass
        // A nested class is resolved through its outer class's nested scope. A null at any step,
        // or a declaration that is not a ResolvedDescriptor, yields null.
        if (outerClass != null) {
            val outerDescriptor = resolveDescriptor(outerClass)
            val scope: ResolverScope? = outerDescriptor?.unsubstitutedInnerClassesScope
            val declaration: Declaration? = scope?.getContributedClassifier(classDescriptor.name, LookupSource.FROM_JAVA_LOADER)
            return if (declaration is ResolvedDescriptor) declaration else null
        }
        if (fqName == null) {
            return null
        }
        // A top-level class is looked up only in the first package found under the parent name.
        // When nothing is found, the result is null.
        val parentName = fqName.parent()
        val packageData: ClassData? = (source as ModuleResolver).getPackageFragments(parentName).firstOrNull()
        if (packageData != null) {
            val classScope: ClassScope = packageData.memberScope
            return classScope.getContributedClassifier(classDescriptor.name, LookupSource.FROM_JAVA_LOADER) as? ResolvedDescriptor
        }
        return null
    }

    constructor(context: Context, analytics: AnalyticsApi) : this(analytics) {
        // The installer extra is added only when an installer package is known.
        val installer: String? = context.getInstallerPackageName()
        if (installer != null) {
            analytics.putExtra("installer", installer)
        }
    }

    constructor(owner: Owner?) : this(owner as Any?) {
        if (owner == null) {
            throwNotNullViolation(0)
        }
    }

    companion object {

        @JvmStatic
        fun throwNotNullViolation(param: Int): Nothing {
            val format: String =
                if (param != 1) "Argument for @NotNull parameter '%s' of %s.%s must not be null" else "@NotNull method %s.%s must not return null"
            val args: Array<Any?> = arrayOfNulls(if (param != 1) 3 else 2)
            if (param != 1) {
                args[0] = "annotations"
            } else {
                args[0] =
                    "kotlin/reflect/jvm/internal/impl/descriptors/annotations/AnnotatedImpl"
            }
            if (param != 1) {
                args[1] =
                    "kotlin/reflect/jvm/internal/impl/descriptors/annotations/AnnotatedImpl"
            } else {
                args[1] = "getAnnotations"
            }
            if (param != 1) {
                args[2] = "<init>"
            }
            val message: String = java.lang.String.format(format, *args)
            val error: Throwable =
                if (param != 1) IllegalArgumentException(message) else IllegalStateException(
                    message
                )
            throw error
        }
    }
}
