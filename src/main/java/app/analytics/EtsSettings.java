package app.analytics;

import app.config2.AnalyticsConfigDto;

import java.util.Objects;

/**
 * The event tracking service part of the remote config. A value the config does not give falls
 * back to a default: enabled, 30 days, 60 s, 50 events, 30 s server back-off.
 */
public final class EtsSettings {
    private final boolean enabled;
    private final long retentionDays;
    private final long batchSendTimer;
    private final int batchSize;
    private final boolean keepsRawParams;
    private final int serverTimeoutSeconds;

    public EtsSettings(AnalyticsConfigDto dto) {
        this(dto, 30);
    }

    public EtsSettings(AnalyticsConfigDto dto, int serverTimeoutSeconds) {
        this.serverTimeoutSeconds = serverTimeoutSeconds;
        AnalyticsConfigDto.EtsConfigDto ets = dto == null ? null : dto.getEtsConfig();
        Integer enabled = ets == null ? null : ets.isEnabled();
        Integer lifetime = ets == null ? null : ets.getEventLifetimeDays();
        Long timer = ets == null ? null : ets.getBatchTimeThresholdSeconds();
        Integer count = ets == null ? null : ets.getBatchThresholdCount();
        this.enabled = enabled == null || enabled != 0;
        this.retentionDays = lifetime == null ? 30 : lifetime;
        this.batchSendTimer = timer == null ? 60 : timer;
        this.batchSize = count == null ? 50 : count;
        this.keepsRawParams = dto != null && Integer.valueOf(1).equals(dto.getGeneralParamsSendingEnabled());
    }

    public boolean isEnabled() { return enabled; }

    public long retentionDays() { return retentionDays; }

    /** Seconds between timer-triggered batch sends. */
    public long getBatchSendTimer() { return batchSendTimer; }

    /** Stored events that trigger a batch send, and the most events one batch carries. */
    public int getTriggerEventCount() { return batchSize; }

    public int getBatchSize() { return batchSize; }

    public boolean keepsRawParams() { return keepsRawParams; }

    /** First wait after a server error; it doubles on each further error. */
    public int serverTimeoutSeconds() { return serverTimeoutSeconds; }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof EtsSettings)) return false;
        EtsSettings s = (EtsSettings) o;
        return enabled == s.enabled && retentionDays == s.retentionDays && batchSendTimer == s.batchSendTimer
                && batchSize == s.batchSize && keepsRawParams == s.keepsRawParams && serverTimeoutSeconds == s.serverTimeoutSeconds;
    }

    @Override
    public int hashCode() { return Objects.hash(enabled, retentionDays, batchSendTimer, batchSize, keepsRawParams, serverTimeoutSeconds); }

    @Override
    public String toString() {
        return "EtsSettings(enabled=" + enabled + ", retentionDays=" + retentionDays + ", batchSendTimer=" + batchSendTimer
                + ", batchSize=" + batchSize + ", keepsRawParams=" + keepsRawParams + ")";
    }
}
