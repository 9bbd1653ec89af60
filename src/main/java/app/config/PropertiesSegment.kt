/*
 * Wraps a nullable segment string; toString labels it PropertiesConfig.
 */
package app.config

public data class PropertiesSegment(public val segment: String?) {

    override fun toString(): String = "PropertiesConfig(segment=$segment)"
}
