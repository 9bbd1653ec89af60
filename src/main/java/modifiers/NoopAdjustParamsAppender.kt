/*
 * EventModifier that leaves events unchanged; AdjustParamsAppenderCoroutine holds one.
 */
package modifiers

import events.AnalyticsEvent

class NoopAdjustParamsAppender : EventModifier { override suspend fun modifyEvent(event: AnalyticsEvent) {} }
