/*
 * Combines request sending with a server availability flag and a stream of connection events.
 */
package ets

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

interface EtsConnection : RequestSender {
    fun getAvailability(): MutableStateFlow<Boolean>
    fun isAvailable(): Boolean
    fun getConnectionEvents(): Flow<Boolean>
}
