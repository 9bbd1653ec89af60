/*
 * Forwards main-frame load failures of a WebView to the consent fragment's view model and lets
 * that view model decide whether a url is intercepted. Network errors pass the WebResourceError
 * code and HTTP errors pass the response status code, both into onLoadError, so that method
 * receives either kind of number.
 */
package app.webpage

import log.ConsentLog
import privacysettings.ConsentFragment as WebPageFragment

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import java.util.logging.Level

internal class WebPageClient(
    private val outer: WebPageFragment
) : WebViewClient() {

    public override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceError,
    ) {
        if (request.isForMainFrame) {
            // Network failures give a negative WebViewClient ERROR_ constant here.
            outer.viewModel.onLoadError(error.errorCode)
        }
    }

    public override fun onReceivedHttpError(
        view: WebView,
        request: WebResourceRequest,
        errorResponse: WebResourceResponse,
    ) {
        // Only main-frame failures are passed on, as in onReceivedError.
        if (request.isForMainFrame) {
            // A 404 response passes 404, so it stays apart from the negative network codes.
            outer.viewModel.onLoadError(errorResponse.statusCode)
        }
    }

    public override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest,
    ): Boolean {
        val url = request.url.toString()
        val viewModel = outer.viewModel
        // Every url is logged before handling, whatever the outcome.
        ConsentLog.log(Level.INFO) { "Override url: $url" }
        // Any failure while handling the url lets the WebView load it itself
        return runCatching { viewModel.handleUrlAction(url) }
            .onFailure { error ->
                ConsentLog.log(Level.SEVERE, error) { "Unable to override url: $url" }
            }
            .getOrDefault(false)
    }
}
