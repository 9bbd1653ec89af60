/*
 * Static cross-promo entry points: both show calls return false and initialization does nothing.
 */
package com.lorrafen.crosspromo.unity

object CrossPromoPlugin {
    @JvmStatic
    fun CrossPromoShow(): Boolean {
        return false
    }

    @JvmStatic
    fun CrossPromoShowRewarded(): Boolean {
        return false
    }

    @JvmStatic
    fun CrossPromoInit() {
    }
}
