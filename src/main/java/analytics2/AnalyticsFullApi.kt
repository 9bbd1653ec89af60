/*
 * Joins the public and ML analytics APIs and adds ML-analytics setters.
 */
package analytics2

internal interface AnalyticsFullApi : AnalyticsApi, MlAnalyticsApi {

    fun attachMlAnalytics(mlAnalytics: MlAnalyticsApi)

    fun setMlAnalytics(extraParamsApi: MlAnalyticsApi)
}
