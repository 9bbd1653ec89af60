package com.lorrafen.consent2.ui.consent

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import consent.ConsentManagerImpl
import consent.launcher.ActivityResultHelper
import consent.navigation.ConsentNavigator
import resources.ResourceProvider
import consent.ui.ConsentScreenType
import kotlinx.coroutines.launch

/**
 * ViewModel to handle current consent flow
 */
internal class ConsentViewModel(
    internal val navigator: ConsentNavigator,
    private val consentFlow: ConsentScreenType?,
    internal val consentManager: ConsentManagerImpl,
    resourceProvider: ResourceProvider,
) : ViewModel() {

    internal val stateLiveData = MutableLiveData<ConsentState>()

    /**
     * Consecutive equal states are filtered out, so setting the same state twice notifies
     * observers only once.
     */
    val uiState: LiveData<@JvmSuppressWildcards ConsentState> = stateLiveData.distinctUntilChanged()

    lateinit var activityResultLauncher: ActivityResultLauncher<IntentSenderRequest>
    internal var currentState: @JvmSuppressWildcards ConsentState? = null

    /** The flow this screen runs; the first-run flow when none was given. */
    val mode: ConsentScreenType = consentFlow ?: ConsentScreenType.START

    /**
     * Launches the request through [activityResultLauncher];
     * when it was not completed, handles it like a back press
     */
    suspend fun launchAndHandleResult() {
        // A false result means the request was not completed, and that case follows the back-press
        // path.
        if (!ActivityResultHelper.get().launch(activityResultLauncher)) {
            onBackPressed()
        }
    }

    /**
     * Start flow
     */
    fun startFlow() {
        viewModelScope.launch {
            subscribeToConsentNavigation()
        }
    }

    /**
     * Finish consent flow
     */
    fun finishConsent() {
        // The first finished flow passes the initial check; ads become allowed from then on.
        val initialCheck = consentManager.storageInfo.readInitialCheck()
        if (!initialCheck.get()) {
            initialCheck.set(true)
            consentManager.consentGranted.onNext(true)
        }
        // Pending navigation data is cleared before Idle is posted, so observers reacting to Idle
        // find it empty.
        navigator.pendingEntries.clear()
        stateLiveData.value = ConsentState.Idle
    }

    /**
     * Starts the in-app update check
     */
    fun checkForAppUpdate() {
        viewModelScope.launch { launchAndHandleResult() }
    }

    /**
     * Waits for the consent navigation state
     */
    fun listenForNavigation() {
        viewModelScope.launch { subscribeToConsentNavigation() }
    }

    /**
     * Handle back pressed event
     */
    fun onBackPressed() {
        when (currentState) {
            ConsentState.Idle,
            is ConsentState.ShowConsent -> finishConsent()
            // Back presses are ignored while loading.
            ConsentState.Loading -> { /*do nothing*/
            }
            is ConsentState.CheckingUpdate,
            null -> {
                // With no current state, back acts only when the live value is CheckingUpdate,
                // moving it to Loading; any other value is left alone.
                if (stateLiveData.value == ConsentState.CheckingUpdate) {
                    stateLiveData.value =  ConsentState.Loading
                }
            }
        }
    }
}
