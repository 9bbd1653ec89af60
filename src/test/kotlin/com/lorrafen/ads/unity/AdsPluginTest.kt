/*
 * Checks that five AdsPlugin calls each log one SEVERE "Not implemented" record and return a fixed
 * value (false, 0 or 0L). A handler attached to the "com.lorrafen" logger captures the records.
 */
package com.lorrafen.ads.unity

import java.util.logging.Handler
import java.util.logging.Level
import java.util.logging.LogRecord
import java.util.logging.Logger
import logging.ConsentLogger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class AdsPluginTest {
    @Test
    fun everyCallLogsNotImplementedAndReturnsItsFixedValue() {
        val records = mutableListOf<LogRecord>()
        val capture = object : Handler() {
            override fun publish(record: LogRecord) {
                records += record
            }
            override fun flush() {}
            override fun close() {}
        }
        ConsentLogger.level = Level.ALL
        // Records from loggers named under com.lorrafen reach this handler by java.util.logging's
        // forwarding to parent handlers.
        Logger.getLogger("com.lorrafen").addHandler(capture)
        try {
            assertFalse(AdsPlugin.IsRewardedCached("p"))
            assertFalse(AdsPlugin.ShowInterstitial("p"))
            assertEquals(0, AdsPlugin.GetBannerHeight(100))
            assertEquals(0L, AdsPlugin.GetLastAnrTimeInterval())
            AdsPlugin.ShowBanner("p", "bottom", 4)
        } finally {
            // The handler is removed even when an assertion fails, because the logger is static.
            Logger.getLogger("com.lorrafen").removeHandler(capture)
        }
        // Both the count and the order are compared: one record per call, in the order of the
        // calls.
        assertEquals(List(5) { Level.SEVERE to "Not implemented" }, records.map { it.level to it.message })
    }
}
