/*
 * Applies uniform text auto-sizing to a toolbar's title once its first layout change arrives; this
 * is the deferred path of applyAutoSize.
 */
package toolbar

import android.view.View
import android.os.Build
import androidx.core.widget.AutoSizeableTextView
import androidx.core.widget.TextViewCompat
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.internal.ToolbarUtils

class ToolbarTitleLayoutListener(private val toolbar: MaterialToolbar) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Removing itself first makes the setup run once, not on every later layout of the
        // toolbar.
        view.removeOnLayoutChangeListener(this)
        val titleTextView = ToolbarUtils.getTitleTextView(toolbar)
        // Without a title view there is nothing to size; before API 27 only views implementing
        // AutoSizeableTextView get auto-sizing, and others stay as they are.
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
    }
}
