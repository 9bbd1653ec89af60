/*
 * Adapts an ActivityState into a SessionInfo. Each value is read from the wrapped state on every
 * access, so it reflects later changes to that state; only source is held as its own value.
 */
package com.adjust.sdk

import session.SessionInfo

internal data class AdjustSessionInfoImpl(
    private val activityState: ActivityState,
    override val source: SessionInfo.Source,
) : SessionInfo {

    val adId: String?
        get() = activityState.adid
    val uuid: String
        get() = activityState.uuid
    override val sessionCount: Int
        get() = activityState.sessionCount
    val subSessionCount: Int
        get() = activityState.subsessionCount
    val sessionLength: Long
        get() = activityState.sessionLength
    val timeSpentSeconds: Long
        get() = activityState.timeSpent
    val lastInterval: Long
        get() = activityState.lastInterval
}
