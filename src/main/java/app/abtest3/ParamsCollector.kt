/*
 * Stores the given parameter map on the owning consent tracker, replacing whatever map that
 * tracker held before.
 */
package app.abtest3

import consent.ConsentTracker

internal class ParamsCollector(
    private val owner: ConsentTracker
) {
    fun collect(params: Map<String, Any?>) {
        this.owner.params = params
    }
}
