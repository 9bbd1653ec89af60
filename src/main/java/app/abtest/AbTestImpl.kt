/*
 * A/B test that also keeps the test's name next to its group and events.
 */
package app.abtest

internal data class AbTestImpl(
    val name: String,
    override val group: String,
    override val events: List<ServerEvent>,
) : AbTest
