/*
 * Builds the event tracking service's pipeline once per process. The constructor with an app id
 * checks the companion's started instance under a lock: the first caller runs build, which wires
 * settings migration, the config source, the connection, send storage, the event modifiers, the
 * registration controller and the batch, immediate and clean-up controllers. Later instances copy
 * configProvider and eventSender from that first one. An instance made with only a context just
 * reaches storage.
 */
package analytics.ets

import analytics4.EtsTrackerModule
import android.content.Context
import app.analytics.AnalyticsConfigSource
import app.analytics.EtsSettings
import app.analytics.coroutines.CoroutineScopes
import app.analytics.migration.EtsSettingsMigrator
import app.analytics.migration.SettingsMigrationCoroutine
import app.config2.ConfigDto
import app.deviceinfo.DeviceInfo
import app.web.ConnectionManager
import batchsend.BatchSendTriggerController
import batchsend.CleanUpOutdatedEventControllerImpl
import batchsend.ConfigStateCombiner
import batchsend.EventRegistrationController
import batchsend.ImmediateEventController
import batchsend.RegisterStartHandler
import batchsend.SendStorage
import batchsend.StoredEvent
import com.lorrafen.analytics.ets.db.EtsDatabase
import config.Config
import config.ConfigMapper
import consent.ConsentManager
import core.Core
import ets.EtsConnectionManagerImpl
import helper.CoroutineHelper
import identification.Identification
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.rx2.asFlow
import modifiers.DeviceParamsAppender
import modifiers.EtsParamsOptimizer
import modifiers.IdentificationParamsAppender
import modifiers.IdentifierAiidCoroutine
import modifiers.IdentifierEuidCoroutine
import providers.InfoProvider
import storage.EventStorage
import tracking.TrackEvent

/**
 * The event tracking service module root. Every instance reaches the event store; the one the ETS
 * tracker makes also builds the connection, the event modifiers and the controllers that register,
 * send and clean up events.
 */
class EtsInitializer(private val context: Context) {

    /** The stored events; the database is opened once per process. */
    val storage: EventStorage by lazy { EventStorage(EtsDatabase.getInstance(context).getDao()) }

    /**
     * Set only in build or copied in the secondary constructor; on an instance made with only a
     * context, reading either throws UninitializedPropertyAccessException.
     */
    internal lateinit var configProvider: AnalyticsConfigSource
        private set
    internal lateinit var eventSender: EventSender
        private set

    /**
     * [appId] names this app to the event server; [onInit] is called once events are registered.
     */
    constructor(context: Context, appId: String, onInit: AppUpdateHandler) : this(context) {
        // The tracker initializes again on each consent change: the controllers are built once.
        val root = synchronized(EtsInitializer) { started ?: this.also { it.build(appId, onInit); started = it } }
        // For the first instance root is this, so these assign the same values again; later
        // instances copy the first's, and the appId and onInit given to them are not used.
        configProvider = root.configProvider
        eventSender = root.eventSender
    }

    private fun build(appId: String, onInit: AppUpdateHandler) {
        val scope = CoroutineScopes.backgroundScope
        val logger = EtsTrackerModule
        // The migration is started before the config source is made.
        SettingsMigrationCoroutine(scope, context.getSharedPreferences("ets_settings", Context.MODE_PRIVATE), EtsSettingsMigrator(context)).run()
        val config = AnalyticsConfigSource(Config.get().requestConfig(SettingsMapper(), true), scope)
        configProvider = config
        val consentManager = ConsentManager.getInstance()
        val identification = Identification.getInstance()
        val sessionTracker = Core.getInstance().sessionTracker()
        val connection = EtsConnectionManagerImpl(appId, ConnectionManager.getInstance(context), config, logger)
        // Eager with initial value null, so send storage sees null until the device-id flow first
        // emits.
        val adjustId = identification.getDeviceIdFlow().stateIn(scope, SharingStarted.Eagerly, null)
        val sendStorage = SendStorage(storage, connection, appId, adjustId)

        val identificationParams = IdentificationParamsAppender()
        // The EUID and AIID coroutines write into the same appender that is listed in modifiers,
        // so identity updates reach events registered after them.
        identification.getIdentityFlow().onEach(IdentifierEuidCoroutine(identificationParams)::run).launchIn(scope)
        identification.getFirebaseIdFlow().onEach(IdentifierAiidCoroutine(identificationParams)::run).launchIn(scope)
        val modifiers = listOf(
            DeviceParamsAppender(connection, InfoProvider(DeviceInfo(context))),
            identificationParams,
            EtsParamsOptimizer(config),
        )

        val registration = EventRegistrationController(config, consentManager, storage, modifiers, logger, onInit)
        // Each change of config-enabled or consent-granted yields a value through
        // ConfigStateCombiner; distinctUntilChanged drops repeats, so RegisterStartHandler runs
        // only when the combined value changes.
        combine(
            config.observeConfigEnabled(),
            consentManager.observeConsentState().asFlow().map { it.isGranted },
            ConfigStateCombiner(registration),
        ).distinctUntilChanged().onEach(RegisterStartHandler(registration)).launchIn(scope)
        eventSender = EventSender(registration)

        // The three controllers are built here and not stored; the batch controller receives this
        // instance, the one that becomes started.
        BatchSendTriggerController(config, consentManager, storage, sessionTracker, connection, identification, logger, sendStorage, this)
        ImmediateEventController(config, registration, sendStorage, logger)
        CleanUpOutdatedEventControllerImpl(config, sessionTracker, storage, CoroutineHelper(), logger)
    }

    /**
     * The lock in the constructor is this companion object, and started is volatile, so every
     * thread sees the first built instance.
     */
    private companion object {
        @Volatile
        var started: EtsInitializer? = null
    }

    /** Hands a tracked event to registration; a "immediate" param of "1" or "true" sends it at once. */
    internal class EventSender(private val registration: EventRegistrationController) {
        /**
         * The params are written into event.data itself, overwriting equal keys, before it is
         * wrapped with the name and timestamp. Example: immediate = "true" or "1" sends at once;
         * "yes" or no param does not.
         */
        suspend fun send(event: TrackEvent) {
            val data = event.data.apply { event.params.forEach { (key, value) -> putString(key, value) } }
            val stored = StoredEvent(data, event.name, event.timestamp)
            stored.isImmediate = event.params["immediate"].let { it == "1" || it == "true" }
            registration.registerEvent(stored)
        }
    }

    private class SettingsMapper : ConfigMapper<EtsSettings> {
        /**
         * A null dto yields settings built from null analytics.
         */
        override fun map(dto: ConfigDto?): EtsSettings = EtsSettings(dto?.analytics)
    }
}
