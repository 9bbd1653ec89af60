package app.typesystem;

import K5.s_2;

import L5.B_2;
import L5.t_2;

import O5.i;

import R6.j_2;

import Z5.D_2;

import a5.l_2;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.a0_2;
import androidx.core.view.f0_2;

import f6.c_2;

import app.model.H;
import app.model.Z_2;
import app.model.z_2;

import g7.b_2;
import g7.p_2;

import i7.f_2;
import i7.h_2;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;

import m6.d_2;

import p6.b0_2;
import p6.e_2;

import text.m_2;

import t7.F0_2;

import v7.n_2;
import v7.x_2;

public class TypeSystemUtils implements l_2, f0_2 {
    public static TypeSystemUtils instance;

    public static F0_2 createDefaultContext() {
        return new F0_2(null);
    }

    // Expands type parameters to their upper bounds and inline classes to their underlying types.
    public static final f_2 expandType(f_2 type, HashSet visited) {
        p_2 context = p_2.a;
        Z_2 constructor = context.o(type);
        // A constructor already on the path ends expansion with null.
        if (!visited.add(constructor)) {
            return null;
        }
        b0_2 typeParameter = b_2.a_2.q(constructor);
        f_2 expanded;
        if (typeParameter != null) {
            if (!(typeParameter instanceof b0_2)) {
                StringBuilder builder = new StringBuilder("ClassicTypeSystemContext couldn't handle: ").append(typeParameter)
                        .append(", ");
                Class typeClass = typeParameter.getClass();
                String message = G6.a_2.b(D_2.a, typeClass, builder);
                throw new IllegalArgumentException(message.toString());
            }
            z_2 upperBound = G0.b_2.i((b0_2) typeParameter);
            expanded = expandType(upperBound, visited);
            if (expanded == null) {
                return null;
            }
            // Checked on the bound itself, before its expansion, to decide which of the two
            // results keeps the nullability.
            boolean nullableBound = b_2.a_2.B(context.o(upperBound)) || upperBound instanceof h_2 && b_2.a_2.H((h_2) upperBound);
            if (expanded instanceof h_2 && b_2.a_2.H((h_2) expanded) && b_2.a_2.G(type) && nullableBound) {
                return context.q0(upperBound);
            }
            if (!b_2.a_2.G(expanded) && b_2.a_2.E(type)) {
                return context.q0(expanded);
            }
        } else {
            // Constructors that fail B are returned unchanged, with no recursion.
            if (!b_2.a_2.B(constructor)) {
                return type;
            }
            if (!(type instanceof z_2)) {
                StringBuilder builder = new StringBuilder("ClassicTypeSystemContext couldn't handle: ").append(type)
                        .append(", ");
                Class typeClass = type.getClass();
                String message = G6.a_2.b(D_2.a, typeClass, builder);
                throw new IllegalArgumentException(message.toString());
            }
            H underlying = R6.l_2.i((z_2) type);
            if (underlying == null) {
                return null;
            }
            expanded = expandType(underlying, visited);
            if (expanded == null) {
                return null;
            }
            // When G holds for type, a result of type's own form is kept as type; otherwise q0 is
            // applied to the expansion.
            if (b_2.a_2.G(type)) {
                if (b_2.a_2.G(expanded) || expanded instanceof h_2 && b_2.a_2.H((h_2) expanded)) {
                    return type;
                }
                return context.q0(expanded);
            }
        }
        return expanded;
    }

    public static Drawable loadDrawable(Context context, int resId) {
        return a0_2.b().c(context, resId);
    }

