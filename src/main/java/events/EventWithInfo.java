/*
 * Pairs an event made by AnalyticsEvent.Builder with its EventInfo, so one object carries both the
 * payload and the routing. Every getter and setImmediate forward to the wrapped event, so it stays
 * the only source of name, data, time and the immediate flag. Every EventInfo method forwards to
 * info.
 */
package events;

import android.os.Bundle;

import java.util.Collection;
import java.util.Map;

/**
 * An event together with its routing info; it is itself an {@link EventInfo} through that info.
 */
public class EventWithInfo extends AnalyticsEvent implements EventInfo {

    private final AnalyticsEvent event;
    private final EventInfo info;

    public EventWithInfo(AnalyticsEvent event, EventInfo info) {
        // The superclass stamps its own time here, but getTimestamp returns the wrapped event's
        // time.
        super(event.getData(), event.getName());
        this.event = event;
        this.info = info;
    }

    public AnalyticsEvent getEvent() {
        return event;
    }

    public EventInfo getInfo() {
        return info;
    }

    @Override
    public String getName() {
        return event.getName();
    }

    @Override
    public Bundle getData() {
        return event.getData();
    }

    @Override
    public long getTimestamp() {
        return event.getTimestamp();
    }

    @Override
    public boolean isImmediate() {
        return event.isImmediate();
    }

    @Override
    public void setImmediate(boolean immediate) {
        // Writes to the wrapped event, so isImmediate on either object sees the change.
        event.setImmediate(immediate);
    }

    @Override
    public boolean isGdprEvent() {
        return info.isGdprEvent();
    }

    @Override
    public Map<String, String> params() {
        return info.params();
    }

    @Override
    public boolean hasAdjustToken() {
        return info.hasAdjustToken();
    }

    @Override
    public String adjustToken() {
        return info.adjustToken();
    }

    @Override
    public Collection<String> services() {
        return info.services();
    }

    @Override
    public String toString() {
        return "EventWithInfo(event=" + event + ", info=" + info + ")";
    }
}
