/*
 * Holds the browser screen state as LiveData, starting at IdleState, and turns each ErrorType into
 * a full-screen Error with a string resource. navigatePending is overridden to post a close event
 * instead of navigating, while reset still reaches the base navigation.
 */
package app.browser

import navigation.RouterAdapter
import resources.ResourceProvider
import app.fragment.NavigatorViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ob.eb.word.game.R

internal class BrowserViewModel(
    private val url: String?,
    private val siteName: String?,
    navigator: RouterAdapter,
    private val resourceProvider: ResourceProvider
) : NavigatorViewModel<RouterAdapter>(navigator) {

    private val mutableState = MutableLiveData<ViewState>(ViewState.IdleState)
    val state: LiveData<ViewState> = mutableState

    private val closeEvent = MutableLiveData<Unit>()
    val closeEvents: LiveData<Unit> = closeEvent

    override fun navigatePending() {
        // postValue may be called from any thread; several posts before the main thread runs
        // deliver only the last.
        closeEvent.postValue(Unit)
    }

    fun showError(errorType: ErrorType) {
        // CONNECTION_ERROR gets the no-connection text; HTTP, SSL and URL errors share one
        // site-error message.
        val errorMessageRes = when (errorType) {
            ErrorType.CONNECTION_ERROR -> R.string.eb_consent_browser_no_connection
            ErrorType.HTTP_ERROR,
            ErrorType.SSL_ERROR,
            ErrorType.URL_ERROR -> R.string.eb_consent_site_connection_error_message
        }
        // Assigning value must happen on the main thread, unlike the postValue used for
        // closeEvent.
        mutableState.value = ViewState.Error(
            errorType = errorType,
            errorMessage = resourceProvider.getString(errorMessageRes)
        )
    }

    fun reset() {
        // Runs the base navigation instead of this class's close event
        super.navigatePending()
    }
}
