/*
 * Material dialog builder whose dialogs get a fixed window width and a height that wraps their
 * content.
 */
package app.dialog

import android.content.Context
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class WidthDialogBuilder(context: Context, private val width: Int) : MaterialAlertDialogBuilder(context) {

    override fun create(): AlertDialog {
        return super.create().apply {
            // If the created dialog has no window, it keeps its default size.
            window?.apply {
                setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
            }
        }
    }

}
