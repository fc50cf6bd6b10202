/*
 * Routes a page's bridge messages into JsBridgeRegistry.dispatch along two paths: the JS interface
 * object's call method, and shouldOverrideUrlLoading for URLs starting with MESSAGE_URL. Both
 * paths end in delegate, which drops the message once the given lifecycle is DESTROYED and
 * otherwise parses it into a JSONObject for the registry. delegateWebView turns JavaScript on,
 * adds the interface and replaces the WebView's client with a wrapper that hands non-bridge URLs
 * and page start and finish events to the caller's client.
 */
package com.bytedance.sdk.empay.proguard.delegate;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.lifecycle.Lifecycle;

import com.bytedance.sdk.empay.proguard.webbridge.JsBridgeRegistry;

import org.json.JSONObject;

/**
 * Carries a page's bridge calls to JsBridgeRegistry: a script calls window.ttcjpayNative.call(message), or
 * opens bytedance://dispatch_message/?message=...; answers go to window.ttcjpayBridge._handleMessageFromApp.
 */
public class BridgeDelegate {
    /**
     * The global name under which the interface object appears on the page's window.
     */
    public static final String JS_INTERFACE = "ttcjpayNative";
    private static final String MESSAGE_URL = "bytedance://dispatch_message/";

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public static void delegateWebView(WebView webView, WebViewClient client, Lifecycle lifecycle) {
        webView.getSettings().setJavaScriptEnabled(true);
        // Methods marked @JavascriptInterface are invoked on a background thread of the WebView,
        // not the main thread.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void call(String message) {
                // Posting moves the dispatch onto the WebView's own thread, where WebView methods
                // may be called.
                webView.post(() -> delegate(webView, message, lifecycle));
            }
        }, JS_INTERFACE);
        // The caller's client is replaced: only shouldOverrideUrlLoading, onPageStarted and
        // onPageFinished are passed on to it.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                // A bridge URL is consumed with true and never reaches the caller's client; with
                // no client, other URLs return false so the WebView loads them itself.
                return delegateMessage(view, url, lifecycle) || client != null && client.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (client != null) {
                    client.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (client != null) {
                    client.onPageFinished(view, url);
                }
            }
        });
    }

    /**
     * Returns the same instance unchanged.
     */
    public static WebView wrapWebView(WebView webView) {
        return webView;
    }

    /** Runs the bridge call a bridge url carries; false when the url is no bridge url. */
    public static boolean delegateMessage(WebView webView, String url, Lifecycle lifecycle) {
        if (!isBridgeUrl(url)) {
            return false;
        }
        // getQueryParameter undoes the URL's percent-encoding; a missing or unparseable message is
        // swallowed in delegate, so true is still returned and the URL is consumed.
        delegate(webView, Uri.parse(url).getQueryParameter("message"), lifecycle);
        return true;
    }

    public static boolean isBridgeUrl(String url) {
        // A case-sensitive prefix match; null is never a bridge URL.
        return url != null && url.startsWith(MESSAGE_URL);
    }

    private static void delegate(WebView webView, String message, Lifecycle lifecycle) {
        // A null lifecycle never blocks; a destroyed one drops every later message unanswered.
        if (lifecycle != null && lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        try {
            // Both a JSON parse failure and any exception thrown by the registry end in the catch
            // below.
            JsBridgeRegistry.dispatch(webView, new JSONObject(message));
        } catch (Exception ignored) {
            // a message that is no JSON call is not answered
        }
    }
}
