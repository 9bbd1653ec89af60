package status

/** Outcome of one request to the event server. */
enum class SendResult { OK, DISABLED, ERROR_CONNECTION_NOT_AVAILABLE, ERROR_SERVER_NOT_AVAILABLE }
