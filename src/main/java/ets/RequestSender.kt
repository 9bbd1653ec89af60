/*
 * Single suspending entry point that sends an EtsEvent and reports a SendResult.
 */
package ets

import status.SendResult

interface RequestSender {
    suspend fun sendRequest(etsEvent: EtsEvent): SendResult
}
