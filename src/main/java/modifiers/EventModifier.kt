/*
 * Contract for suspend steps that alter an AnalyticsEvent, returning nothing.
 */
package modifiers

import events.AnalyticsEvent

interface EventModifier { suspend fun modifyEvent(event: AnalyticsEvent) }
