/*
 * Declares a runtime exception type for device-info errors that carries only a message.
 */
package app.deviceinfo

internal class DeviceInfoException(message: String) : RuntimeException(message)
