package com.lorrafen.rate.unity

// Unity entry points for the rate dialog; every call is a no-op.
object RateDialogPlugin {
    @JvmStatic
    fun RateInit() {}

    @JvmStatic
    fun RateDialogShow(): Boolean = false

    /**
     * Both overloads return false, so callers never see a dialog shown.
     */
    @JvmStatic
    fun RateDialogShow(params: String): Boolean = false
}
