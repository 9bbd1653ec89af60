package screens

import app.listeners.ListenerRegistry
import consent.navigation.ConsentNavigator

/**
 * Closes the consent screens from Java (app/db/FactoryTask.java kind 2): its host's subject is
 * the navigator's close signal, which finishes the consent flow.
 */
class ScreenController internal constructor(navigator: ConsentNavigator) {
    @JvmField
    val host = Host(navigator.listeners)

    class Host(@JvmField val subject: ListenerRegistry<Any>)
}
