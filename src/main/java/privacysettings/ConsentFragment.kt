package privacysettings

import android.os.Bundle
import androidx.fragment.app.Fragment
import navigation.OpenMode

/**
 * Screen with the privacy settings page.
 */
class ConsentFragment : Fragment() {
    companion object {
        /**
         * Builds the fragment arguments for [openMode].
         */
        @JvmStatic
        fun createParameter(openMode: OpenMode): Bundle {
            val args = Bundle()
            args.putInt("KEY_OPEN_MODE", openMode.id)
            return args
        }
    }
}
