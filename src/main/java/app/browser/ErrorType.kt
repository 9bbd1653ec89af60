package app.browser

/**
 * Kind of error the in-app browser shows (BrowserViewModel picks the message from it).
 */
enum class ErrorType {
    CONNECTION_ERROR,
    HTTP_ERROR,
    SSL_ERROR,
    URL_ERROR
}
