package consent

import abtest.AbTestManager
import android.content.Context
import app.analytics2.Stability
import com.lorrafen.battery.BatteryManager
import com.lorrafen.fcm.Fcm
import kotlinx.coroutines.flow.map
import appupdate.UpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import app.AppSettings
import app.web.ConnectionManager
import analytics2.Analytics
import analytics2.AnalyticsFullApi
import analytics2.MlAnalytics
import app.session.SessionTrackerImpl
import config.Config
import core.Core
import identification.Identification
import serverevents.ServerEventsManager

/**
 * The process start: the ModulesInitializer provider calls [initialize] before
 * Application.onCreate, which creates the process-wide singletons.
 */
object ConsentModule {
    lateinit var context: Context
        private set

    @JvmStatic
    fun initialize(context: Context) {
        this.context = context.applicationContext
        // the tracker root first: it registers the activity tracker and builds the session trackers
        Core.getInstance(this.context)
        ConnectionManager.getInstance(this.context)
        Identification.getInstance(this.context)
        Config.singleton.getInstance(this.context)
        Analytics.FACTORY.getInstance(Analytics.AnalyticsDi(Core.getInstance().sessionTracker as SessionTrackerImpl))
        // session_ns asks the remote config for an update once it is synced with the attribution SDK
        Core.getInstance().sessionNsTracker.configRepository = Config.get()
        Core.getInstance().startValriVik()
        AppSettings.getInstance(this.context)
        ConsentManager.instanceHolder.getInstance(this.context)
        Fcm.holder.getInstance(this.context)
        // an applied a/b group asks the remote config for an update
        Config.get().observe(AbTestManager.getInstance(this.context).getEvents().map { })
        // the analytics controller behind the facade: the facade's events reach it
        val mlAnalytics = MlAnalytics.FACTORY.getInstance(this.context)
        (Analytics.get() as AnalyticsFullApi).run { setMlAnalytics(mlAnalytics); registerConsumer(mlAnalytics) }
        // the game server's events, each time the config turns them on
        ServerEventsManager(this.context)
        Stability.holder.getInstance(this.context)
        BatteryManager.getInstance(this.context)
        UpdateManager.getInstance(AppUpdateManagerFactory.create(this.context))
    }
}
