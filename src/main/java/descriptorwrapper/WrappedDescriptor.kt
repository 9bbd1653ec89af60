package descriptorwrapper

import descriptor2.Descriptor

/**
 * A descriptor that wraps another one (as for a nullable element); original is the wrapped one.
 */
internal interface WrappedDescriptor : Descriptor {
    val original: Descriptor
}
