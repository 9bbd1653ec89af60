/*
 * Applies navigation commands to the host activity, and separately acts as a class data finder
 * over a descriptor resolver and a Kotlin class finder. The constructor picks the role: the
 * no-argument one creates a command queue in pendingCommands and leaves host null, while the
 * two-argument one stores the finder in host and the resolver in pendingCommands. findClassData
 * and navigate cast these shared fields to their own role's types, so each must only be called on
 * an instance built for that role.
 */
package navigation

import log.ConsentLog
import animations.TransitionType
import app.browser.BrowserFragment
import logging.AppLogger
import com.ob.eb.word.game.R
import java.util.LinkedList
import java.util.logging.Level
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.components.ReflectKotlinClass
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectClassUtilKt
import kotlin.reflect.jvm.internal.impl.load.kotlin.DeserializedDescriptorResolver
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinClassFinder
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinClassFinderKt
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ClassData
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ClassDataFinder

/**
 * Handles navigation through application fragments.
 *
 */
class Navigator : ClassDataFinder {

    // holds the navigation host, or the lookup passed to the two-argument constructor
    var host: Any? = null

    // holds the queued commands, or the resolver passed to the two-argument constructor
    internal val pendingCommands: Any

    constructor(resolver: DeserializedDescriptorResolver, lookup: KotlinClassFinder) {
        host = lookup
        pendingCommands = resolver
    }

    constructor() {
        pendingCommands = LinkedList<NavCommand>()
    }

    /**
     * Finds the Kotlin class for classId using the resolver's configured metadata version; returns
     * null when there is none, otherwise the resolver reads the class data of the found class.
     */
    override fun findClassData(classId: ClassId): ClassData? {
        val resolver = pendingCommands as DeserializedDescriptorResolver
        val version = resolver.components.configuration.metadataVersion
        val foundClass = KotlinClassFinderKt.findKotlinClass(host as KotlinClassFinder, classId, version)
                ?: return null
        ReflectClassUtilKt.getClassId((foundClass as ReflectKotlinClass).klass).equals(classId)
        return resolver.`readClassData$descriptors_jvm`(foundClass)
    }

    /**
     * Navigates to the specified [command].
     *
     */
    fun navigate(command: NavCommand) {
        val host = host as NavigationHost?
        if (host == null) {
            // no host attached yet, keep the command for later
            (pendingCommands as LinkedList<NavCommand>).add(command)
        } else {
            if (command is NavCommand.OpenFragment) {
                val supportFragmentManager = host.activity.getSupportFragmentManager()
                val fragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer)
                val currentClass = if (fragment != null) fragment.javaClass.kotlin else null
                val screen = command.screen
                // Chosen from the current and target screens: with no fragment in the container it
                // is DEFAULT; opening BrowserFragment over an existing fragment gives
                // SLIDE_FROM_RIGHT; any other screen over an existing fragment gives DEFAULT
                // again.
                val transitionType = if (currentClass == null)
                    TransitionType.DEFAULT
                else if (screen == BrowserFragment::class) TransitionType.SLIDE_FROM_RIGHT else TransitionType.DEFAULT
                val fragmentTransaction = supportFragmentManager.beginTransaction()
                // The four animations are, in order, enter, exit, pop-enter and pop-exit, so
                // popping this entry later plays the reverse pair.
                if (transitionType == TransitionType.SLIDE_FROM_BOTTOM) fragmentTransaction.setCustomAnimations(R.anim.eb_consent_slide_in_bottom, R.anim.eb_consent_stay, R.anim.eb_consent_stay, R.anim.eb_consent_slide_out_bottom)
                else if (transitionType == TransitionType.SLIDE_FROM_RIGHT) fragmentTransaction.setCustomAnimations(R.anim.eb_consent_slide_in_left, R.anim.eb_consent_slide_out_right, R.anim.eb_consent_slide_in_right, R.anim.eb_consent_slide_out_left)
                else if (transitionType == TransitionType.DEFAULT) fragmentTransaction.setCustomAnimations(R.anim.eb_consent_delayed_fade_in, R.anim.eb_consent_fade_out, R.anim.eb_consent_delayed_fade_in, R.anim.eb_consent_fade_out)
                else if (transitionType != TransitionType.NONE) throw NoWhenBranchMatchedException()
                fragmentTransaction.setReorderingAllowed(true)
                val fragmentClass = screen.java
                val args = command.args
                // The target is added on top instead of replacing the current fragment, which is
                // hidden and detached below so it stays in the manager and comes back when this
                // entry is popped.
                fragmentTransaction.add(R.id.fragmentContainer, fragmentClass, args)
                if (!fragmentTransaction.isAddToBackStackAllowed) throw IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.")
                // Pushes an unnamed back stack entry, which a later Back command pops.
                fragmentTransaction.addToBackStack(null)
                fragment?.let {
                    fragmentTransaction.hide(it)
                    fragmentTransaction.detach(it)
                }
                fragmentTransaction.commit()
            } else {
                // Back is a singleton object, so equality here means the Back instance itself.
                if (NavCommand.Back == command) {
                    val supportFragmentManager = host.activity.getSupportFragmentManager()
                    // Pops only when an entry exists; on an empty stack nothing is closed and only
                    // the warning is logged.
                    if (supportFragmentManager.backStackEntryCount > 0) {
                        supportFragmentManager.popBackStack()
                    } else {
                        val logger: AppLogger = ConsentLog.log
                        val level = Level.WARNING
                        if (logger.enabled) {
                            logger.delegate.log(level, "[Navigator] can't close fragment, back stack is empty")
                        }
                    }
                } else {
                    if (command !is NavCommand.OpenActivity) {
                        throw NoWhenBranchMatchedException()
                    }
                    host.activity.startActivity(command.intent)
                }
            }
        }
    }
}
