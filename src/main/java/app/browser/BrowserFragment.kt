/*
 * Shows a web page in a WebView and switches among the progress, content and error views as the
 * view model's state changes. The view model is built lazily from the fragment's arguments plus
 * the navigator and string provider given to the constructor. The WebView's client is a
 * BrowserWebClient that is handed this fragment.
 */
package app.browser

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import app.fragment.BaseViewModelFragment
import com.ob.eb.word.game.R
import navigation.RouterAdapter
import resources.ResourceProvider

/**
 * The in-app browser of the consent screens: opens the link in "KEY_URL" (titled "KEY_TITLE").
 */
internal class BrowserFragment(
    navigator: RouterAdapter,
    consentTracker: ResourceProvider,
    resourceProvider: ResourceProvider
) : BaseViewModelFragment<BrowserViewModel>(R.layout.eb_consent_fragment_browser) {

    /** The navigator (read from Java by app/db/FactoryTask.java). */
    @JvmField
    val dependency: RouterAdapter = navigator

    /** The strings (read from Java by app/db/FactoryTask.java). */
    @JvmField
    val service: ResourceProvider = resourceProvider

    /**
     * Built on first access, which has to come after the arguments are set, since requireArguments
     * throws when there are none.
     */
    override val viewModel: BrowserViewModel by viewModels {
        BrowserViewModelFactory(
            requireArguments().getString("KEY_URL"),
            requireArguments().getString("KEY_TITLE"),
            dependency,
            service
        )
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireViewById throws if the layout lacks any of these ids.
        val webView = ViewCompat.requireViewById<WebView>(view, R.id.webView)
        val progress = ViewCompat.requireViewById<View>(view, R.id.progress)
        val error = ViewCompat.requireViewById<TextView>(view, R.id.error)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = BrowserWebClient(this)
        viewModel.state.observe(viewLifecycleOwner) { state ->
            progress.visibility = if (state.isLoading) View.VISIBLE else View.GONE
            // INVISIBLE rather than GONE keeps the WebView in the layout while progress or an
            // error is shown.
            webView.visibility = if (state.isContent) View.VISIBLE else View.INVISIBLE
            error.visibility = if (state.isError) View.VISIBLE else View.GONE
            // The cast gives null for every state other than ErrorInfo, which clears the text.
            error.text = (state as? ViewState.ErrorInfo)?.errorMessage
        }
        viewModel.closeEvents.observe(viewLifecycleOwner) { viewModel.reset() }
        // A missing or empty title leaves the activity's title as it was.
        requireArguments().getString("KEY_TITLE")?.takeIf { it.isNotEmpty() }?.let { requireActivity().title = it }
        // The page is loaded only on first creation, not when the fragment is restored from saved
        // state; a missing URL is loaded as an empty string.
        if (savedInstanceState == null) {
            webView.loadUrl(requireArguments().getString("KEY_URL").orEmpty())
        }
    }
}
