package storage

import abtest2.AbTestParser
import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Keeps the a/b groups as a JSON object in its own prefs; [groupsFlow] holds the saved groups and
 * emits each saved change.
 */
class GroupsStorage(context: Context) {
    val prefs: SharedPreferences = context.getSharedPreferences("com.lorrafen.abtest.AB_TEST_SETTINGS", Context.MODE_PRIVATE)
    val serializer = AbTestParser()
    private val groups = MutableStateFlow<Map<String, String>>(serializer.deserialize(prefs.getString(KEY, "{}") ?: "{}"))
    val groupsFlow: StateFlow<Map<String, String>> = groups

    /** Saves [groups] under [key]; [commit] writes them synchronously. */
    fun save(key: String, groups: Map<String, String>, commit: Boolean) {
        val editor = prefs.edit().putString(key, serializer.gson.value.toJson(groups))
        if (commit) editor.commit() else editor.apply()
        if (key == KEY) this.groups.value = LinkedHashMap(groups)
    }

    private companion object {
        const val KEY = "current_ab_groups"
    }
}
