/*
 * Opens the consent screen in update mode over the current tracked activity, doing nothing when
 * there is none or it is finishing or destroyed.
 */
package consent

import com.lorrafen.consent2.ui.consent.ConsentActivity
import log.ConsentLog
import consent.ui.ConsentScreenType
import utils.isFinishingOrDestroyed

internal suspend fun ConsentManagerImpl.updatePromptCoroutine() {
    ConsentLog.config("[ConsentManager] detected update consent should be shown")
    val activity = consent.activityTracker.currentActivity()
    if (activity != null && !activity.isFinishingOrDestroyed()) {
        ConsentActivity.start(activity, ConsentScreenType.UPDATE)
    }
}
