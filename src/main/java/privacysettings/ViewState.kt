/*
 * Models the screen's display modes, each of which fixes whether the progress indicator and the
 * content are shown. Loading and content carry no data and are shared as singletons. Error hides
 * both and carries its own title and message.
 */
package privacysettings

internal sealed class ViewState(
    val showProgress: Boolean,
    val showContent: Boolean
) {

    data class Error(
        @JvmField val errorTitle: String,
        @JvmField val errorMessage: String
    ) : ViewState(showProgress = false, showContent = false)

    class LoadingState : ViewState(showProgress = true, showContent = false) {
        companion object {
            @JvmField
            val LOADING = LoadingState()
        }
    }

    class ContentState : ViewState(showProgress = false, showContent = true) {
        companion object {
            @JvmField
            val CONTENT = ContentState()
        }
    }
}
