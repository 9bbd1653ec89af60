/*
 * Defines a source of extra members for a class descriptor: functions looked up by name, property
 * types, constructors and nested class names. EmptyMemberContributor answers every query with an
 * empty list, so callers can plug it in where nothing should be added.
 */
package descriptors

import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassConstructorDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor

interface MemberContributor {
    /**
     * Only this query takes a name; the others return everything for the class.
     */
    fun getContributedFunctions(name: Name, classDescriptor: ClassDescriptor): Collection<SimpleFunctionDescriptor>

    fun getContributedProperties(classDescriptor: ClassDescriptor): Collection<KotlinType>

    fun getContributedConstructors(classDescriptor: ClassDescriptor): Collection<ClassConstructorDescriptor>

    fun getContributedNestedClasses(classDescriptor: ClassDescriptor): Collection<Name>

    object EmptyMemberContributor : MemberContributor {
        override fun getContributedFunctions(name: Name, classDescriptor: ClassDescriptor): Collection<SimpleFunctionDescriptor> = listOf()

        override fun getContributedProperties(classDescriptor: ClassDescriptor): Collection<KotlinType> = listOf()

        override fun getContributedConstructors(classDescriptor: ClassDescriptor): Collection<ClassConstructorDescriptor> = listOf()

        override fun getContributedNestedClasses(classDescriptor: ClassDescriptor): Collection<Name> = listOf()
    }
}
