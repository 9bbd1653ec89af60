/*
 * Declares link actions, each pairing a string-resource title with the address the link opens.
 */
package com.lorrafen.consent2.ui.base.navigation

import androidx.annotation.StringRes
import com.ob.eb.word.game.R

internal sealed class LinkAction {
    sealed class UrlAction(
        @StringRes val titleResId: Int,
        val url: String,
    ) : LinkAction() {

        object open_opt_out_privacy_url : UrlAction(
            titleResId = R.string.eb_consent_privacy_policy,
            url = PRIVACY_POLICY_URL
        )
    }

    companion object {
        /**
         * Private, so the address is only reachable through the url of the UrlAction object.
         */
        private const val PRIVACY_POLICY_URL = "https://consent.example/privacy.no-nav#targeted_ad"
    }
}
