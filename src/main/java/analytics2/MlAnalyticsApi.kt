package analytics2

/**
 * Implemented by MlAnalytics and also by Analytics, which forwards to it.
 */
public interface MlAnalyticsApi {

    /**
     * Set Adjust id
     */
    public fun setAdjustId(adjustId: String)

    /**
     * send all cached events
     */
    public fun flush()

}
