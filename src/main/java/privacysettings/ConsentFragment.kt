/*
 * Shows the privacy-settings web page and wires it to PrivacySettingsViewModel. onViewCreated
 * configures the WebView and then observes the view model's live data. State toggles the progress
 * and content views and feeds the error handler. The setup result builds and loads the page URL
 * and restarts the timeout job held on the view model, which full page progress cancels.
 */
package privacysettings

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.fragment.BaseViewModelFragment
import app.webpage.WebPageClient
import com.ob.eb.word.game.R
import kotlinx.coroutines.launch
import navigation.OpenMode
import okhttp3.HttpUrl.Companion.toHttpUrl
import resources.ResourceProvider
import ui.consent.ConsentDialogHandler

/**
 * The privacy-settings screen: the settings web page, loaded with its setup params; the page
 * talks back through `action://` links (see [PrivacySettingsViewModel.handleUrlAction]).
 */
internal class ConsentFragment(
    private val consentDialogHandler: ConsentDialogHandler,
    private val resourceProvider: ResourceProvider
) : BaseViewModelFragment<PrivacySettingsViewModel>(R.layout.eb_consent_fragment_privacy_settings) {

    /** The page-error dialog while it is shown. */
    @JvmField
    var dialog: Dialog? = null

    /**
     * The factory comes from consentDialogHandler invoked with this fragment, then cast; the
     * delegate creates the view model on first access.
     */
    override val viewModel: PrivacySettingsViewModel by viewModels {
        consentDialogHandler.invoke(this) as ViewModelProvider.Factory
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val webView = ViewCompat.requireViewById<WebView>(view, R.id.webView)
        val progress = ViewCompat.requireViewById<View>(view, R.id.progress)
        // JavaScript and DOM storage are set before the first loadUrl, which runs only once
        // setupResultLive emits.
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = WebPageClient(this)
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // the page has loaded: no timeout
                if (newProgress == 100) viewModel.job?.cancel()
            }
        }
        val errorHandler = ConsentDialogHandler(this, 2)
        viewModel.stateLive.observe(viewLifecycleOwner) { state ->
            progress.visibility = if (state.showProgress) View.VISIBLE else View.GONE
            webView.visibility = if (state.showContent) View.VISIBLE else View.INVISIBLE
            errorHandler.invoke(state)
        }
        // addQueryParameter encodes each param, so a value x y is appended as a=x%20y; toHttpUrl
        // throws on a malformed url.
        viewModel.setupResultLive.observe(viewLifecycleOwner) { (url, params) ->
            val pageUrl = url.toHttpUrl().newBuilder()
                .apply { params.forEach { (key, value) -> addQueryParameter(key, value) } }
                .build()
                .toString()
            webView.loadUrl(pageUrl)
            // The timeout starts right after loadUrl, so full progress from this load is what
            // cancels it.
            onPageLoadStarted()
        }
        viewModel.titleLive.observe(viewLifecycleOwner) { requireActivity().title = it }
        viewModel.finishEventLive.observe(viewLifecycleOwner) { viewModel.dismiss() }
        viewModel.accessDataEventLive.observe(viewLifecycleOwner) { (mailto, subject, body) ->
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$mailto"))
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, body)
            // runCatching drops the failure when no app handles mailto, so the screen stays open.
            runCatching { startActivity(intent) }
        }
    }

    /** A page load has started: it fails with 408 unless it completes within 10 s. */
    fun onPageLoadStarted() {
        // Cancelling first keeps at most one timeout running; otherwise a previous load's job
        // could still fire.
        viewModel.job?.cancel()
        viewModel.job = viewModel.viewModelScope.launch { viewModel.OnLoadStartedCoroutine() }
    }

    override fun onDestroyView() {
        // The dialog is dismissed with the view and its reference cleared, so it does not outlive
        // the view.
        dialog?.dismiss()
        dialog = null
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun createParameter(openMode: OpenMode): Bundle {
            val args = Bundle()
            args.putInt("KEY_OPEN_MODE", openMode.id)
            return args
        }
    }
}
