package navigation

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import kotlin.reflect.KClass

/**
 * Commands handled by [Navigator].
 *
 */
sealed class NavCommand {
    /**
     * Navigates user back.
     *
     */
    object Back : NavCommand() {}

    /**
     * Opens target fragment.
     *
     * @param screen fragment class key
     * @param args bundle of additional arguments
     */
    data class OpenFragment(val screen: KClass<out Fragment>, val args: Bundle?) : NavCommand()

    /**
     * Opens target activity.
     *
     * @param intent configured intent
     */
    data class OpenActivity(val intent: Intent?) : NavCommand()
}
