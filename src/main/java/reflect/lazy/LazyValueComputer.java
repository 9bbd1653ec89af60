/*
 * Packs several unrelated lazy computations into one Kotlin Function0, and the constructor's kind
 * chooses which one runs against the stored target. Kinds 1 to 4 and the default branch work on
 * kotlin-reflect objects: listing a package scope's class names, resolving a class descriptor,
 * finding a class's runtime module, picking a property getter and building a type parameter's
 * bound scope. Kind 5 hashes a string-keyed map. Each call recomputes its value, and nothing is
 * cached in this class.
 */
package reflect.lazy;

import kotlin.reflect.jvm.internal.KDeclarationContainerImpl;
import kotlin.reflect.jvm.internal.KClassImpl;
import kotlin.reflect.jvm.internal.KPropertyImpl;
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError;
import kotlin.reflect.jvm.internal.ModuleByClassLoaderKt;
import kotlin.reflect.jvm.internal.RuntimeTypeMapper;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import kotlin.Metadata;

import consent.ConsentManager;
import kotlin.Lazy;
import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.FindClassInModuleKt;
import kotlin.reflect.jvm.internal.impl.descriptors.PropertyGetterDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations;
import kotlin.reflect.jvm.internal.impl.descriptors.impl.AbstractTypeParameterDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.components.ReflectKotlinClass;
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.components.RuntimeModuleData;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaPackageScope;
import kotlin.reflect.jvm.internal.impl.load.kotlin.header.KotlinClassHeader;
import kotlin.reflect.jvm.internal.impl.name.ClassId;
import kotlin.reflect.jvm.internal.impl.resolve.DescriptorFactory;
import kotlin.reflect.jvm.internal.impl.resolve.scopes.TypeIntersectionScope;

public final class LazyValueComputer implements Function0 {
    /**
     * Values outside 0 to 5 all reach the default branch, which expects a type parameter
     * descriptor as its target.
     */
    public final int kind;
    /**
     * Its runtime type must fit the chosen kind; a mismatch fails the cast in that branch with
     * ClassCastException.
     */
    public final Object target;

    public LazyValueComputer(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        KotlinClassHeader.Kind headerKind = null;
        // Starts at zero, so an empty map in kind 5 hashes to 0.
        int hash = 0;
        switch (this.kind) {
            case 0:
                ConsentManager consentManager = (ConsentManager) target;
                consentManager.getClass();
                throw null;
            case 1:
                // The scope's resolver context is protected in kotlin-reflect: its classifier names
                // are the known class names of the package.
                return CollectionsKt.toList(((LazyJavaPackageScope) target).getClassifierNames());
            case 2:
                KClassImpl reflectedClass = (KClassImpl) target;
                ClassId classId = RuntimeTypeMapper.INSTANCE.mapJvmClassToKotlinClassId(reflectedClass.getJClass());
                // The class data is held in a Lazy and computed on first access.
                KDeclarationContainerImpl.Data data = (KClassImpl.Data) ((Lazy) reflectedClass.getData()).getValue();
                RuntimeModuleData moduleData = (RuntimeModuleData) data.getModuleData();
                Intrinsics.checkNotNullExpressionValue(moduleData, "getValue(...)");
                Class jClass = reflectedClass.getJClass();
                // Local classes carrying Kotlin metadata are deserialized directly from the module
                // data; all others are looked up across the module's dependencies, and that lookup
                // may yield null.
                ClassDescriptor descriptor = classId.isLocal() && jClass.isAnnotationPresent(Metadata.class)
                        ? moduleData.getDeserialization().deserializeClass(classId)
                        : FindClassInModuleKt.findClassAcrossModuleDependencies(moduleData.getDeserialization().getModuleDescriptor(), classId);
                if (descriptor == null) {
                    // Synthetic classes skip the header check and fall back to the class's own
                    // descriptor.
                    if (jClass.isSynthetic()) {
                        // createSyntheticClass is private to KClassImpl; its descriptor is that one.
                        descriptor = reflectedClass.getDescriptor();
                    } else {
                        // A null class file or header leaves headerKind null, and the selector
                        // below turns that into an unresolved-class error.
                        ReflectKotlinClass classFile = ReflectKotlinClass.Factory.create(jClass);
                        if (classFile != null) {
                            KotlinClassHeader header = classFile.getClassHeader();
                            if (header != null) {
                                headerKind = header.getKind();
                            }
                        }
                        // a missing header kind is treated like an unresolved class
                        // (KClassImpl's own mapping table is synthetic: UNKNOWN maps to 5, CLASS to 6,
                        // the facade and synthetic kinds to 1.)
                        switch (headerKind == null ? -1 : headerKind == KotlinClassHeader.Kind.UNKNOWN ? 5 : headerKind == KotlinClassHeader.Kind.CLASS ? 6 : 1) {
                            case -1:
                            case 6:
                                throw new KotlinReflectionInternalError("Unresolved class: " + jClass + " (kind = " + headerKind + ")");
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                descriptor = reflectedClass.getDescriptor();
                                break;
                            case 5:
                                throw new KotlinReflectionInternalError("Unknown class: " + jClass + " (kind = " + headerKind + ")");
                            default:
                                throw new NoWhenBranchMatchedException();
                        }
                    }
                }
                return descriptor;
            case 3:
                // Finds or creates the runtime module for the Java class behind this container.
                return ModuleByClassLoaderKt.getOrCreateModule(((KDeclarationContainerImpl) target).getJClass());
            case 4:
                // Prefers the getter that the property descriptor already declares.
                PropertyGetterDescriptor getter = ((KPropertyImpl.Getter) target).getProperty().getDescriptor().getGetter();
                if (getter == null) {
                    // A property with no declared getter gets a default one with no annotations.
                    getter = DescriptorFactory.createDefaultGetter(((KPropertyImpl.Getter) target).getProperty().getDescriptor(), Annotations.Companion.getEMPTY());
                }
                return getter;
            case 5:
                // sum of entry hashes; array values are hashed by content
                Map map = (Map) target;
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    String key = (String) entry.getKey();
                    Object value = entry.getValue();
                    // Each entry adds its value hash XOR 127 times the key hash, which is the
                    // java.lang.annotation.Annotation hashCode rule; for example, key "a" (hash
                    // 97) with Integer 1 gives 12319 ^ 1 = 12318. The sum wraps on int overflow,
                    // and a null key or value throws NullPointerException.
                    hash += (value instanceof boolean[] ? Arrays.hashCode((boolean[]) value)
                            : value instanceof char[] ? Arrays.hashCode((char[]) value)
                            : value instanceof byte[] ? Arrays.hashCode((byte[]) value)
                            : value instanceof short[] ? Arrays.hashCode((short[]) value)
                            : value instanceof int[] ? Arrays.hashCode((int[]) value)
                            : value instanceof float[] ? Arrays.hashCode((float[]) value)
                            : value instanceof long[] ? Arrays.hashCode((long[]) value)
                            : value instanceof double[] ? Arrays.hashCode((double[]) value)
                            : value instanceof Object[] ? Arrays.hashCode((Object[]) value) : value.hashCode())
                            ^ (key.hashCode() * 127);
                }
                return hash;
            default:
                AbstractTypeParameterDescriptor typeParameterEntry = (AbstractTypeParameterDescriptor) target;
                // Names the scope after the type parameter and intersects the scopes of all its
                // upper bounds.
                return TypeIntersectionScope.Companion.create("Scope for type parameter " + typeParameterEntry.getName().asString(), typeParameterEntry.getUpperBounds());
        }
    }
}
