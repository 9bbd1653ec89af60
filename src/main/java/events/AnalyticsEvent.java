package events;

import analytics2.AnalyticsApi;
import analytics2.AnalyticsService;
import android.os.Bundle;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * An analytics event: a name and a mutable bundle of params, stamped with the time it was made.
 */
public class AnalyticsEvent {

    private final Bundle params;
    private final String name;
    private final long timestamp;
    private boolean immediate;

    public AnalyticsEvent(Bundle params, String name) {
        this.params = params;
        this.name = name;
        this.timestamp = System.currentTimeMillis();
    }

    public String getName() {
        return name;
    }

    public String getEventName() {
        return getName();
    }

    public Bundle getData() {
        return params;
    }

    public Bundle getParams() {
        return getData();
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean hasData() {
        return !getData().isEmpty();
    }

    /**
     * Immediate events are sent by the event tracking service at once instead of in a batch.
     */
    public boolean isImmediate() {
        return immediate;
    }

    public void setImmediate(boolean immediate) {
        this.immediate = immediate;
    }

    public void send(AnalyticsApi api) {
        api.consume(this);
    }

    public static void send(AnalyticsEvent event, AnalyticsApi api) {
        event.send(api);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(name=" + getName() + ", timestamp=" + getTimestamp() + ", data=" + getData() + ")";
    }

    public static class Dispatcher {
        public static void send(AnalyticsEvent event, AnalyticsApi api) {
            event.send(api);
        }
    }

    /**
     * Builds an event that carries its own routing: the services it goes to and its Adjust token.
     */
    public static class Builder {
        private final String name;
        private final Bundle params = new Bundle();
        private final Collection<String> services = new LinkedHashSet<>();
        private String adjustToken;

        public Builder(String name) {
            this.name = name;
            // Custom events go to the event tracking service and the attribution SDK by default.
            services.add(AnalyticsService.ETS.getValue());
            services.add(AnalyticsService.ADJUST.getValue());
        }

        /** The value comes first, then the param name. */
        public Builder putParam(String value, String name) {
            params.putString(name, value);
            return this;
        }

        public Builder param(String value, String key) {
            return putParam(value, key);
        }

        public Builder setParams(Map<String, String> params) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                putParam(entry.getValue(), entry.getKey());
            }
            return this;
        }

        public Collection<String> getServices() {
            return services;
        }

        public String getAdjustToken() {
            return adjustToken;
        }

        public void setAdjustToken(String adjustToken) {
            this.adjustToken = adjustToken;
        }

        public AnalyticsEvent build() {
            EventInfo info = new EventInfo.Routing(new LinkedHashSet<>(services), adjustToken);
            return new EventWithInfo(new AnalyticsEvent(new Bundle(params), name), info);
        }
    }
}
