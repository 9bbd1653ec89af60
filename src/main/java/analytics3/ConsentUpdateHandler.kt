/*
 * Applies a new consent status to the adapters while holding the controller's lock.
 */
package analytics3

import logging.EventInfoLogs
import consent.ConsentStatus
import java.util.logging.Level
import kotlin.concurrent.withLock

internal class ConsentUpdateHandler(private val controller: AnalyticsControllerImpl) {
  operator fun invoke(consent: ConsentStatus?) {
    controller.lock.withLock {
      EventInfoLogs.appLogger.log(Level.CONFIG) { "Analytics consent acquired: $consent" }
      // A null consent throws NullPointerException here; withLock still releases the lock.
      controller.updateAdapters(consent!!)
    }
  }
}
