package batchsend

/** Outcome of sending one immediate event. */
enum class SendResult { EMPTY, SUCCEED, SKIP_NO_ADJUST_ID, SKIP_NO_CONNECTION, SKIP_SERVER_NA, ERROR_PERSISTENT, ERROR_UNKNOWN }
