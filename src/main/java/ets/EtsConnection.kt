package ets

import app.web.SwitchingFlow
import kotlinx.coroutines.flow.MutableStateFlow

interface EtsConnection : RequestSender {
    /**
     * Returns the mutable flow itself, so callers can both observe and emit availability.
     */
    fun getAvailability(): MutableStateFlow<Boolean>
    fun isAvailable(): Boolean
    fun getConnectionEvents(): SwitchingFlow
}
