package descriptors

import kotlin.reflect.jvm.internal.impl.name.Name as f_2
import kotlin.reflect.jvm.internal.impl.types.KotlinType as z_2
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor as V_2
import kotlin.reflect.jvm.internal.impl.descriptors.ClassConstructorDescriptor as d_2
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor as e_2

/**
 * Supplies extra functions, properties, constructors and nested class names for a class
 * descriptor.
 */
interface MemberContributor {
    fun getContributedFunctions(name: f_2, classDescriptor: e_2): Collection<V_2>

    fun getContributedProperties(classDescriptor: e_2): Collection<z_2>

    fun getContributedConstructors(classDescriptor: e_2): Collection<d_2>

    fun getContributedNestedClasses(classDescriptor: e_2): Collection<f_2>

    /**
     * A contributor that adds nothing: every query returns an empty list.
     */
    object EmptyMemberContributor : MemberContributor {
        override fun getContributedFunctions(name: f_2, classDescriptor: e_2): Collection<V_2> = listOf()

        override fun getContributedProperties(classDescriptor: e_2): Collection<z_2> = listOf()

        override fun getContributedConstructors(classDescriptor: e_2): Collection<d_2> = listOf()

        override fun getContributedNestedClasses(classDescriptor: e_2): Collection<f_2> = listOf()
    }
}
