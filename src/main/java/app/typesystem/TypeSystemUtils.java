/*
 * A stateless class that also serves as a Gson object constructor, building empty LinkedHashSets,
 * and as an animator listener whose callbacks do nothing. expandType walks a Kotlin type through
 * type-parameter upper bounds and inline-class underlying types, sharing one visited set across
 * its recursion so that a repeated constructor ends the walk with null. mapJavaName swaps or
 * strips an identifier prefix under two mask bits, lowercasing a leading run of capitals when it
 * strips. The other static helpers are thin wrappers over kotlinx.coroutines, AppCompat and Kotlin
 * reflection.
 */
package app.typesystem;

import com.google.gson.internal.ObjectConstructor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.view.ViewPropertyAnimatorListener;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Reflection;
import kotlin.ranges.CharRange;
import kotlin.ranges.IntProgression;
import kotlin.reflect.jvm.internal.impl.builtins.CompanionObjectMapping;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor;
import kotlin.reflect.jvm.internal.impl.name.ClassId;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.resolve.DescriptorUtils;
import kotlin.reflect.jvm.internal.impl.resolve.InlineClassesUtilsKt;
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.reflect.jvm.internal.impl.types.checker.SimpleClassicTypeSystemContext;
import kotlin.reflect.jvm.internal.impl.types.model.KotlinTypeMarker;
import kotlin.reflect.jvm.internal.impl.types.model.SimpleTypeMarker;
import kotlin.reflect.jvm.internal.impl.types.model.TypeConstructorMarker;
import kotlin.reflect.jvm.internal.impl.types.model.TypeParameterMarker;
import kotlin.reflect.jvm.internal.impl.types.typeUtil.TypeUtilsKt;
import kotlin.reflect.jvm.internal.impl.util.capitalizeDecapitalize.CapitalizeDecapitalizeKt;
import kotlin.text.StringsKt;

import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.channels.ChannelsKt;
import kotlinx.coroutines.channels.SendChannel;

/**
 * No method reads or writes instance state, so one object can serve every caller in either role.
 */
public class TypeSystemUtils implements ObjectConstructor, ViewPropertyAnimatorListener {
    public static TypeSystemUtils instance;

    /**
     * The supervisor job has no parent, so a failing child cancels neither its siblings nor this
     * job.
     */
    public static CoroutineContext createDefaultContext() {
        return SupervisorKt.SupervisorJob(null);
    }

