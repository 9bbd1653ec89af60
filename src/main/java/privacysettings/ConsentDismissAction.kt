package privacysettings

import android.content.DialogInterface

/**
 * OK on the page-error dialog: closes the dialog and leaves the privacy-settings screen.
 */
internal class ConsentDismissAction(private val fragment: ConsentFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        fragment.dialog = null
        fragment.viewModel.close()
    }
}
