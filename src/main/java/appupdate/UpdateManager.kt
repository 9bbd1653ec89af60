package appupdate

import app.analytics.coroutines.CoroutineScopes
import app.appupdate.AppUpdateModule
import app.config2.AppUpdateConfigDto
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.model.InstallStatus
import common.SingletonHolder
import config.Config
import config.ConfigMapper
import java.util.logging.Level
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The in-app update module over Play Core's [appUpdateManager] (the real one at start; tries and
 * tests hand in Play Core's FakeAppUpdateManager): a flexible update that Play Core reports
 * downloaded is ready to install, and the remote config's `app_update` tells whether the consent
 * flow checks for an update on a first start.
 */
class UpdateManager(val appUpdateManager: AppUpdateManager) {
    @Volatile
    var isUpdateReady = false

    @Volatile
    private var config: AppUpdateConfigDto? = null

    init {
        appUpdateManager.registerListener { state ->
            if (state.installStatus() == InstallStatus.DOWNLOADED) isUpdateReady = true
        }
        Config.get().requestConfig(object : ConfigMapper<AppUpdateConfigDto?> {
            override fun map(dto: app.config2.ConfigDto?) = dto?.appUpdate
        }, true)
            .onEach {
                config = it
                AppUpdateModule.MODULE.log(Level.INFO) { "[AppUpdateConfig] Config received: $it" }
            }
            .launchIn(CoroutineScopes.background)
    }

    /** True when the config names an update type and allows the prompt at least once. */
    fun shouldCheckForUpdate(): Boolean = config?.let { it.updateType != null && (it.updateShowCount ?: 0) > 0 } ?: false

    companion object : SingletonHolder<UpdateManager, AppUpdateManager>(::UpdateManager)
}
