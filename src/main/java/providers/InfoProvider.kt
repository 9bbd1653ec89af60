package providers

import app.deviceinfo.DeviceInfo

/** Hands the device info to the event modifiers that append device params. */
internal class InfoProvider(val value: DeviceInfo)
