package reflect.lazy;

import kreflect.DeclarationContainer;
import kreflect.ReflectedClass;
import kreflect.ReflectedProperty;
import kreflect.ReflectionError;
import kreflect.ReflectionSupport;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import kotlin.Metadata;

import annotations.AnnotationSet;
import collections.CollectionUtils;
import descriptors.ModuleLookup;
import descriptors.PropertyGetter;
import descriptors.ResolvedClass;
import functions.Function0;
import header.ClassHeader;
import javascope.PackageScope;
import jvm.Intrinsics;
import lang.Lazy;
import lang.NoWhenBranchMatchedException;
import names.ClassId;
import properties.Property;
import resolve.DefaultAccessors;
import runtime.KotlinClassFile;
import runtime.ModuleData;
import scopes.IntersectionScope;
import typeparams.TypeParameterEntry;

/**
 * Runs one deferred computation chosen by kind; target is the object that branch reads, and it is
 * cast to whatever type that branch expects.
 */
public final class LazyValueComputer implements Function0 {
    public final int kind;
    public final Object target;

    public LazyValueComputer(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // functions.Function0
    public final Object invoke() {
        ClassHeader.Kind headerKind = null;
        int i = 0;
        Object obj = this.target;
        // Any kind without its own case falls to the default branch, so every value other than 0
        // to 5 treats target as a type parameter entry.
        switch (this.kind) {
            case 0:
                ConsentManager consentManager = (ConsentManager) obj;
                consentManager.getClass();
                throw null;
            case 1:
                return CollectionUtils.toList(((PackageScope) obj).context.components.finder.findNames(((PackageScope) obj).packageName));
            case 2:
                int flags = ReflectedClass.flags;
                ReflectedClass reflectedClass = (ReflectedClass) obj;
                ClassId classId = reflectedClass.classId();
                DeclarationContainer.Data data = (ReflectedClass.Data) ((Lazy) reflectedClass.data).getValue();
                Property<Object> property = DeclarationContainer.Data.$$delegatedProperties[0];
                ModuleData moduleData = (ModuleData) data.moduleData.invoke();
                Intrinsics.e(moduleData, "getValue(...)");
                Class jClass = reflectedClass.jClass;
                // Local classes that carry Kotlin metadata are deserialized directly from their
                // class id; all other classes are looked up by class id in the module.
                ResolvedClass descriptor = classId.isLocal && jClass.isAnnotationPresent(Metadata.class)
                        ? moduleData.deserialization.deserializeClass(classId)
                        : ModuleLookup.findClass(moduleData.deserialization.module, classId);
                // When neither path yields a descriptor, synthetic Java classes get a synthetic
                // descriptor, and other classes are decided by the header kind of their class
                // file.
                if (descriptor == null) {
                    if (jClass.isSynthetic()) {
                        descriptor = ReflectedClass.createSyntheticClass(classId, moduleData);
                    } else {
                        KotlinClassFile classFile = KotlinClassFile.Factory.create(jClass);
                        if (classFile != null) {
                            ClassHeader header = classFile.header;
                            if (header != null) {
                                headerKind = header.kind;
                            }
                        }
                        // a missing header kind is treated like an unresolved class
                        switch (headerKind == null ? -1 : ReflectedClass.WhenMappings.$EnumSwitchMapping$0[headerKind.ordinal()]) {
                            // Mapped values -1 and 6 are rejected as unresolved, 1 to 4 get a
                            // synthetic descriptor, 5 is rejected as unknown, and any other value
                            // means the mapping table and the enum disagree.
                            case -1:
                            case 6:
                                throw new ReflectionError("Unresolved class: " + jClass + " (kind = " + headerKind + ")");
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                descriptor = ReflectedClass.createSyntheticClass(classId, moduleData);
                                break;
                            case 5:
                                throw new ReflectionError("Unknown class: " + jClass + " (kind = " + headerKind + ")");
                            default:
                                throw new NoWhenBranchMatchedException();
                        }
                    }
                }
                return descriptor;
            case 3:
                return ReflectionSupport.resolve(((DeclarationContainer) obj).owningClass());
            case 4:
                // A property descriptor without an explicit getter falls back to a default getter
                // with an empty annotation set.
                PropertyGetter getter = ((ReflectedProperty.Getter) obj).property().descriptor().getter();
                if (getter == null) {
                    getter = DefaultAccessors.createGetter(((ReflectedProperty.Getter) obj).property().descriptor(), AnnotationSet.Companion.EMPTY);
                }
                return getter;
            case 5:
                // sum of entry hashes; array values are hashed by content
                Map map = (Map) obj;
                // Contributions are added, so entry order does not change the result and int
                // overflow wraps. An empty map gives 0. A null value throws NullPointerException,
                // and a key that is not a String throws ClassCastException. Example: key "a"
                // hashes to 97, giving 97 * 127 = 12319; an Integer value 1 hashes to 1; 1 ^ 12319
                // = 12318.
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    String key = (String) entry.getKey();
                    Object value = entry.getValue();
                    i += (value instanceof boolean[] ? Arrays.hashCode((boolean[]) value)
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
                return i;
            default:
                // The scope is named after the type parameter and built from its upper bounds.
                TypeParameterEntry typeParameterEntry = (TypeParameterEntry) obj;
                return IntersectionScope.Companion.create("Scope for type parameter " + typeParameterEntry.name.asString(), typeParameterEntry.typeParameter.getUpperBounds());
        }
    }
}
