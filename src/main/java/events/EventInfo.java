package events;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * What the analytics controller knows of an event: the services it is routed to, whether it is sent
 * under the GDPR gate, its Adjust token and its per-event params for the event tracking service.
 */
public interface EventInfo {

    boolean isGdprEvent();

    Map<String, String> params();

    boolean hasAdjustToken();

    String adjustToken();

    /** Service values ({@link analytics2.AnalyticsService#getValue()}) the event goes to. */
    Collection<String> services();

    class Routing implements EventInfo {
        private final Collection<String> services;
        private final String adjustToken;
        private final boolean gdprEvent;
        private final Map<String, String> params;

        public Routing(Collection<String> services, String adjustToken) {
            this(services, adjustToken, true, Collections.<String, String>emptyMap());
        }

        public Routing(Collection<String> services, String adjustToken, boolean gdprEvent, Map<String, String> params) {
            this.services = services;
            this.adjustToken = adjustToken;
            this.gdprEvent = gdprEvent;
            this.params = params;
        }

        @Override
        public boolean isGdprEvent() {
            return gdprEvent;
        }

        @Override
        public Map<String, String> params() {
            return params;
        }

        @Override
        public boolean hasAdjustToken() {
            return adjustToken != null && !adjustToken.isEmpty();
        }

        @Override
        public String adjustToken() {
            return adjustToken;
        }

        @Override
        public Collection<String> services() {
            return services;
        }

        @Override
        public String toString() {
            return "EventInfo(services=" + services + ", adjustToken=" + adjustToken + ", gdpr=" + gdprEvent + ", params=" + params + ")";
        }
    }
}
