/*
 * Wraps one java.util.logging Logger per module and keeps a process-wide list of every instance
 * made. Each logging method only picks a Level and forwards to the two lambda log methods. Those
 * methods check enabled before the message lambda runs, and the JUL logger's own level still
 * filters afterwards.
 */
package logging

import java.util.concurrent.CopyOnWriteArrayList
import java.util.logging.Level
import java.util.logging.Logger

/**
 * A module's logger over java.util.logging. Its JUL logger lies under the root package
 * `com.lorrafen`, whose level [ConsentLogger] sets for all; the lambda forms build the message
 * only while the logger is enabled.
 */
open class AppLogger(val tag: String, pkg: String) {
    /**
     * Logger.getLogger returns the same JUL instance for the same name, so two AppLoggers with one
     * pkg share their level.
     */
    @JvmField val logger: Logger = Logger.getLogger(pkg)

    @JvmField var enabled: Boolean = true

    /**
     * Registration runs in init, so each subclass object is in all from construction on and a
     * later root switch reaches it.
     */
    init {
        all.add(this)
    }

    val isEnabled: Boolean get() = enabled
    val delegate: Logger get() = logger
    val javaLogger: Logger get() = logger

    // Self-accessors for the call sites that read a holder's logger
    val log: AppLogger get() = this
    val appLogger: AppLogger get() = this
    val instance: AppLogger get() = this

    /**
     * Reading walks the parent chain and returns the first level set; for example, a logger with
     * no level under a parent at WARNING reads WARNING. Setting OFF clears enabled, and any other
     * level turns it on again.
     */
    open var level: Level
        get() = generateSequence(logger) { it.parent }.firstNotNullOf { it.level }
        set(value) {
            logger.level = value
            enabled = value != Level.OFF
        }

    fun log(level: Level, message: () -> String) {
        if (enabled) logger.log(level, message())
    }

    fun log(level: Level, thrown: Throwable?, message: () -> String) {
        if (enabled) logger.log(level, message(), thrown)
    }

    fun log(level: Level, message: String) = log(level) { message }
    fun log(level: Level, message: String, thrown: Throwable?) = log(level, thrown) { message }

    fun t(message: () -> String) = log(Level.FINEST, message)
    fun d(message: () -> String) = log(Level.FINE, message)
    fun i(message: () -> String) = log(Level.INFO, message)
    fun w(message: () -> String) = log(Level.WARNING, message)
    fun fine(message: () -> String) = log(Level.FINE, message)
    fun config(message: () -> String) = log(Level.CONFIG, message)
    fun info(message: () -> String) = log(Level.INFO, message)
    fun warning(message: () -> String) = log(Level.WARNING, message)
    fun severe(message: () -> String) = log(Level.SEVERE, message)
    fun error(message: () -> String) = log(Level.SEVERE, message)
    fun e(message: () -> String) = log(Level.SEVERE, message)
    fun severe(thrown: Throwable, message: () -> String) = log(Level.SEVERE, thrown, message)
    fun e(thrown: Throwable, message: () -> String) = log(Level.SEVERE, thrown, message)
    fun error(thrown: Throwable, message: () -> String) = log(Level.SEVERE, thrown, message)
    fun e(thrown: Throwable) = log(Level.SEVERE, thrown) { thrown.toString() }

    fun fine(message: String) = log(Level.FINE, message)
    fun config(message: String) = log(Level.CONFIG, message)
    fun severe(message: String) = log(Level.SEVERE, message)
    fun logSevere(message: String, thrown: Throwable? = null) = log(Level.SEVERE, message, thrown)
    fun logFine(message: String) = log(Level.FINE, message)
    fun logConfig(message: String) = log(Level.CONFIG, message)

    companion object {
        /** Every logger made, so that the root level switches them all. */
        internal val all = CopyOnWriteArrayList<AppLogger>()
    }
}
