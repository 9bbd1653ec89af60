/*
 * Makes a toolbar's title text auto-size, deferring the setup until layout when needed, and
 * supplies helpers that pack durations into a tagged Long, rethrow fatal errors and compute the
 * JVM erasure of a reflected type. Durations shift the amount left one bit; a clear low bit marks
 * a nanosecond value and a set one a millisecond value. The suppression lets the file reach
 * declarations not normally visible to it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package toolbar

import android.os.Build
import androidx.core.widget.AutoSizeableTextView
import androidx.core.widget.TextViewCompat
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.internal.ToolbarUtils
import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KType
import kotlin.reflect.KTypeParameter
import kotlin.reflect.jvm.internal.KTypeImpl
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind
import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit
import mathutil.coerceMillis
import timeutil.convertTime

fun MaterialToolbar.applyAutoSize() {
    // Configures the title right away only when the toolbar is laid out with no layout pending;
    // otherwise the listener does it after the next layout.
    if (this.isLaidOut && !this.isLayoutRequested) {
        val titleTextView = ToolbarUtils.getTitleTextView(this)
        if (titleTextView != null) {
            titleTextView.setHorizontallyScrolling(false)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                titleTextView.setAutoSizeTextTypeWithDefaults(TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
            } else {
                if (titleTextView is AutoSizeableTextView) {
                    (titleTextView as AutoSizeableTextView).setAutoSizeTextTypeWithDefaults(TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
                }
            }
        }
    } else {
        this.addOnLayoutChangeListener(
            ToolbarTitleLayoutListener(this)
        )
    }
}


public fun Long.toInfiniteRepr(): Long =
    (this shl 1) + 1L

/**
 * Example: 5 ms lies in range, becomes 5,000,000 ns and is stored as 10,000,000; values outside
 * the range go through coerceMillis and are stored with the low bit set.
 */
internal fun Long.fromMillis(): Long =
    if (-4611686018426L <= this && this < 4611686018427L) (this * 1000000).toFiniteRepr() else coerceMillis(this).toInfiniteRepr()

public fun Long.toFiniteRepr(): Long =
    this shl 1

/**
 * Rethrows only virtual machine errors, ThreadDeath and linkage errors; any other throwable
 * returns normally for the caller to handle.
 */
public fun  rethrowFatal(e: Throwable) {
    when (e) {
        is VirtualMachineError -> throw e
        is ThreadDeath -> throw e
        is LinkageError -> throw e
    }
}

internal fun Int.fromIntTimeUnit(unit: DurationUnit): Long =
    if (unit <= DurationUnit.SECONDS) convertTime(this.toLong(), unit, DurationUnit.NANOSECONDS).toFiniteRepr()
    else toLong().fromLongTimeUnit(unit)

/**
 * Amounts whose nanosecond form fits within plus or minus nsDuration are stored in nanoseconds;
 * larger ones are converted to milliseconds, where TimeUnit.convert saturates at the Long bounds,
 * and stored in the millisecond form.
 */
internal fun Long.fromLongTimeUnit(unit: DurationUnit): Long {
    val nsDuration = 4611686018426999999L
    val maxNsInUnit = convertTime(nsDuration, DurationUnit.NANOSECONDS, unit)
    return if (this in -maxNsInUnit..maxNsInUnit) convertTime(this, unit, DurationUnit.NANOSECONDS).toFiniteRepr()
    else coerceMillis(DurationUnit.MILLISECONDS.toTimeUnit().convert(this, unit.toTimeUnit())).toInfiniteRepr()
}

public fun KType.erasure(): KClass<*> {
    val classifier = classifier
    if (classifier != null) {
        val classifierErasure = classifierErasure(classifier)
        if (classifierErasure != null) return classifierErasure
    }
    throw KotlinReflectionInternalError("Cannot calculate JVM erasure for type: $this")
}


/**
 * A type parameter with no upper bounds erases to Any.
 */
fun classifierErasure(classifier: KClassifier): KClass<*> = when (classifier) {
    is KClass<*> -> classifier
    is KTypeParameter -> classifier.upperBounds.run {
        // Pick the first non-interface upper bound of the type parameter if present, otherwise the first upper bound, if any.
        var firstClass: KType? = null
        for (type in this) {
            val descriptor = (type as KTypeImpl).type.constructor.declarationDescriptor
            if (descriptor is ClassDescriptor) {
                if (descriptor.kind != ClassKind.INTERFACE && descriptor.kind != ClassKind.ANNOTATION_CLASS) {
                    firstClass = type
                    break
                }
            }
        }
        firstClass ?: firstOrNull()
    }?.let(KType::erasure) ?: Any::class
    else -> throw KotlinReflectionInternalError("Cannot calculate JVM erasure for type: $classifier")
}
