/*
 * Plain value holder for the A/B test map, with data-class equality.
 */
package app.abtest

data class AbTestConfigImpl(override val abTests: Map<String, AbTest>) : AbTestConfig
