/*
 * Pairs an analytics event with its EventInfo in one value.
 */
package com.lorrafen.analytics.event

import events.AnalyticsEvent
import events.EventInfo

data class EventEnvelope(val event: AnalyticsEvent, val meta: EventInfo)
