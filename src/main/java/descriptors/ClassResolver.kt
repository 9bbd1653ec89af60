package descriptors

import kotlin.reflect.jvm.internal.impl.name.ClassId as b_2
import kotlin.reflect.jvm.internal.impl.name.FqName as c_2
import kotlin.reflect.jvm.internal.impl.name.Name as f_2
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor as e_2

/**
 * A resolver of class descriptors.
 */
interface ClassResolver {
    /**
     * Returns the class descriptors of the package with the given [packageFqName].
     */
    fun getClassesInPackage(packageFqName: c_2): Collection<e_2>

    /**
     * Returns `true` if package [packageFqName] contains a class [name].
     */
    fun containsClass(packageFqName: c_2, name: f_2): Boolean

    /**
     * Returns the class descriptor with the given [classId].
     */
    fun getClassByClassId(classId: b_2): e_2?
}
