package request

/** The a/b module's request factory; the a/b syncer is handed it and calls none of it. */
class RequestFactory