    // Expands type parameters to their upper bounds and inline classes to their underlying types.
    public static final KotlinTypeMarker expandType(KotlinTypeMarker type, HashSet visited) {
        SimpleClassicTypeSystemContext context = SimpleClassicTypeSystemContext.INSTANCE;
        TypeConstructorMarker constructor = context.typeConstructor(type);
        // visited must come from the outermost caller and is never emptied. For T : U with U : T,
        // the second visit to T's constructor returns null instead of recursing forever.
        if (!visited.add(constructor)) {
            return null;
        }
        TypeParameterMarker typeParameter = context.getTypeParameterClassifier(constructor);
        KotlinTypeMarker expanded;
        if (typeParameter != null) {
            // Only descriptor-backed type parameters can give an upper bound here; any other
            // marker is rejected with its Kotlin class in the message.
            if (!(typeParameter instanceof TypeParameterDescriptor)) {
                StringBuilder builder = new StringBuilder("ClassicTypeSystemContext couldn't handle: ").append(typeParameter)
                        .append(", ");
                Class typeClass = typeParameter.getClass();
                String message = builder.append(Reflection.getOrCreateKotlinClass(typeClass)).toString();
                throw new IllegalArgumentException(message);
            }
            KotlinType upperBound = TypeUtilsKt.getRepresentativeUpperBound((TypeParameterDescriptor) typeParameter);
            expanded = expandType(upperBound, visited);
            if (expanded == null) {
                return null;
            }
            // Holds when the bound's constructor is an inline class, or the bound is itself a
            // primitive simple type.
            boolean nullableBound = context.isInlineClass(context.typeConstructor(upperBound)) || upperBound instanceof SimpleTypeMarker && context.isPrimitiveType((SimpleTypeMarker) upperBound);
            // For T : V, where V is an inline class over Int, a plain T expands to Int, but a
            // nullable T yields V? rather than a nullable Int.
            if (expanded instanceof SimpleTypeMarker && context.isPrimitiveType((SimpleTypeMarker) expanded) && context.isNullableType(type) && nullableBound) {
                return context.makeNullable(upperBound);
            }
            // A type marked nullable whose expansion lost nullability gets it back: T? with T :
            // String gives String?.
            if (!context.isNullableType(expanded) && context.isMarkedNullable(type)) {
                return context.makeNullable(expanded);
            }
        } else {
            // Constructors that fail isInlineClass are returned unchanged, with no recursion.
            if (!context.isInlineClass(constructor)) {
                return type;
            }
            if (!(type instanceof KotlinType)) {
                StringBuilder builder = new StringBuilder("ClassicTypeSystemContext couldn't handle: ").append(type)
                        .append(", ");
                Class typeClass = type.getClass();
                String message = builder.append(Reflection.getOrCreateKotlinClass(typeClass)).toString();
                throw new IllegalArgumentException(message);
            }
            KotlinType underlying = InlineClassesUtilsKt.unsubstitutedUnderlyingType((KotlinType) type);
            // A missing underlying type ends the whole expansion with null, just as a cycle does.
            if (underlying == null) {
                return null;
            }
            // Recursing here unwraps nested inline classes down to the innermost type that is
            // neither a type parameter nor an inline class.
            expanded = expandType(underlying, visited);
            if (expanded == null) {
                return null;
            }
            // When isNullableType holds for type, a result of type's own form is kept as type; otherwise makeNullable is
            // applied to the expansion.
            if (context.isNullableType(type)) {
                if (context.isNullableType(expanded) || expanded instanceof SimpleTypeMarker && context.isPrimitiveType((SimpleTypeMarker) expanded)) {
                    return type;
                }
                return context.makeNullable(expanded);
            }
        }
        return expanded;
    }

    public static Drawable loadDrawable(Context context, int resId) {
        // AppCompatResources resolves the id with AppCompat's compat loading instead of plain
        // Resources.
        return AppCompatResources.getDrawable(context, resId);
    }

