/*
 * Keeps the splash screen open until three things hold: the consent flow has finished, every
 * pending splash flow reports finished, and the activity is resumed. Then it starts the main
 * activity and finishes itself. Both onConsentFlowFinished and the onResume observer call
 * tryFinishSplashFlow, so whichever happens last triggers the exit. The exit coroutine first
 * notifies SplashFlowNotifier on the background dispatcher, then starts the main activity,
 * finishes, and picks a transition.
 */
package com.lorrafen.consent2.ui.splash

import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.annotation.MainThread
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.lorrafen.consent2.ui.consent.ConsentActivity
import com.ob.eb.word.game.R
import com.unity3d.player.UnityPlayer
import dispatchers.AppDispatchers as ConsentDispatchers
import consent.launch.LaunchIntentTracker
import log.ConsentLog
import consent.splash.ConsentFlowState
import consent.splash.SplashFlow
import consent.splash.SplashFlowNotifier
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Any splash activity should inherit from this
 *
 * This activity fulfill requirements about consent flow
 * It wait for consent flow finished, theirs flows if you set them
 * Only after this it will call [startMainActivity] and finish self
 */
abstract class SplashConsentActivity : ConsentActivity() {

    /**
     * Set only by onConsentFlowFinished; read by finish() and tryFinishSplashFlow.
     */
    private val consentFlowState = ConsentFlowState()
    /**
     * Each flow here must report finished before the splash can leave, and an empty set adds no
     * wait. Being a set, a flow added twice is kept once.
     */
    private val pendingFlows = mutableSetOf<SplashFlow>()

    @CallSuper
    final override fun finish() {
        // An early call is only logged; the activity still finishes.
        if (!consentFlowState.isConsentFlowFinished) {
            ConsentLog.severe(
                "$TAG finish is called before consent flow finished. Wait for startMainActivity method to be called first"
            )
        }
        super.finish()
    }

    final override fun onConsentFlowFinished() {
        ConsentLog.fine("$TAG Consent flow finished")
        consentFlowState.isConsentFlowFinished = true
        tryFinishSplashFlow()
    }

    private fun tryFinishSplashFlow() {
        ConsentLog.fine("$TAG try finish splash flow")
        // When skipped here, the onResume observer calls again on return, so a consent finish that
        // arrives while paused is not lost.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            ConsentLog.fine("$TAG finish splash flow skipped: not resumed")
            return
        }
        if (!consentFlowState.isConsentFlowFinished) {
            ConsentLog.fine("$TAG finish splash flow skipped: consent flow not finished")
            return
        }
        if (pendingFlows.isNotEmpty()) {
            pendingFlows.forEach {
                if (!it.isFlowFinished()) {
                    ConsentLog.fine(
                        "$TAG finish splash flow skipped: not all flows finished, state=$pendingFlows"
                    )
                    // One unfinished flow is enough to abort the whole attempt, not just the loop.
                    return
                }
            }
        }
        ConsentLog.fine("$TAG finish splash flow")
        lifecycleScope.launch {
            // startMainActivity and finish run only after the notification has completed.
            withContext(ConsentDispatchers.background) {
                SplashFlowNotifier.notifyFinished()
            }
            startMainActivity()
            finish()
            // Without the Unity player the consent fade transition is used, otherwise none
            try {
                // If reading this throws any Error or Exception, the fade animations are used; if
                // it succeeds, no transition is played.
                UnityPlayer.currentActivity
            } catch (e: Error) {
                @Suppress("DEPRECATION")
                overridePendingTransition(
                    R.anim.eb_consent_fade_in,
                    R.anim.eb_consent_fade_out
                )
                return@launch
            } catch (e: Exception) {
                @Suppress("DEPRECATION")
                overridePendingTransition(
                    R.anim.eb_consent_fade_in,
                    R.anim.eb_consent_fade_out
                )
                return@launch
            }
            @Suppress("DEPRECATION")
            overridePendingTransition(0, 0)
        }
    }

    @CallSuper
    @MainThread
    override fun onCreate(savedInstanceState: Bundle?) {
        LaunchIntentTracker.onLaunchIntent(intent)
        super.onCreate(savedInstanceState)
        // Runs on every resume, not only the first.
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                tryFinishSplashFlow()
            }
        })
    }

    @CallSuper
    final override fun onDestroy() {
        // Every flow is detached before the set is emptied.
        pendingFlows.forEach {
            it.detach()
        }
        pendingFlows.clear()
        super.onDestroy()
    }

    /**
     * Method with your main activity start a logic
     */
    abstract fun startMainActivity()

    private companion object {
        private const val TAG = "[SplashConsentActivity]"
    }
}