    /**
     * Returns true only when j_2.l accepts the type and t_2.y matches d_2.a against the class id's
     * e(); a missing class id passes null.
     */
    public static final boolean takeIfInEnhancedForm(e_2 type) {
        LinkedHashSet forceEnhancement = d_2.a;
        if (j_2.l(type)) {
            LinkedHashSet mutableEnhancement = d_2.a;
            O6.b_2 classId = V6.d_2.f(type);
            if (t_2.y(mutableEnhancement, classId != null ? classId.e() : null)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Mask bit 8 discards prefixToAdd, and bit 4 allows bare prefix removal. null means the name
     * is not mapped.
     */
    public static O6.f_2 mapJavaName(O6.f_2 name, String prefixToRemove, String prefixToAdd, int mask) {
        boolean removePrefix = (mask & 4) != 0;
        if ((mask & 8) != 0) {
            prefixToAdd = null;
        }
        // Names flagged b are never mapped.
        if (!name.b) {
            String identifier = name.c();
            // The identifier must start with the prefix and be longer than it.
            if (r7.j_2.G(identifier, prefixToRemove, false) && identifier.length() != prefixToRemove.length()) {
                char next = identifier.charAt(prefixToRemove.length());
                // The prefix must not run on into a lowercase letter.
                if ('a' > next || next >= '{') {
                    if (prefixToAdd != null) {
                        return O6.f_2.e(prefixToAdd.concat(m_2.S(identifier, prefixToRemove)));
                    }
                    // Without a prefix to add and without bit 4, the name is returned as is.
                    if (!removePrefix) {
                        return name;
                    }
                    String rest = m_2.S(identifier, prefixToRemove);
                    if (rest.length() != 0 && W5.a_2.g(0, rest)) {
                        if (rest.length() != 1 && W5.a_2.g(1, rest)) {
                            Iterator iterator = new c_2(0, rest.length() - 1, 1).iterator();
                            Object index;
                            do {
                                if (!((f6.b_2) iterator).c) {
                                    index = null;
                                    break;
                                }
                                index = ((B_2) iterator).next();
                            } while (W5.a_2.g(((Number) index).intValue(), rest));
                            Integer firstLower = (Integer) index;
                            if (firstLower != null) {
                                // The character before the first index that fails g stays in the
                                // tail. For index 3, head is rest[0..2) and tail starts at 2.
                                int end = firstLower.intValue() - 1;
                                String head = rest.substring(0, end);
                                String lowered = W5.a_2.i(head);
                                String tail = rest.substring(end);
                                rest = lowered.concat(tail);
                            } else {
                                // Every index passed g, so the whole rest goes through i.
                                rest = W5.a_2.i(rest);
                            }
                        } else if (rest.length() != 0) {
                            char first = rest.charAt(0);
                            // '[' follows 'Z', so only ASCII capitals 'A' to 'Z' are lowered.
                            if ('A' <= first && first < '[') {
                                char lower = Character.toLowerCase(first);
                                String tail = rest.substring(1);
                                rest = lower + tail;
                            }
                        }
                    }
                    // A result that O6.f_2.f rejects gives null, not the original name.
                    if (O6.f_2.f(rest)) {
                        return O6.f_2.e(rest);
                    }
                }
            }
        }
        return null;
    }

    public static final void internalResolve(x_2 channel, Object element) {
        try {
            Object result = channel.l(element);
            // Any result other than b_2 means the element was accepted at once.
            if (!(result instanceof v7.l_2.b_2)) {
                s_2 unit = (s_2) result;
                s_2 unitInstance = s_2.a;
            } else {
                // The quick attempt failed; block until the element is taken.
                n_2 sendBlock = new n_2(channel, element, null);
                Object value = ((v7.l_2) t7.f_2.g(i.a, sendBlock)).a;
            }
        } catch (Throwable thrown) {
            // Any throwable, checked or not, leaves unchanged and unwrapped.
            throw rethrow(thrown);
        }
    }

    @Override
    public Object K() {
        // A new insertion-ordered set on every call, never shared.
        return new LinkedHashSet<>();
    }

    @Override
    public void a() {}

    @Override
    public void onAnimationCancel() {}

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // rethrow never returns normally; the throw at its call site only tells the compiler the
        // path ends.
        throw (T) thrown;
    }
}
