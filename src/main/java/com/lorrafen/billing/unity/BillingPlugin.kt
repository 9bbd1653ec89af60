/*
 * Static Unity entry points: one returns a fixed module version string, and each store call takes
 * a params string that it never reads.
 */
package com.lorrafen.billing.unity

object BillingPlugin {
    @JvmStatic
    fun GetModuleVersion(): String {
        return "5.20.10-streamC"
    }

    @JvmStatic
    fun EasyStoreInit(params: String) {
        // no-op
    }

    @JvmStatic
    fun EasyStoreAddProducts(params: String) {
        // no-op
    }

    @JvmStatic
    fun EasyStoreLoad(params: String) {
        // no-op
    }

    @JvmStatic
    fun EasyStoreBuy(params: String) {
        // no-op
    }

    @JvmStatic
    fun EasyStoreConsume(params: String) {
        // no-op
    }
}
