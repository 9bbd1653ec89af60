package sender

/** Outcome of sending one batch; BatchSendResultHandler branches on the declaration order. */
enum class BatchSendResult { ERROR_UNKNOWN, SUCCESS, NO_AD_ID, NO_CONNECTION, SERVER_ERROR, NO_MORE_EVENTS, DISABLED }
