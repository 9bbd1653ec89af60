/*
 * Chooses the personalization endpoint, using the test host for debuggable builds and the
 * production host otherwise.
 */
package com.lorrafen.web.utils

import android.content.Context
import androidx.annotation.Keep
import app.util.isDebuggable

object HostUtils {
    @Keep
    fun getInterstitialMlUrl(context: Context): String {
        return if (context.isDebuggable) {
            "https://cfg-test.config.example/api/v1/personalization"
        } else {
            "https://cfg.config.example/api/v1/personalization"
        }
    }
}
