package app.browser

import androidx.fragment.app.Fragment

/**
 * Screen showing a web page opened from the consent screens.
 */
class BrowserFragment : Fragment()
