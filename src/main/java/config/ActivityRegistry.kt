package config

import java.util.concurrent.CopyOnWriteArrayList

/** The config listeners registered at start. */
object ActivityRegistry {
    val listeners: MutableCollection<ConfigListener> = CopyOnWriteArrayList()
}
