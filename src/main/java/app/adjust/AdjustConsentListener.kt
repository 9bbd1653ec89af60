package app.adjust

/**
 * Told whether the user consented to the attribution SDK.
 */
interface AdjustConsentListener {
    fun onConsentChanged(consented: Boolean)
}
