package netmodule

import app.web.ConnectionManager

/**
 * Holds the connection monitor, created on first use (app/db/FactoryTask.java kind 3).
 */
internal class NetworkModule(@JvmField val monitor: Lazy<ConnectionManager>)
