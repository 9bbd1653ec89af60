/*
 * Hosts the consent flow. onCreate gets the consent manager, restarting the app if it is
 * unavailable, then installs the fragment factory and theme, starts the view model's flow and
 * observes its UI state. A saved process id tells a recreation in the same process apart from a
 * fresh start. Between resume and pause the navigator is the router's host, and pending commands
 * are replayed on resume. onConsentFlowFinished runs background work and then finishes the
 * activity.
 */
package com.lorrafen.consent2.ui.consent

import analytics2.Analytics
import animation.AnimationsHelper
import animation.RevealListener
import animation.ViewReveal
import com.ob.eb.word.game.R
import consent.ConsentManager
import log.ConsentLog as LoggerHolder
import com.ob.eb.word.game.databinding.ConsentBinding
import dispatchers.AppDispatchers
import identification.Identification
import navigation.NavigationHost
import screen.ConsentBackCallback
import screen.ConsentBindingInitializer
import consent.ui.ConsentFragmentFactory
import screen.ConsentResultCallback
import consent.ui.ConsentScreenType
import screen.ConsentStateObserver
import consent.ui.EasyFlowFinishedContinuation
import screen.NavigationHostInitializer
import consent.ui.ObserverAdapter
import screen.StartFlowJob
import theme.ThemeMode
import app.util.AndroidUtils
import app.util.resolveThemeBoolean
import viewmodel.ViewModelFactoryProvider
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Process
import android.util.TypedValue
import android.view.View
import android.view.animation.AnimationUtils
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.logging.Level
import kotlin.system.exitProcess

/**
 * Activity that runs the consent flows of the application.
 * It uses [ConsentViewModel] to manage the state of the consent process and updates the UI accordingly.
 * While it is resumed, the navigation commands of [ConsentManager] are routed to its navigator.
 */
open class ConsentActivity : AppCompatActivity() {

    /**
     * Set in onCreate before any other use; when getInstance throws, the process ends, so this is
     * never read while unset.
     */
    private lateinit var consent: ConsentManager

    private lateinit var animationsHelper: AnimationsHelper

    private val binding: ConsentBinding by lazy(
        LazyThreadSafetyMode.NONE,
        ConsentBindingInitializer(this)
    )

    internal val viewModel: ConsentViewModel by viewModels(factoryProducer = ViewModelFactoryProvider(this))

