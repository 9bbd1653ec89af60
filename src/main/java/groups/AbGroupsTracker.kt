package groups

import appconfig.Config as AppConfig
import config.Config
import consent.ConsentTracker
import storage.GroupsStorage

/**
 * Hands the current a/b groups to the config request: the config sends them in its "ab" array.
 */
class AbGroupsTracker(storage: GroupsStorage) {
    private val tracker = ConsentTracker().also {
        it.config = AppConfig(storage.groupsFlow.value)
        Config.get().setListener(it)
    }

    fun onGroupsChanged(groups: Map<String, String>) {
        tracker.config = AppConfig(groups)
    }
}
