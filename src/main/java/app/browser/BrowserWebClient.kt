/*
 * Reports WebView load failures to the owning BrowserFragment's view model and sends mailto: and
 * tel: links to other apps. Connection and HTTP errors reach showError only for the main frame, so
 * a failed subframe resource leaves the page in place; SSL errors are reported for any request.
 * Each report goes through outer.viewModel.showError, which picks the message for the error type.
 */
package app.browser

import log.ConsentLog

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import java.util.logging.Level

internal class BrowserWebClient(
    private val outer: BrowserFragment
) : WebViewClient() {

    public override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest?,
        error: WebResourceError,
    ) {
        // Every error code is logged, including subframe ones, before the main-frame filter.
        ConsentLog.log(Level.WARNING) { "[BrowserWebClient] onReceivedError:${error.errorCode}" }
        // A null request counts as not main frame, so no error state is set.
        if (request?.isForMainFrame == true) {
            outer.viewModel.showError(ErrorType.CONNECTION_ERROR)
        }
    }

    public override fun onReceivedHttpError(
        view: WebView,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?,
    ) {
        super.onReceivedHttpError(view, request, errorResponse)
        ConsentLog.log(Level.WARNING) { "[BrowserWebClient] onReceivedHttpError" }
        if (request?.isForMainFrame == true) {
            outer.viewModel.showError(ErrorType.HTTP_ERROR)
        }
    }

    public override fun shouldOverrideUrlLoading(
        webView: WebView,
        request: WebResourceRequest,
    ): Boolean {
        val context = webView.context
        val url = request.url.toString()
        // mailto: and tel: links go to other apps. Returning true keeps the WebView from loading
        // them. If no app handles the intent, the link does nothing.
        // Every other url returns false, so the WebView loads it itself.
        when {
            url.startsWith("mailto:") -> {
                // ACTION_SENDTO with the mailto uri opens an email composer with the address
                // filled in.
                val intent = Intent(
                    Intent.ACTION_SENDTO,
                    Uri.parse(url)
                )
                try {
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                }
                return true
            }
            url.startsWith("tel:") -> {
                // ACTION_DIAL opens the dialer with the number filled in without placing a call.
                val intent = Intent(
                    Intent.ACTION_DIAL,
                    Uri.parse(url)
                )
                try {
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                }
                return true
            }
            else -> return false
        }
    }

    public override fun onReceivedSslError(
        view: WebView?,
        handler: SslErrorHandler?,
        error: SslError?,
    ) {
        // The base WebViewClient implementation cancels the request, so the page is not loaded
        // before the error state is set.
        super.onReceivedSslError(view, handler, error)
        outer.viewModel.showError(ErrorType.SSL_ERROR)
    }
}
