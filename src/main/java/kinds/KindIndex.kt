package kinds

import kotlin.reflect.jvm.internal.impl.builtins.functions.FunctionTypeKind
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.collections.ArrayList
import kotlin.collections.LinkedHashMap

/**
 * Groups kinds by package and resolves a class name, made of a kind's prefix
 * followed by decimal digits, into that kind and its arity.
 */
class KindIndex(kinds: List<FunctionTypeKind>) {

    data class KindWithArity(val kind: FunctionTypeKind, val arity: Int)

    val kinds: List<FunctionTypeKind> = kinds
    /**
     * Keeps package order and, within a package, the order of the given list.
     */
    val kindsByPackage: LinkedHashMap<FqName, ArrayList<FunctionTypeKind>> =
        LinkedHashMap<FqName, ArrayList<FunctionTypeKind>>().also { byPackage ->
            kinds.forEach { kind -> byPackage.getOrPut(kind.packageFqName) { ArrayList() }.add(kind) }
        }

    /**
     * Candidates are tried in list order; a kind whose prefix matches but whose suffix is not all
     * digits is skipped, and the next candidate is tried.
     */
    fun resolveKind(packageFqName: FqName, className: String): KindWithArity? {
        val candidates = kindsByPackage[packageFqName] ?: return null
        for (kind in candidates) {
            if (className.startsWith(kind.classNamePrefix)) {
                val suffix = className.substring(kind.classNamePrefix.length)
                // With prefix "F", "F12" gives arity 12, while "F" and "F1a" give no match.
                val arity = suffix.digitsToIntOrNull()
                if (arity != null) return KindWithArity(kind, arity)
            }
        }
        return null
    }

    /** Reads a non-empty run of ASCII digits; null for an empty string or any other character. */
    private fun String.digitsToIntOrNull(): Int? {
        if (isEmpty()) return null
        var result = 0
        for (ch in this) {
            val digit = ch - '0'
            if (digit < 0 || digit >= 10) return null
            result = result * 10 + digit
        }
        return result
    }

    companion object {
        val all: KindIndex = KindIndex(listOf(FunctionTypeKind.Function.INSTANCE, FunctionTypeKind.KFunction.INSTANCE, FunctionTypeKind.SuspendFunction.INSTANCE, FunctionTypeKind.KSuspendFunction.INSTANCE))
    }
}
