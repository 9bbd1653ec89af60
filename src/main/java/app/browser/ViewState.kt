/*
 * Describes the browser screen as one of four states, each fixing the loading, error, content and
 * retryable flags. The two error states share ErrorInfo and differ in display: ErrorReloading is
 * inline and retryable, Error is full screen and not retryable. BrowserViewModel starts at
 * IdleState and uses Error for load failures.
 */
package app.browser

internal sealed class ViewState(
    open val isLoading: Boolean,
    open val isError: Boolean,
    open val isContent: Boolean,
    open val isRetryable: Boolean
) {

    interface ErrorInfo {
        val errorMessage: String
        val errorType: ErrorType
        val isFullScreen: Boolean
        val isInline: Boolean
    }

    /**
     * The only state with isContent true.
     */
    object IdleState : ViewState(
        isLoading = false,
        isError = false,
        isContent = true,
        isRetryable = true
    )

    object LoadingState : ViewState(
        isLoading = true,
        isError = false,
        isContent = false,
        isRetryable = false
    )

    /**
     * Data classes compare by type and message, so two equal errors are equal states.
     */
    data class ErrorReloading(
        override val errorType: ErrorType,
        override val errorMessage: String,
    ) : ViewState(
        isLoading = false,
        isError = true,
        isContent = false,
        isRetryable = true
    ), ErrorInfo {

        override val isFullScreen: Boolean = false
        override val isInline: Boolean = true
    }

    data class Error(
        override val errorType: ErrorType,
        override val errorMessage: String,
    ) : ViewState(
        isLoading = false,
        isError = true,
        isContent = false,
        isRetryable = false
    ), ErrorInfo {

        override val isFullScreen: Boolean = true
        override val isInline: Boolean = false
    }
}
