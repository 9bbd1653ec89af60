/*
 * Connects a shared A/B test manager to Unity through static entry points. ApplyAbGroup and
 * GetAbTestGroup pass straight through to the manager. AbTestInit launches a coroutine on the
 * application scope that collects the manager's groups flow and posts each emission as JSON to the
 * Unity target EABTestUpdated. An error in the flow is logged and ends that collection, and each
 * AbTestInit call starts a separate collector.
 */
package com.lorrafen.abtest.unity

import abtest.AbTestManager
import app.abtest2.AbTestModule
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import org.json.JSONObject
import java.util.HashMap
import dispatchers.AppDispatchers
import messaging.UnityMessage
import com.lorrafen.wrappers.WrapperMessageSender as UnityMessenger
import app.analytics.coroutines.CoroutineScopes as AppScopes

object AbTestPlugin {
    private val abTestService = AbTestManager.getInstance()

    @JvmStatic
    fun ApplyAbGroup(testName: String, groupName: String) {
        abTestService.applyGroup(testName, groupName)
    }

    @JvmStatic
    fun AbTestInit() {
        AppScopes.application.launch(AppDispatchers.default) {
            abTestService.getGroupsFlow()
                .flowOn(AppDispatchers.default)
                .onEach { groups ->
                    AbTestModule.Companion.instance.fine { "Sending a/b tests to Unity (EABTestUpdated): $groups" }
                    // Values pass through unchanged; the HashMap copy hands JSONObject a plain
                    // map, so {color=blue} becomes {"color":"blue"}.
                    val json =
                        JSONObject(groups.mapValuesTo(HashMap<String, String>()) { (_, value) -> value }).toString()
                    // The handler may be null, and then the update is skipped.
                    UnityMessenger.handler?.post(UnityMessage(0, target = "EABTestUpdated", message = json))
                }
                .catch { error ->
                    AbTestModule.Companion.instance.severe(error) {
                        "Error received in stream EABTestUpdated"
                    }
                }
                .collect()
        }
    }

    @JvmStatic
    fun GetAbTestGroup(testName: String): String {
        // An unknown test gives an empty string instead of null.
        return abTestService.getGroup(testName) ?: ""
    }
}
