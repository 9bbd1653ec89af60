package descriptors

import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor

/**
 * A resolver of class descriptors.
 */
interface ClassResolver {
    /**
     * Returns the class descriptors of the package with the given [packageFqName].
     */
    fun getClassesInPackage(packageFqName: FqName): Collection<ClassDescriptor>

    /**
     * Returns `true` if package [packageFqName] contains a class [name].
     */
    fun containsClass(packageFqName: FqName, name: Name): Boolean

    /**
     * Returns the class descriptor with the given [classId].
     */
    fun getClassByClassId(classId: ClassId): ClassDescriptor?
}
