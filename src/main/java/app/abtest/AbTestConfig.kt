/*
 * Holds the known A/B tests, each keyed by its name.
 */
package app.abtest

interface AbTestConfig {
    val abTests: Map<String, AbTest>
}
