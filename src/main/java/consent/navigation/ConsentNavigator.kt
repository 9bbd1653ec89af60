/*
 * Opens the consent fragment through the router and records each opened screen in a stack. After
 * each navigation it logs a warning if the newest recorded screen is not a consent or browser
 * fragment.
 */
package consent.navigation

import androidx.fragment.app.Fragment
import app.browser.BrowserFragment
import app.listeners.ListenerRegistry
import log.ConsentLog as FragmentLogs
import java.util.ArrayDeque
import kotlin.reflect.KClass
import navigation.NavCommand
import navigation.Navigator
import navigation.OpenMode
import privacysettings.ConsentFragment

/**
 * Handles consent fragments navigation.
 */
internal class ConsentNavigator(private val router: Navigator) {

    /**
     * Used as a stack: push adds to the head and peek reads the most recent entry.
     */
    internal val pendingEntries = ArrayDeque<Pair<KClass<out Fragment>, Any?>>()
    internal val listeners = ListenerRegistry<Any>()

    /**
     * Navigates first, then checks only the newest entry; an empty deque produces no warning.
     */
    fun onImpression(command: NavCommand) {
        router.navigate(command)
        pendingEntries.peek()?.let { entry ->
            val screenKey = entry.first
            if (screenKey != ConsentFragment::class &&
                screenKey != BrowserFragment::class
            ) {
                FragmentLogs.w { "[ConsentNavigator] fragment impression wasn't handled, class=$screenKey" }
            }
        }
    }

    /**
     * Open from mode.
     */
    fun openWithMode(mode: OpenMode) {

        val screenKey = ConsentFragment::class
        val parameter = ConsentFragment.createParameter(
            openMode = mode
        )
        val command = NavCommand.OpenFragment(
            screen = screenKey,
            args = parameter
        )

        // Pushed before onImpression so its peek sees ConsentFragment and logs no warning.
        pendingEntries.push(screenKey to null)
        onImpression(command)
    }
}
