/*
 * Adapts one stored source object to three unrelated services: it builds empty EnumSets for Gson
 * from a parameterized type, exposes Annotations for Kotlin reflection, and resolves Java classes
 * to ClassDescriptors through a package fragment provider. Each of these methods casts source to
 * the type it needs, so an instance works only in the role its source fits. The null checks in the
 * Annotations constructor and in getAnnotations both end in throwNotNullViolation, which always
 * throws.
 */
package app.config

import analytics2.AnalyticsApi
import android.content.Context
import app.util.getInstallerPackageName
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaPackageFragment
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaClass
import com.google.gson.internal.ObjectConstructor
import kotlin.reflect.jvm.internal.impl.incremental.components.NoLookupLocation
import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaPackageFragmentProvider
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotated
import com.google.gson.JsonIOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.EnumSet

/**
 * source's required type depends on the caller. getAnnotations needs an Annotations, construct a Type,
 * and resolveDescriptor a LazyJavaPackageFragmentProvider. The Context constructor stores an AnalyticsApi.
 */
open class PropertiesResolver(
    public val source: Any?
) : ObjectConstructor<Any>, Annotated {

    /**
     * A null source reaches throwNotNullViolation(1), which throws IllegalStateException; its
     * Nothing return type lets annotations be treated as non-null afterwards.
     */
    override fun getAnnotations(): Annotations {
        val annotations = source as Annotations?
        if (annotations == null) {
            throwNotNullViolation(1)
        }
        return annotations
    }

    /**
     * For a Type such as EnumSet<Color>, argument 0 is Color's Class and an empty EnumSet of Color
     * comes back; a raw EnumSet, or an argument that is a wildcard or type variable rather than a
     * Class, gives JsonIOException.
     */
    override fun construct(): Any {
        val type = source as Type
        if (type !is ParameterizedType) {
            throw JsonIOException("Invalid EnumSet type: " + type.toString())
        } else {
            val elementType = type.getActualTypeArguments()[0]
            if (elementType !is Class<*>) {
                throw JsonIOException("Invalid EnumSet type: " + type.toString())
            } else {
                // The enum class is only known at runtime, so the cast is unchecked.
                @Suppress("UNCHECKED_CAST")
                return EnumSet.noneOf(elementType as Class<Nothing>) as Any
            }
        }
    }

    open fun resolveDescriptor(javaClass: JavaClass): ClassDescriptor? {
        val fqName: FqName? = javaClass.fqName
        val outerClass: JavaClass? = javaClass.outerClass
        // A nested class is resolved through its outer class's nested scope. A null at any step,
        // or a declaration that is not a ClassDescriptor, yields null.
        if (outerClass != null) {
            val outerDescriptor = resolveDescriptor(outerClass)
            val scope: MemberScope? = outerDescriptor?.unsubstitutedInnerClassesScope
            val declaration: ClassifierDescriptor? = scope?.getContributedClassifier(javaClass.name, NoLookupLocation.FROM_JAVA_LOADER)
            return if (declaration is ClassDescriptor) declaration else null
        }
        if (fqName == null) {
            return null
        }
        // For a.b.Outer the parent is a.b, the package whose fragment is searched for the class.
        val parentName = fqName.parent()
        // Only the first fragment for the package is searched; an empty list yields null.
        val packageData: LazyJavaPackageFragment? = (source as LazyJavaPackageFragmentProvider).getPackageFragments(parentName).firstOrNull()
        if (packageData != null) {
            val classScope: MemberScope = packageData.memberScope
            return classScope.getContributedClassifier(javaClass.name, NoLookupLocation.FROM_JAVA_LOADER) as? ClassDescriptor
        }
        return null
    }

    /**
     * The analytics object becomes source, and the installer extra is added only when a non-null
     * installer name is returned.
     */
    constructor(context: Context, analytics: AnalyticsApi) : this(analytics) {
        val installer: String? = context.getInstallerPackageName()
        if (installer != null) {
            analytics.putExtra("installer", installer)
        }
    }

    /**
     * Delegation stores source first; a null argument then triggers throwNotNullViolation(0) and
     * an IllegalArgumentException.
     */
    constructor(annotations: Annotations?) : this(annotations as Any?) {
        if (annotations == null) {
            throwNotNullViolation(0)
        }
    }

    companion object {

        /**
         * Builds and throws the error for a broken not-null contract: param 1 means a null return
         * from getAnnotations and gives IllegalStateException, while any other value means a null
         * constructor argument and gives IllegalArgumentException.
         */
        @JvmStatic
        fun throwNotNullViolation(param: Int): Nothing {
            val format: String =
                if (param != 1) "Argument for @NotNull parameter '%s' of %s.%s must not be null" else "@NotNull method %s.%s must not return null"
            // The array length matches the placeholder count of the chosen format: three for the
            // argument message, two for the return message.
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
