/*
 * Keeps an in-memory map from test name to group, saved through GroupsStorage, and forwards
 * per-test server events to analytics. The init block starts flows in AbTestModule scopes: storage
 * group changes feed a ConsentValue and AbGroupsTracker, non-empty configs replace all groups and
 * pending events, and a session reaching the started state allows sending. Config handling,
 * session handling, getGroup, applyGroup and flushEvents all lock this instance, so the map and
 * the pending list are used by one thread at a time. Saved groups are reloaded from preferences at
 * the end of setup.
 */
package abtest

import analytics2.Analytics
import common.SingletonHolder
import app.abtest.AbTestConfigMapper
import app.abtest.ServerEvent
import app.session.Constants
import app.web.ConnectionManager
import consent.ConsentValue
import groups.AbGroupsTracker
import app.abtest2.AbTestModule.Companion.instance as AbTestLog
import app.abtest2.AbTestModule
import request.RequestFactory
import config.Config
import core.Core
import settings.AbTestSettings
import storage.GroupsStorage
import sync.AbTestSyncer
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import android.content.Context

class AbTestManager(context: Context) : AbTestApi {

    private val storage: GroupsStorage
    private val groups = mutableMapOf<String, String>()
    private val pendingEvents = mutableListOf<ServerEvent>()
    private var analyticsReady = false

    private val groupsState: ConsentValue
    private val events: SharedFlow<Unit>
    /**
     * With no replay and 128 buffer slots that drop the oldest, tryEmit never fails, and signals
     * emitted while nobody collects are lost.
     */
    private val eventChannel = MutableSharedFlow<Unit>(
        replay = 0,
        extraBufferCapacity = 128,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    init {
        val connectionManager = ConnectionManager.getInstance(context)

        /** Create storage for ab groups. */
        storage = GroupsStorage(context)

        val groupsTracker = AbGroupsTracker(storage)

        /** Create states class. */
        val groupsFlow = storage.groupsFlow
        val state = ConsentValue()
        // Seeded with an empty map so readers see a value before the storage flow first emits.
        state.value = emptyMap()
        groupsFlow
            .onEach { state.value = it }
            .launchIn(AbTestModule.stateScope)
        groupsState = state

        /** Create event flow. */
        events = eventChannel.asSharedFlow()

        val requestFactory = RequestFactory()
        val sessionInfo = Core.getInstance().sessionTracker().session
        val settings = AbTestSettings(context)
        AbTestSyncer(sessionInfo, this, settings, requestFactory, connectionManager)

        // Restore previously saved groups.
        val prefs = storage.prefs
        // Restore runs only when the key exists, and a null string falls back to "{}"; later saves
        // write the same key.
        if (prefs.contains("current_ab_groups")) {
            val json = prefs.getString("current_ab_groups", "{}") ?: "{}"
            groups.putAll(storage.serializer.deserialize(json))
        }

        storage.groupsFlow
            .onEach { groupsTracker.onGroupsChanged(it) }
            .launchIn(AbTestModule.scope)

        /** Apply each non-empty config. */
        Config.getInstance()
            .requestConfig(AbTestConfigMapper(), false)
            .filter { it.abTests.isNotEmpty() }
            .onEach {
                // Inside this lambda `this` is the manager, so the block shares the lock used by
                // getGroup and applyGroup.
                synchronized(this) {
                    // Reset all old groups and events.
                    groups.clear()
                    pendingEvents.clear()

                    // Parse config and apply groups.
                    AbTestLog.config { "AbTest config loaded: $it" }
                    it.abTests.forEach { entry ->
                        groups[entry.key] = entry.value.group
                        pendingEvents.addAll(entry.value.events)
                    }
                    storage.save("current_ab_groups", groups, false)

                    // Flush pending events.
                    flushEvents()
                }
            }
            .launchIn(AbTestModule.scope)

        /** Allow flushing events once the session reaches state 101. */
        Core.getInstance().sessionTracker()
            .stateFlow
            .filter { it.state == Constants.SESSION_STATE_STARTED }
            .onEach {
                synchronized(this) {
                    // flushEvents clears this flag after sending, so each started state allows one
                    // flush, and events from a config loaded later wait for the next started
                    // state. For example, a config with two tests holding one event each, loaded
                    // before start, keeps both pending; both are sent together on start.
                    analyticsReady = true
                    flushEvents()
                }
            }
            .launchIn(AbTestModule.scope)

        AbTestLog.config { "AbTest module is initialized" }
    }

    /**
     * Get group for a/b test name.
     */
    @Synchronized
    override fun getGroup(testName: String): String? = groups[testName]

    /**
     * Collect current groups.
     */
    override fun getGroupsFlow(): Flow<Map<String, String>> = storage.groupsFlow

    override fun getGroupsState(): ConsentValue = groupsState

    override fun getEvents(): SharedFlow<Unit> = events

    /**
     * Applies the group if the test has none yet.
     */
    @Synchronized
    override fun applyGroup(testName: String, groupName: String) {
        AbTestLog.config { "Applying ab group testName = $testName, groupName = $groupName" }
        // The first group wins: applyGroup("t", "A") then applyGroup("t", "B") leaves "A", and
        // saving and signalling happen only once.
        if (!groups.containsKey(testName)) {
            groups[testName] = groupName
            storage.save("current_ab_groups", groups, false)
            eventChannel.tryEmit(Unit)
        }
    }

    /**
     * Sends all pending ab events to analytics.
     */
    @Synchronized
    private fun flushEvents() {
        if (analyticsReady && pendingEvents.isNotEmpty()) {
            val eventsToSend = pendingEvents.map { it.toAnalyticsEvent() }

            // Send events.
            eventsToSend.forEach {
                it.send(Analytics.getInstance())
            }

            // Clean analytics sdk ready flag.
            analyticsReady = false
        }
    }

    /**
     * Passes the constructor to SingletonHolder, which builds the AbTestApi from a Context.
     */
    companion object : SingletonHolder<AbTestApi, Context>(::AbTestManager)
}
