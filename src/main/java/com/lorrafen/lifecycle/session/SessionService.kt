/*
 * Runs as a started-only Android service whose task-removal callback stops the tracked session.
 * When the app's task is removed, it reads the shared session tracker and checks whether any
 * tracked activity is still started. If one is, it only logs that the stop was skipped. Otherwise
 * it clears pending handler messages and switches the session to stopped.
 */
package com.lorrafen.lifecycle.session

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.content.Context
import core.Core as Lifecycle
import app.lifecycle.ActivityStates
import app.lifecycle.ActivityTrackerImpl
import app.session.Constants
import app.session.SessionTrackerImpl
import java.util.logging.Level
import logging.Logger2

class SessionService : Service() {

    /**
     * Binding returns null, so clients can only start and stop this service, through start and
     * stop below.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_NOT_STICKY: if the system kills the process, the service is not recreated unless a
        // new start intent arrives.
        return START_NOT_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        // The safe cast yields null for any other tracker type, and then nothing happens.
        val sessionTracker = Lifecycle.instance.tracker.sessionTracker as? SessionTrackerImpl
        if (sessionTracker != null) {
            val activityCounter = sessionTracker.activityCounter
            // A non-null result means some tracked activity is still in STARTED, so the app counts
            // as active and the session is kept.
            if (activityCounter.findTopActivity(activityCounter.activities, intArrayOf(ActivityStates.STARTED)) != null) {
                val log = Logger2.log
                val level = Level.FINE
                if (log.enabled) {
                    log.logger.log(level, "[Session] Force stop skipped, app is active")
                }
            } else {
                val log = Logger2.log
                val level = Level.INFO
                if (log.enabled) {
                    log.logger.log(level, "[Session] Force stop")
                }
                // Queued messages with this code are removed before the state switch, so none that
                // was queued earlier is handled after the session is stopped.
                sessionTracker.handler.removeMessages(100500)
                sessionTracker.switchState(Constants.SESSION_STATE_STOPPED)
            }
        }
    }

    companion object {
        const val ZERO = 0

        fun start(context: Context) {
            context.startService(Intent(context, SessionService::class.java))
        }

        fun stop(context: Context) {
            context.stopService(Intent(context, SessionService::class.java))
        }
    }
}
