/*
 * Exposes static entry points for ad, banner and diagnostic calls. Every method writes the same
 * severe-level entry to ConsentLogger, ignores its arguments and returns a fixed value. Boolean
 * queries return false, height and time-interval queries return 0, and the rest return nothing. No
 * method keeps state, so the order of calls, including calls made before AdsInit, changes nothing.
 */
package com.lorrafen.ads.unity

import logging.ConsentLogger

object AdsPlugin {
    @JvmStatic
    fun IsRewardedCached(placement: String): Boolean {
        ConsentLogger.instance.severe { "Not implemented" }
        return false
    }

    @JvmStatic
    fun SetAppScreen(screenName: String?) {
        ConsentLogger.instance.severe { "Not implemented" }
    }

    @JvmStatic
    fun EnableInterstitial() {
        ConsentLogger.instance.severe { "Not implemented" }
    }

    @JvmStatic
    fun IsInterstitialCached(placement: String): Boolean {
        ConsentLogger.instance.severe { "Not implemented" }
        return false
    }

    @JvmStatic
    fun SetRemoveAdsPurchased(purchased: Boolean) {
        ConsentLogger.instance.severe { "Not implemented" }
    }

    /**
     * This overload and the one taking availableHeight both return 0, whatever height is passed.
     */
    @JvmStatic
    fun GetBannerHeight(): Int {
        ConsentLogger.instance.severe { "Not implemented" }
        return 0
    }

    @JvmStatic
    fun TrackUserAction() {
        ConsentLogger.instance.severe { "Not implemented" }
    }

    @JvmStatic
    fun UpdateInterDelay() {
        ConsentLogger.instance.severe { "Not implemented" }
    }

    @JvmStatic
    fun EnableRewarded() {
        ConsentLogger.instance.severe { "Not implemented" }
    }

    @JvmStatic
    fun ShowRewarded(placement: String): Boolean {
        ConsentLogger.instance.severe { "Not implemented" }
        return false
    }

    /**
     * params is not read, so any string, including an empty one, gives the same result.
     */
    @JvmStatic
    fun AdsInit(params: String) {
        ConsentLogger.instance.severe { "Not implemented" }
    }

    /**
     * Returns 0L, which a caller cannot tell apart from a measured interval of zero.
     */
    @JvmStatic
    fun GetLastCrashTimeInterval(): Long {
        ConsentLogger.instance.severe { "Not implemented" }
        return 0
    }

    @JvmStatic
    fun ShowMaxMediationDebugger() {
        ConsentLogger.instance.severe { "Not implemented" }
    }

    @JvmStatic
    fun ShowBanner(placement: String, position: String) {
        ConsentLogger.instance.severe { "Not implemented" }
    }

    @JvmStatic
    fun GetBannerHeight(availableHeight: Int): Int {
        ConsentLogger.instance.severe { "Not implemented" }
        return 0
    }

    /**
     * Like the two-argument ShowBanner, this overload only logs; verticalOffsetPx has no effect.
     */
    @JvmStatic
    fun ShowBanner(placement: String, position: String, verticalOffsetPx: Int) {
        ConsentLogger.instance.severe { "Not implemented" }
    }

    @JvmStatic
    fun SetLevelAttempt(levelAttempt: Int) {
        ConsentLogger.instance.severe { "Not implemented" }
    }

    @JvmStatic
    fun ShowInterstitial(placement: String): Boolean {
        ConsentLogger.instance.severe { "Not implemented" }
        return false
    }

    @JvmStatic
    fun DisableRewarded() {
        ConsentLogger.instance.severe { "Not implemented" }
    }

    @JvmStatic
    fun DisableInterstitial() {
        ConsentLogger.instance.severe { "Not implemented" }
    }

    @JvmStatic
    fun IsInterstitialReady(placement: String): Boolean {
        ConsentLogger.instance.severe { "Not implemented" }
        return false
    }

    @JvmStatic
    fun DisableBanner() {
        ConsentLogger.instance.severe { "Not implemented" }
    }

    @JvmStatic
    fun EnableBanner() {
        ConsentLogger.instance.severe { "Not implemented" }
    }

    /**
     * Returns 0L in the same way as GetLastCrashTimeInterval.
     */
    @JvmStatic
    fun GetLastAnrTimeInterval(): Long {
        ConsentLogger.instance.severe { "Not implemented" }
        return 0
    }

    @JvmStatic
    fun HideBanner() {
        ConsentLogger.instance.severe { "Not implemented" }
    }
}
