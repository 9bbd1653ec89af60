package app.config

import analytics2.AnalyticsApi
import android.content.Context
import app.util.getInstallerPackageName2
import classes.ClassData
import classes.ClassScope
import components.SuperClassDescriptor
import descriptor.ClassDescriptor
import instances.InstanceCreator
import lists.ListUtils
import lookup.LookupSource
import model.Declaration
import model.ResolvedDescriptor
import modules.ModuleResolver
import names.QualifiedName
import owners.Owner
import owners.OwnerProvider
import reflection.ReflectionException
import resolution.ResolverScope
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.EnumSet

/**
 * source's required type depends on the caller. getOwner needs an Owner, createInstance a Type,
 * and resolveDescriptor a ModuleResolver. The Context constructor stores an AnalyticsApi.
 */
open class PropertiesResolver(
    public val source: Any?
) : InstanceCreator, OwnerProvider {

    override fun getOwner(): Owner {
        val owner = source as Owner?
        if (owner == null) {
            // Index 1 selects the null-return message and an IllegalStateException.
            throwNotNullViolation(1)
        }
        return owner
    }

    override fun createInstance(): Any {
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
        val fqName: QualifiedName? = classDescriptor.qualifiedName()
        val outerClass: SuperClassDescriptor? = classDescriptor.containingClass()
        // A nested class is resolved through its outer class's nested scope. A null at any step,
        // or a declaration that is not a ResolvedDescriptor, yields null.
        if (outerClass != null) {
            val outerDescriptor = resolveDescriptor(outerClass)
            val scope: ResolverScope? = outerDescriptor?.nestedScope()
            val declaration: Declaration? = scope?.findDeclaration(classDescriptor.getName(), LookupSource.FROM_JAVA_LOADER)
            return if (declaration is ResolvedDescriptor) declaration else null
        }
        if (fqName == null) {
            return null
        }
        // A top-level class is looked up only in the first package found under the parent name.
        // When nothing is found, the result is null.
        val parentName = fqName.parent()
        val packageData: ClassData? = ListUtils.firstOrNull((source as ModuleResolver).findPackages(parentName))
        if (packageData != null) {
            val classScope: ClassScope = packageData.memberScope.classScope
            return classScope.findClass(classDescriptor.getName(), classDescriptor)
        }
        return null
    }

    constructor(context: Context, analytics: AnalyticsApi) : this(analytics) {
        // The installer extra is added only when an installer package is known.
        val installer: String? = context.getInstallerPackageName2()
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
