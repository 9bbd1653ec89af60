/*
 * EventModifier whose modifyEvent returns at once, leaving each event unchanged.
 */
package modifiers

import events.AnalyticsEvent

class NoopParamsAppender : EventModifier { override suspend fun modifyEvent(event: AnalyticsEvent) {} }
