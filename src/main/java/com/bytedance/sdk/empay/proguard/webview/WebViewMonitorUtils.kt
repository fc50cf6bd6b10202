/*
 * Static wrappers that forward WebView lifecycle, load and error events to the
 * WebViewMonitorHelper singleton. Each body runs inside runCatching with its result discarded, so
 * any exception from the helper is dropped and the caller's WebView code carries on. initMonitor
 * registers the config that names which WebView class to watch.
 */
package com.bytedance.sdk.empay.proguard.webview

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.android.ttcjpaysdk.base.h5.CJPayWebView
import com.bytedance.android.monitorV2.webview.WebViewMonitorHelper

object WebViewMonitorUtils {

    // 初始化监控 WebViewMonitorHelper
    @JvmStatic
    fun initMonitor() {
        runCatching {
            val config = WebViewMonitorHelper.getInstance().buildConfig()

            // Monitoring is tied to the WebView subclass by its fully qualified class name, and
            // events are grouped under the id string set next.
            config.setWebViewClasses(arrayOf(CJPayWebView::class.java.name))
            config.setBid("cjpay_webview")

            WebViewMonitorHelper.getInstance().addConfig(config)
        }

    }

    @JvmStatic
    fun reportPageFinished(view: WebView?, url: String?) {
        runCatching { WebViewMonitorHelper.getInstance().onPageFinished(view, url) }
    }

    @JvmStatic
    fun reportRequestError(view: WebView?,errorCode: Int, description: String?, failingUrl: String?) {
        runCatching {
            WebViewMonitorHelper.getInstance().handleRequestError(view, errorCode, description, failingUrl)
        }
    }

    @JvmStatic
    fun reportResourceError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        runCatching {
            WebViewMonitorHelper.getInstance().handleRequestError(view, request, error)
        }
    }

    @JvmStatic
    fun reportHttpError(view: WebView?, request: WebResourceRequest?, response: WebResourceResponse?) {
        // Forwards HTTP error responses, a path separate from load errors.
        runCatching {
            WebViewMonitorHelper.getInstance().handleRequestHttpError(view, request, response)
        }
    }

    @JvmStatic
    fun reportPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        runCatching {
            WebViewMonitorHelper.getInstance().onPageStarted(view, url, favicon)
        }
    }

    @JvmStatic
    fun reportProgress(view: WebView?, n: Int) {
        // n is passed on unchanged as the progress value.
        runCatching { WebViewMonitorHelper.getInstance().onProgressChanged(view, n) }
    }

    @JvmStatic
    fun reportViewCreate(webView: WebView?) {
        runCatching { WebViewMonitorHelper.getInstance().handleViewCreate(webView) }
    }

    @JvmStatic
    fun reportLoadUrl(view: WebView?, url: String?) {
        runCatching { WebViewMonitorHelper.getInstance().onLoadUrl(view, url) }
    }

    @JvmStatic
    fun reportGoBack(webView: WebView?) {
        runCatching { WebViewMonitorHelper.getInstance().goBack(webView) }

    }

    @JvmStatic
    fun reportReload(webView: WebView?) {
        runCatching { WebViewMonitorHelper.getInstance().reload(webView) }
    }

    @JvmStatic
    fun reportDestroy(webView: WebView?) {
        // Destroy is reported like every other event, and a helper error here does not stop the
        // caller's own teardown.
        runCatching { WebViewMonitorHelper.getInstance().destroy(webView) }
    }

    @JvmStatic
    fun reportAttached(webView: WebView?){
        runCatching { WebViewMonitorHelper.getInstance().onAttachedToWindow(webView)}
    }

}
