/*
 * Exception carrying an integer code and a required message, compared by value.
 */
package app.adconfig

data class ConfigRequestException(
    val code: Int,
    override val message: String,
) : Exception()