    /**
     * Returns true only when the type is a companion object whose outer class id is one of
     * CompanionObjectMapping's class ids; a missing class id passes null.
     */
    public static final boolean isMappedIntrinsicCompanionObject(ClassDescriptor type) {
        if (DescriptorUtils.isCompanionObject(type)) {
            Set classIds = CompanionObjectMapping.INSTANCE.getClassIds();
            ClassId classId = DescriptorUtilsKt.getClassId(type);
            if (CollectionsKt.contains(classIds, classId != null ? classId.getOuterClassId() : null)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Mask bit 4 turns on prefix stripping with decapitalization; bit 8 discards prefixToAdd. With
     * bit 8 set and bit 4 clear, a matching name comes back unchanged.
     */
    public static Name mapJavaName(Name name, String prefixToRemove, String prefixToAdd, int mask) {
        boolean removePrefix = (mask & 4) != 0;
        if ((mask & 8) != 0) {
            prefixToAdd = null;
        }
        // Names flagged special are never mapped.
        if (!name.isSpecial()) {
            String identifier = name.getIdentifier();
            // The match is case-sensitive and needs at least one character after the prefix. With
            // prefix "is", the identifier "is" alone gives null, while "isOpen" passes.
            if (StringsKt.startsWith(identifier, prefixToRemove, false) && identifier.length() != prefixToRemove.length()) {
                char next = identifier.charAt(prefixToRemove.length());
                // The prefix must not run on into a lowercase letter.
                if ('a' > next || next >= '{') {
                    if (prefixToAdd != null) {
                        // A replacement prefix takes priority over stripping and skips the
                        // validity check: prefix "get" with add "set" turns "getName" into
                        // "setName".
                        return Name.identifier(prefixToAdd.concat(StringsKt.removePrefix(identifier, prefixToRemove)));
                    }
                    if (!removePrefix) {
                        return name;
                    }
                    String rest = StringsKt.removePrefix(identifier, prefixToRemove);
                    // Only a rest that starts with A-Z is lowercased; a rest such as "_x" or "9a"
                    // reaches the validity check unchanged.
                    if (rest.length() != 0 && new CharRange('A', 'Z').contains(rest.charAt(0))) {
                        if (rest.length() != 1 && new CharRange('A', 'Z').contains(rest.charAt(1))) {
                            // Scans for the first index outside A-Z; index stays null only when
                            // every character is a capital. For "URLPath" the scan stops at 4
                            // ('a'), so "URL" becomes "url" and "Path" is kept, giving "urlPath".
                            Iterator iterator = new IntProgression(0, rest.length() - 1, 1).iterator();
                            Object index;
                            do {
                                if (!iterator.hasNext()) {
                                    index = null;
                                    break;
                                }
                                index = iterator.next();
                            } while (new CharRange('A', 'Z').contains(rest.charAt(((Number) index).intValue())));
                            Integer firstLower = (Integer) index;
                            if (firstLower != null) {
                                // The character before the first index that fails 'A'..'Z' stays in the
                                // tail. For index 3, head is rest[0..2) and tail starts at 2.
                                int end = firstLower.intValue() - 1;
                                String head = rest.substring(0, end);
                                String lowered = CapitalizeDecapitalizeKt.toLowerCaseAsciiOnly(head);
                                String tail = rest.substring(end);
                                rest = lowered.concat(tail);
                            } else {
                                // Every index passed 'A'..'Z', so the whole rest goes through toLowerCaseAsciiOnly.
                                rest = CapitalizeDecapitalizeKt.toLowerCaseAsciiOnly(rest);
                            }
                        } else if (rest.length() != 0) {
                            // Reached when rest has one character or its second is not a capital:
                            // "Name" becomes "name" and "X" becomes "x".
                            char first = rest.charAt(0);
                            if ('A' <= first && first < '[') {
                                char lower = Character.toLowerCase(first);
                                String tail = rest.substring(1);
                                rest = lower + tail;
                            }
                        }
                    }
                    // A result that Name.isValidIdentifier rejects gives null, not the original name.
                    if (Name.isValidIdentifier(rest)) {
                        return Name.identifier(rest);
                    }
                }
            }
        }
        // Null covers every non-match: special names, a missing or bare prefix, a lowercase
        // continuation, or a result that is not a valid identifier.
        return null;
    }

    /**
     * trySendBlocking blocks the calling thread while the channel has no room. Its ChannelResult
     * is not read, so only a throwable escaping the call reaches the caller.
     */
    public static final void internalResolve(SendChannel channel, Object element) {
        try {
            // Any result other than failed means the element was accepted at once.
            // The quick attempt failed; block until the element is taken.
            ChannelsKt.trySendBlocking(channel, element);
        } catch (Throwable thrown) {
            // rethrow throws the original throwable unchanged and never returns; this throw only
            // lets the catch block end in a throw.
            throw rethrow(thrown);
        }
    }

    @Override
    public Object construct() {
        // Each call gives a new, empty, insertion-ordered set, so elements added to it keep the
        // order in which they arrive.
        return new LinkedHashSet<>();
    }

    /**
     * No animation event does any work; start, end and cancel are all ignored.
     */
    @Override
    public void onAnimationStart(View view) {}

    @Override
    public void onAnimationEnd(View view) {}

    @Override
    public void onAnimationCancel(View view) {}

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable, checked or not,
        // propagates as is, without being wrapped.
        throw (T) thrown;
    }
}
