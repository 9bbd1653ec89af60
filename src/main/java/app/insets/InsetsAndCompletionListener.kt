/*
 * Serves three callback roles through one mutable target: completing a coroutine continuation from
 * a Play services Task, placing an inset view and a status guard from window insets, and
 * allocating Gson objects without calling a constructor. The insets path reads and writes fields
 * of the DecorDelegate, creating its rects and the guard lazily on first use. It then passes the
 * insets, with the top possibly zeroed, on to the view's default handling.
 */
package app.insets

import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.ViewUtils
import androidx.core.content.ContextCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.ob.eb.word.game.R
import app.web.ConnectionManager
import decor.DecorDelegate
import com.google.gson.internal.ObjectConstructor
import com.google.gson.internal.UnsafeAllocator
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

/**
 * One listener serves three roles, and target's required type depends on the role. onComplete
 * needs a CancellableContinuation, onApplyWindowInsets a DecorDelegate, and createInstance a Class.
 * Any other target fails with ClassCastException.
 */
internal open class InsetsAndCompletionListener : OnCompleteListener<Any>, ObjectConstructor<Any>, OnApplyWindowInsetsListener {

    var target: Any? = null

    constructor(target: Any?) {
        this.target = target
    }

    constructor(context: Context, target: ConnectionManager) {
        this.target = target
    }

    /**
     * Leaves target null, so it must be assigned before onComplete or onApplyWindowInsets runs.
     */
    constructor()

    /**
     * An exception takes priority and resumes the continuation with it; otherwise a cancelled task
     * cancels the continuation and a successful one resumes it with the result.
     */
    override fun onComplete(task: Task<Any>) {
        @Suppress("UNCHECKED_CAST")
        val target = target as CancellableContinuation<Any?>
        if (task.getException() == null) {
            if (task.isCanceled()) {
                target.cancel(null)
            } else {
                target.resume(task.getResult())
            }
            return
        }
        target.resumeWithException(task.getException()!!)
    }

    /**
     * Example: if fitting leaves a 72px top on a shown inset view and overlayStatusBar is false,
     * the view gets a 72px top margin, a visible 72px guard appears, and the insets go on with top
     * 0; with overlay the top stays 72.
     */
    override fun onApplyWindowInsets(view: View, compat: WindowInsetsCompat): WindowInsetsCompat {
        val originalTop = compat.systemWindowInsetTop
        val layout = target as DecorDelegate
        var newTop = compat.systemWindowInsetTop
        var showStatusGuard = false
        val insetView = layout.insetView
        if (insetView != null && insetView.layoutParams is ViewGroup.MarginLayoutParams) {
            val layoutParams = layout.insetView.layoutParams as ViewGroup.MarginLayoutParams
            var layoutChanged = true
            // Only a shown inset view gets margins and a guard; a hidden one has its top margin
            // reset to 0, and layoutChanged records whether its params must be reassigned.
            if (layout.insetView.isShown) {
                // Both rects are created together, so checking insetsRect alone is enough.
                if (layout.insetsRect == null) {
                    layout.insetsRect = Rect()
                    layout.localInsetsRect = Rect()
                }
                val systemInsets = layout.insetsRect
                val localInsets = layout.localInsetsRect
                systemInsets.set(
                    compat.systemWindowInsetLeft, compat.systemWindowInsetTop,
                    compat.systemWindowInsetRight, compat.systemWindowInsetBottom
                )
                // Fitting adjusts systemInsets in place against contentRoot; its edges then become
                // the inset view's margins.
                ViewUtils.computeFitSystemWindows(layout.contentRoot, systemInsets, localInsets)
                val top = systemInsets.top
                val left = systemInsets.left
                val right = systemInsets.right
                val rootInsets = ViewCompat.getRootWindowInsets(layout.contentRoot)
                // Root insets set the guard's side margins, with 0 used when the root has no
                // insets yet.
                val rootLeft = rootInsets?.systemWindowInsetLeft ?: 0
                val rootRight = rootInsets?.systemWindowInsetRight ?: 0
                var marginsChanged = false
                if (layoutParams.topMargin != top || layoutParams.leftMargin != left
                    || layoutParams.rightMargin != right
                ) {
                    layoutParams.topMargin = top
                    layoutParams.leftMargin = left
                    layoutParams.rightMargin = right
                    marginsChanged = true
                }
                val context = layout.context
                // The status guard fills the area under the top system inset.
                if (top > 0 && layout.statusGuard == null) {
                    val newGuard = View(context)
                    layout.statusGuard = newGuard
                    newGuard.visibility = View.GONE
                    // The new guard starts GONE, pinned top-left with height equal to the top
                    // margin, and is added after contentRoot's existing children.
                    val params = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, layoutParams.topMargin, Gravity.TOP or Gravity.LEFT
                    )
                    params.leftMargin = rootLeft
                    params.rightMargin = rootRight
                    layout.contentRoot.addView(layout.statusGuard, -1, params)
                } else {
                    val existingGuard = layout.statusGuard
                    if (existingGuard != null) {
                        val guardParams = existingGuard.layoutParams as ViewGroup.MarginLayoutParams
                        // Params are reassigned only on a real change, since assigning
                        // layoutParams requests a new layout.
                        if (guardParams.height != layoutParams.topMargin || guardParams.leftMargin != rootLeft
                            || guardParams.rightMargin != rootRight
                        ) {
                            guardParams.height = layoutParams.topMargin
                            guardParams.leftMargin = rootLeft
                            guardParams.rightMargin = rootRight
                            layout.statusGuard.layoutParams = guardParams
                        }
                    }
                }
                val statusGuard = layout.statusGuard
                showStatusGuard = statusGuard != null
                // The colour is picked only while the guard is not yet visible, following the
                // window's light-status-bar flag.
                if (showStatusGuard && statusGuard.visibility != View.VISIBLE) {
                    val guard = layout.statusGuard
                    guard.setBackgroundColor(
                        if ((guard.windowSystemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0)
                            ContextCompat.getColor(context, R.color.abc_decor_view_status_guard_light)
                        else
                            ContextCompat.getColor(context, R.color.abc_decor_view_status_guard)
                    )
                }
                // Without overlay the guard already covers the top inset, so it is consumed as 0
                // for later handlers.
                if (!layout.overlayStatusBar && showStatusGuard) {
                    newTop = 0
                }
                layoutChanged = marginsChanged
            } else if (layoutParams.topMargin != 0) {
                layoutParams.topMargin = 0
            } else {
                layoutChanged = false
            }
            if (layoutChanged) {
                layout.insetView.layoutParams = layoutParams
            }
        }
        // Runs even when the inset view is missing or hidden, which hides an existing guard
        // because showStatusGuard stays false.
        val statusGuard = layout.statusGuard
        if (statusGuard != null) {
            statusGuard.visibility = if (showStatusGuard) View.VISIBLE else View.GONE
        }
        var insets = compat
        // Insets are copied only when the top changed; otherwise the original object passes
        // through.
        if (originalTop != newTop) {
            insets = compat.replaceSystemWindowInsets(
                compat.systemWindowInsetLeft, newTop, compat.systemWindowInsetRight, compat.systemWindowInsetBottom
            )
        }
        return ViewCompat.onApplyWindowInsets(view, insets)
    }

    /**
     * Creates the target class without running a constructor, wrapping any failure with advice on
     * instance creators.
     */
    override fun construct(): Any {
        val type = target as Class<*>?
        return try {
            UnsafeAllocator.INSTANCE.newInstance(type)
        } catch (e: Exception) {
            throw RuntimeException(
                "Unable to create instance of $type. Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
                e
            )
        }
    }
}
