package analytics.csv

import android.content.Context
import app.analytics.coroutines.CoroutineScopes
import app.session.SessionTracker
import app.web.ConnectionManager
import events.EventInfo
import identification.Identification
import impression.ImpressionTracker
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import logging.EventInfoLogs
import java.io.FileNotFoundException

/**
 * Source of the per-event service info of the analytics module.
 *
 * The table is the CSV asset [ASSET] (`name,services,adjust_token,gdpr`, services separated by
 * `|`), read once in the background; [eventInfo] completes when it is read. An app without the
 * asset has an empty table, and its events route by the info they carry themselves.
 */
internal class EventInfoHelperImpl(
    private val context: Context,
    private val sessionTracker: SessionTracker,
    private val userSession: Identification,
    private val impressionTracker: ImpressionTracker,
    private val connectionManager: ConnectionManager,
) {
    @Volatile
    private var table: Map<String, EventInfo> = emptyMap()

    val eventInfo: Deferred<Result<Unit>> = CoroutineScopes.ioScope.async {
        runCatching { table = readTable() }
    }

    val provider: EventInfoHelperImpl get() = this

    fun eventInfoMap(): Map<String, EventInfo> = table

    private fun readTable(): Map<String, EventInfo> {
        val lines = try {
            context.assets.open(ASSET).bufferedReader().use { it.readLines() }
        } catch (e: FileNotFoundException) {
            EventInfoLogs.config { "No $ASSET, events carry their own service info" }
            return emptyMap()
        }
        return lines
            .drop(1)
            .filter { it.isNotBlank() }
            .associate { line ->
                val cells = line.split(',').map { it.trim() }
                val info = EventInfo.Routing(
                    cells.getOrElse(1) { "" }.split('|').filter { it.isNotEmpty() },
                    cells.getOrNull(2)?.takeIf { it.isNotEmpty() },
                    cells.getOrNull(3)?.toBoolean() ?: true,
                    emptyMap()
                )
                cells[0] to info
            }
    }

    companion object {
        const val ASSET = "analytics_events.csv"
    }
}
