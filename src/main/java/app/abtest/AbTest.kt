/*
 * Describes one A/B test by its assigned group and its server events.
 */
package app.abtest

interface AbTest {
    val group: String
    val events: List<ServerEvent>
}
