/*
 * Holds the state of a web-based privacy settings screen and turns the page's action: links into
 * consent updates, navigation, analytics events and LiveData changes. Creating the view model
 * launches the setup load, whose url-and-parameters pair is published through setupResult. Load
 * errors cancel the stored job and switch the view state to a localized error. The deleted flag is
 * set by a delete confirmation and cleared by an oops event; while it is set, the finish event and
 * dismissUnlessDeleted are suppressed. Screens observe the read-only LiveData views.
 */
package privacysettings

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.consent.settings.ConsentState
import app.db.FactoryTask
import app.deviceinfo.DeviceInfo
import app.fragment.NavigatorViewModel
import log.ConsentLog
import app.util.ClockProvider
import com.lorrafen.consent2.ui.base.navigation.LinkAction
import com.ob.eb.word.game.R
import consent.ConsentManager
import consent.ConsentStore
import resources.ResourceProvider
import identification.Identification
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import navigation.Navigator
import navigation.RouterAdapter
import okhttp3.internal.toNonNegativeInt
import java.util.logging.Level

internal class PrivacySettingsViewModel(
    @JvmField
    internal val url: String,
    @JvmField
    internal val identification: Identification,
    @JvmField
    internal val consentManager: ConsentManager,
    @JvmField
    internal val supportAction: FactoryTask,
    @JvmField
    internal val analytics: ConsentStore,
    @JvmField
    internal val resourceProvider: ResourceProvider,
    clockProvider: ClockProvider,
    @JvmField
    internal val deviceInfo: DeviceInfo,
    appName: String,
    navigationProvider: RouterAdapter
) : NavigatorViewModel<RouterAdapter>(navigationProvider) {

    /**
     * onLoadError cancels whatever job is stored here before it shows the error.
     */
    internal var job: Job? = null

    /**
     * True after a delete confirmation on screen 2; while true, navigatePending posts nothing and
     * dismissUnlessDeleted does nothing.
     */
    private var deleted: Boolean = false

    /**
     * Starts as a single space, and an empty "open" title falls back to the same value, so this
     * class never sets an empty title.
     */
    private val title: MutableLiveData<String> = MutableLiveData(" ")
    internal val titleLive: LiveData<String> = title

    private val state: MutableLiveData<ViewState> = MutableLiveData(ViewState.ContentState.CONTENT)
    internal val stateLive: LiveData<ViewState> = state

    internal val setupResult: MutableLiveData<Pair<String, Map<String, String>>> = MutableLiveData()
    internal val setupResultLive: LiveData<Pair<String, Map<String, String>>> = setupResult

    private val finishEvent: MutableLiveData<Unit> = MutableLiveData()
    internal val finishEventLive: LiveData<Unit> = finishEvent

    private val accessDataEvent: MutableLiveData<Triple<String, String, String>> = MutableLiveData()
    internal val accessDataEventLive: LiveData<Triple<String, String, String>> = accessDataEvent

    init {
        viewModelScope.launch { ViewModelInitCoroutine() }
    }

    /**
     * Replaces base navigation with a finish event; dismiss, close and dismissUnlessDeleted call
     * the base version directly to bypass this. postValue lets it run from any thread.
     */
    override fun navigatePending() {
        if (!deleted) {
            finishEvent.postValue(Unit)
        }
    }

    fun dismiss() {
        super.navigatePending()
    }

    /**
     * Uses setValue, so it must run on the main thread; the log line is written only when
     * ConsentLog logging is enabled.
     */
    fun onLoadError(code: Int) {
        job?.cancel()

        val log = ConsentLog.log
        if (log.isEnabled) {
            log.logger.log(Level.INFO, "onError received: $code")
        }
        state.value = ViewState.Error(
            resourceProvider.getString(R.string.eb_consent_site_connection_error_title),
            resourceProvider.getString(R.string.eb_consent_site_connection_error_message)
        )
    }

    fun close() {
        super.navigatePending()
    }

    fun dismissUnlessDeleted() {
        if (!deleted) {
            super.navigatePending()
        }
    }

    fun handleUrlAction(url: String): Boolean {
        val uri = Uri.parse(url)
        if ("action" == uri.scheme && !uri.host.isNullOrEmpty()) {
            when (uri.host) {
                "update-ccpa-settings" -> {
                    val parameter = uri.getQueryParameter("status")
                    // Status "on" stores REJECTED; any other value, including a missing one,
                    // stores ACCEPTED.
                    consentManager.impl.manager.ccpaStore.update(if (parameter == "on") ConsentState.REJECTED else ConsentState.ACCEPTED)
                }

                "goto" -> {
                    // A goto link without a url parameter throws here.
                    val parameter = uri.getQueryParameter("url")!!

                    // The flag is cleared before opening, so further goto links are ignored until
                    // pending is set again.
                    if (pending) {
                        pending = false
                        // The known opt-out URL opens with its localized title; any other URL
                        // opens with an empty title.
                        val action = when (parameter) {
                            LinkAction.UrlAction.open_opt_out_privacy_url.url -> LinkAction.UrlAction.open_opt_out_privacy_url
                            else -> null
                        }

                        if (action != null) {
                            navigator.openUrl(resourceProvider.getString(action.titleResId), action.url)
                        } else {
                            navigator.openUrl("", parameter)
                        }
                    }
                }

                "open" -> {
                    val parameter = uri.getQueryParameter("title").orEmpty()
                    title.value = when {
                        parameter.isNotEmpty() -> parameter
                        else -> " "
                    }
                }

                "support" -> {
                    super.navigatePending()
                    supportAction.invoke()
                }

                "event" -> {
                    // An event link without a name parameter throws here.
                    val eventName = uri.getQueryParameter("name")!!
                    val eventParams = mutableMapOf<String, String>()

                    when (eventName) {
                        "gdpr_settings_delete_yes" -> {
                            // A missing or non-numeric screen value becomes 0. Only "screen=2"
                            // marks the data as deleted.
                            val parameter = uri.getQueryParameter("screen").toNonNegativeInt(0)
                            if (parameter == 2) {
                                deleted = true
                            }
                        }
                        "gdpr_settings_oops" -> {
                            deleted = false
                        }
                    }

                    // Every query parameter is forwarded, the name parameter included.
                    uri.queryParameterNames.forEach { key ->
                        eventParams[key] = uri.getQueryParameter(key)!!
                    }

                    analytics.sendEvent(eventName, eventParams)
                }

                "access-my-data" -> {
                    val mailto = uri.getQueryParameter("mailto").orEmpty()
                    val subject = uri.getQueryParameter("subject").orEmpty()
                    val body = uri.getQueryParameter("body").orEmpty()

                    // Missing mailto, subject or body values are sent as empty strings.
                    accessDataEvent.value = Triple(mailto, subject, body)
                }
                else -> Unit
            }

            return true
        }

        return false
    }
}
