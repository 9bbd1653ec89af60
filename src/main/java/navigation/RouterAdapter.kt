package navigation

import android.os.Bundle
import app.browser.BrowserFragment
import consent.navigation.ConsentNavigator

/**
 * The consent screens' navigator: back, and links opened in the in-app browser.
 */
class RouterAdapter internal constructor(private val navigator: ConsentNavigator) {

    /** Back: closes the top screen, or asks to close the flow when it is the last one. */
    fun navigate() = TypedValue2(navigator).navigateBack()

    fun openUrl(title: String, url: String) {
        val args = Bundle()
        args.putString("KEY_TITLE", title)
        args.putString("KEY_URL", url)
        navigator.pendingEntries.push(BrowserFragment::class to null)
        navigator.onImpression(NavCommand.OpenFragment(BrowserFragment::class, args))
    }
}
