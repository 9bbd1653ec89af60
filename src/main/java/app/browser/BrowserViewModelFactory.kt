/*
 * Builds BrowserViewModel for a ViewModelProvider from the url, site name, navigator and resource
 * provider it holds, and rejects any other class.
 */
package app.browser

import navigation.RouterAdapter
import resources.ResourceProvider
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class BrowserViewModelFactory(
    private val url: String?,
    private val siteName: String?,
    private val navigator: RouterAdapter,
    private val resourceProvider: ResourceProvider
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts supertypes such as ViewModel, so the unchecked cast holds
        // for them too.
        return if (modelClass.isAssignableFrom(BrowserViewModel::class.java)) {
            BrowserViewModel(
                url = url,
                siteName = siteName,
                navigator = navigator,
                resourceProvider = resourceProvider,
            ) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
