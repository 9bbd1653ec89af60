import analytics2.Analytics
import com.lorrafen.analytics.unity.AnalyticsPlugin
import java.util.logging.Handler
import java.util.logging.Level
import java.util.logging.LogRecord
import logging.EventInfoLogs

/**
 * Unity's analytics calls: global extras, then custom events. Prints each event as the analytics
 * facade enriched it and, from the analytics log, which adapter received it. The adapters started
 * once the launcher's consent flow had finished.
 */
fun analyticsExample(call: (String, Any?) -> Unit, deliver: () -> Unit) {
    val settle = { Thread.sleep(1500); deliver() }
    val delivery = Regex("Sending event (.+) to (.+)")
    EventInfoLogs.level = Level.ALL
    EventInfoLogs.logger.addHandler(object : Handler() {
        override fun publish(record: LogRecord) {
            delivery.find(record.message)?.let { println("adapter ${it.groupValues[2]} received ${it.groupValues[1]}") }
        }
        override fun flush() = Unit
        override fun close() = Unit
    })
    Analytics.get().registerConsumer { println("event ${it.name} ${it.data}") }

    call("AnalyticsPlugin.AnalyticsSetProperty", AnalyticsPlugin.AnalyticsSetProperty("player_level", "7"))
    call("AnalyticsPlugin.AnalyticsSetProperty", AnalyticsPlugin.AnalyticsSetProperty("ab_group", "b"))
    call("AnalyticsPlugin.AnalyticsRemoveProperty", AnalyticsPlugin.AnalyticsRemoveProperty("ab_group"))
    call("AnalyticsPlugin.AnalyticsSendEvent", AnalyticsPlugin.AnalyticsSendEvent("level_won", """{"score":"1200","stars":3}"""))
    call("AnalyticsPlugin.AnalyticsSendEvent", AnalyticsPlugin.AnalyticsSendEvent("shop_open", ""))
    settle()
}
