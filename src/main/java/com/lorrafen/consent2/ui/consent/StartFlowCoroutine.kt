/*
 * On a first start with an update check due, shows CheckingUpdate and awaits the check, then
 * branches on the mode's ordinal. Ordinal 0 shows Loading, waits a second, listens for navigation
 * and awaits the flow starter; 1 only listens; 2 and 3 show the easy consent and open the
 * navigator in default or new-link mode.
 */
package com.lorrafen.consent2.ui.consent

import appupdate.UpdateManager as AppUpdateChecker
import consent.ConsentState as RequestState
import log.ConsentLog as LoggerHolder
import dispatchers.AppDispatchers
import io.reactivex.Completable
import kotlinx.coroutines.delay
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import navigation.OpenMode
import starter.ConsentFlowStarter
import java.util.logging.Level

/**
 * Runs the start of the consent flow: the app update check on a first start,
 * then the step that belongs to the current mode.
 */
internal suspend fun ConsentViewModel.runStartFlow(isFirstStart: Boolean) {
    // On a recreation the update check is skipped, so CheckingUpdate is only ever set by a fresh
    // start.
    if (isFirstStart) {
        if (AppUpdateChecker.getInstance().shouldCheckForUpdate()) {
            stateLiveData.value = ConsentState.CheckingUpdate
            checkForAppUpdate()
        } else {
            val log = LoggerHolder.log
            if (log.isEnabled) {
                log.javaLogger.log(Level.CONFIG, "[ConsentViewModel] No need to check for AppUpdate. Continue..")
            }
        }
    }

    when (mode.ordinal) {
        0 -> {
            // Recreated in the same process: listen again without showing Loading, waiting or
            // starting the flow a second time.
            if (!isFirstStart) {
                listenForNavigation()
                return
            }
            stateLiveData.value = ConsentState.Loading
            withContext(AppDispatchers.background) {
                delay(1000L)
            }
            listenForNavigation()
            val log = LoggerHolder.log
            if (log.isEnabled) {
                log.javaLogger.log(Level.CONFIG, "[ConsentManager] consent flow started")
            }
            Completable.complete().andThen(ConsentFlowStarter(consentManager)).await()
        }

        1 -> listenForNavigation()

        2 -> {
            stateLiveData.value = ConsentState.ShowConsent(RequestState.SHOW_EASY_CONSENT)
            // Opening only on a first start keeps a recreation from opening the navigator a second
            // time.
            if (isFirstStart) {
                navigator.openWithMode(OpenMode.DEFAULT)
            }
        }

        3 -> {
            stateLiveData.value = ConsentState.ShowConsent(RequestState.SHOW_EASY_CONSENT)
            if (isFirstStart) {
                navigator.openWithMode(OpenMode.NEW_LINK)
            }
        }

        else -> throw NoWhenBranchMatchedException()
    }
}