    private val navigator by lazy<NavigationHost>(
        NavigationHostInitializer(this)
    )

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            consent = ConsentManager.getInstance()
        } catch (e: IllegalArgumentException) {
            // Consent is not available: relaunch the application from its launch activity
            // and end the current process

            packageManager.getLaunchIntentForPackage(packageName)?.let { intent ->
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
            }
            // exitProcess follows in case the kill returns, and its Nothing type lets the compiler
            // treat consent as assigned after the catch.
            Process.killProcess(Process.myPid())
            exitProcess(0)
        }

        animationsHelper = AnimationsHelper(this)

        // Set before super.onCreate because fragments restored from saved state are instantiated
        // there through this factory.
        supportFragmentManager.fragmentFactory = ConsentFragmentFactory(
            context = applicationContext,
            activityManager = AndroidUtils.getActivityManager(context = this),
            consent = consent,
            analytics = Analytics.get(),
            identification = Identification.get()
        )

        // Uses the theme named by the eb_consent_theme attribute when it resolves to a resource
        // id, otherwise the default style; it is applied before super.onCreate and setContentView
        // so that inflated views pick it up.
        val themeValue = TypedValue()
        this.theme.resolveAttribute(R.attr.eb_consent_theme, themeValue, true)
        setTheme(
            if (themeValue.resourceId > 0) {
                themeValue.resourceId
            } else {
                R.style.eb_consent_theme
            }
        )

        onBackPressedDispatcher.addCallback(onBackPressed = ConsentBackCallback(this))

        // the flow counts as a first start unless the state was saved by this same process
        val storedPid: Int? = savedInstanceState?.getInt("processPid", -1)
        val currentPid = Process.myPid()

        super.onCreate(savedInstanceState)

        val isFirstStart = storedPid == null || storedPid != currentPid
        // Registered in onCreate because launchers must be registered before the activity is
        // started; results go to the view model.
        viewModel.activityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult(),
            ConsentResultCallback(viewModel)
        )
        val log = LoggerHolder.log
        if (log.isEnabled) {
            log.javaLogger.log(
                Level.CONFIG,
                "[ConsentViewModel] start flow with mode=" + viewModel.mode + ". isFirstStart: " + isFirstStart
            )
        }
        // Both coroutines run in viewModelScope, so they outlive activity recreation and are
        // cancelled only when the view model is cleared.
        viewModel.viewModelScope.launch(block = StartFlowJob(viewModel))
        viewModel.viewModelScope.launch { viewModel.runStartFlow(isFirstStart) }

        setContentView(binding.root)

        // Observed with this activity as lifecycle owner, so updates arrive only while it is at
        // least started.
        viewModel.uiState.observe(
            this,
            ObserverAdapter(ConsentStateObserver(this))
        )
    }

    /**
     * Detaches the navigator; it is attached again in [onResumeFragments].
     */
    override fun onPause() {
        // Clears the host so the router has no navigator while paused; onResumeFragments
        // reattaches it and replays what is pending.
        consent.consentRouter.host = null
        super.onPause()
    }

    /**
     * Attaches the navigator and replays the pending navigation commands.
     */
    final override fun onResumeFragments() {
        super.onResumeFragments()
        consent.consentRouter.run {
            host = navigator
            @Suppress("UNCHECKED_CAST")
            val pendingCommands = pendingCommands as java.util.Queue<navigation.NavCommand>

            // Drains the queue in arrival order; a null poll stops the loop with a log entry
            // instead of dispatching.
            while (pendingCommands.isNotEmpty()) {
                val command = pendingCommands.poll()
                if (command == null) {
                    val log = LoggerHolder.log
                    if (log.isEnabled) {
                        log.javaLogger.log(Level.CONFIG, "[ProxyBufferedNavigator] navigation command can't be null")
                    }
                    break
                }

                navigate(command)
            }
        }
    }

    /**
     * Helps launch [ConsentActivity] from the outside.
     */
    internal object Launcher {
        /**
         * The mode travels in the "mode" extra; no intent flags are set, so the activity starts in
         * the caller's task.
         */
        fun start(activity: Activity, mode: ConsentScreenType) {
            val intent = Intent(activity, ConsentActivity::class.java)
            intent.putExtra("mode", mode)
            activity.startActivity(intent, null)
        }
    }

    companion object {
        /**
         * Opens the consent screen in [mode] over [activity].
         */
        @JvmStatic
        fun start(activity: Activity, mode: ConsentScreenType) = Launcher.start(activity, mode)
    }

    // stores the pid so that onCreate can tell whether the process was restarted
    final override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("processPid", Process.myPid())
    }

    /**
     * Called when a consent flow is finished. Runs the finishing work on the background
     * dispatcher and then finishes the activity.
     */
    open fun onConsentFlowFinished() {
        val log = LoggerHolder.log
        if (log.isEnabled) {
            log.javaLogger.log(Level.FINE, "[ConsentActivity] Consent flow finished")
        }
        // lifecycleScope runs on the main thread and is cancelled on destroy, so finish is called
        // only after the background work completes, and not at all if the activity is destroyed
        // first.
        lifecycleScope.launch {
            withContext(AppDispatchers.background) { EasyFlowFinishedContinuation() }
            finish()
        }
    }

    fun applyTheme(darkTheme: Boolean) {
        // The dark branch only applies the theme mode from the eb_consent_darkTheme attribute; the
        // background and the form reveal happen only in the other branch.
        if (darkTheme) {
            ThemeMode.apply(this, resolveThemeBoolean(R.attr.eb_consent_darkTheme))
        } else {
            val fullScreen = resources.getBoolean(R.bool.eb_consent_fullscreen)
            // Non-fullscreen layouts get a background: the eb_consent_background attribute's
            // resource when it resolves, else the default colour, which is then animated.
            if (!fullScreen) {
                TypedValue().let {
                    binding.background.setImageResource(
                        theme.resolveAttribute(R.attr.eb_consent_background, it, true)
                            .let { resId -> if (it.resourceId > 0) it.resourceId else R.color.eb_consent_background }
                    )
                }
                animationsHelper.animateBackground(binding.background)
            }
            // reveals the consent form unless it is already visible
            val consentForm = binding.consentForm.root
            // The visibility check keeps a repeated call from replaying the entry animation; the
            // listener hands the form to ViewReveal.
            if (consentForm.visibility != View.VISIBLE) {
                val animation = AnimationUtils.loadAnimation(
                    animationsHelper.context,
                    if (animationsHelper.slideFromBottom) {
                        R.anim.eb_consent_slide_in_bottom
                    } else {
                        R.anim.eb_consent_fade_in
                    }
                )
                animation.setAnimationListener(RevealListener(ViewReveal(consentForm)))
                consentForm.startAnimation(animation)
            }
            ThemeMode.apply(this, null)
        }
    }
}
