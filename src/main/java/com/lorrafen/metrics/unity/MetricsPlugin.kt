package com.lorrafen.metrics.unity

// Unity entry points for metrics; every call is a no-op.
object MetricsPlugin {
    /**
     * The metrics payload arrives as a JSON string and is ignored.
     */
    @JvmStatic
    fun RegisterMetrics(metricsJson: String) {}

    @JvmStatic
    fun UnregisterMetric(key: String) {}

    /**
     * Delta and value arrive as strings; nothing here parses them.
     */
    @JvmStatic
    fun IncMetric(key: String, delta: String) {}

    @JvmStatic
    fun SetMetric(key: String, value: String) {}

    @JvmStatic
    fun ResetMetrics() {}

    @JvmStatic
    fun UpdateConfig() {}
}
