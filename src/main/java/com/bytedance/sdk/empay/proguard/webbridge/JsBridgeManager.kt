/*
 * Singleton facade that forwards bridge registration to JsBridgeRegistry and WebView delegation to
 * BridgeDelegate, so callers work through one object. The two delegate methods catch any Exception
 * that BridgeDelegate throws. They print it and report it through the BridgeService held by this
 * object, and skip the report when that service is null. delegateMessage returns false on failure
 * instead of letting the exception propagate.
 */
package com.bytedance.sdk.empay.proguard.webbridge

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.Lifecycle
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.sdk.bridge.api.BridgeService
import com.bytedance.sdk.bridge.BridgeHandler
import com.bytedance.sdk.empay.proguard.delegate.BridgeDelegate

object JsBridgeManager {

    /**
     * Looked up once, when the object is first initialised, and may be null; both error reports
     * therefore reach it through a safe call.
     */
    private val bridgeService = ServiceManager.getService(BridgeService::class.java)
    val stringBridge: BridgeHandler<String>? = null
    val jsSpec: com.bytedance.sdk.bridge.js.spec.JsSpec? = null
    val jsBridgeSpec: com.bytedance.sdk.bridge.js.spec.JsBridgeSpec? = null

    /**
     * Registration and unregistration forward directly with no try/catch, so failures from the
     * registry reach the caller.
     */
    fun registerBridge(bridgeModule: Any, webView: WebView) {
        JsBridgeRegistry.registerBridge(bridgeModule, webView)
    }

    fun unregisterBridge(bridgeModule: Any, webView: WebView) {
        JsBridgeRegistry.unregisterBridge(bridgeModule, webView)
    }

    fun registerEvent(event: String, privilege: String) {
        JsBridgeRegistry.registerEvent(event, privilege)
    }

    /**
     * 委托 WebView 处理 bridge
     * @param webView 要委托的 WEB 容器
     * @param webViewClient 要委托的 webView 的 client
     * @param lifecycle 视图所依存的生命周期 [androidx.lifecycle.Lifecycle]
     */
    @JvmOverloads
    fun delegateWebView(
        webView: WebView,
        webViewClient: WebViewClient?,
        lifecycle: Lifecycle? = null
    ) {
        // Only Exception is caught, so an Error thrown during delegation still propagates to the
        // caller.
        try {
            BridgeDelegate.delegateWebView(
                webView,
                webViewClient,
                lifecycle
            )
        } catch (throwable: Exception) {
            throwable.printStackTrace()
            bridgeService?.apply {
                // printStackTrace 返回 Unit，上报内容中拼接的是 Unit 的字符串
                reportErrorInfo("JsBridgeManager", "delegateWebView ${throwable.printStackTrace()}")
            }
        }
    }


    /**
     * 对指定容器的调用加以委托处理
     * @param webView 要委托调用的容器
     * @param url 要响应的 url
     * @param lifecycle 视图所依存的生命周期 [androidx.lifecycle.Lifecycle]
     */
    @JvmOverloads
    fun delegateMessage(
        webView: WebView,
        url: String,
        lifecycle: Lifecycle? = null
    ): Boolean {
        return try {
            // The WebView is wrapped before delegation, and on success the Boolean from
            // BridgeDelegate is returned unchanged.
            BridgeDelegate.delegateMessage(
                BridgeDelegate.wrapWebView(webView),
                url,
                lifecycle
            )
        } catch (throwable: Exception) {
            throwable.printStackTrace()
            bridgeService?.apply {
                // printStackTrace 返回 Unit，上报内容中拼接的是 Unit 的字符串
                reportErrorInfo("JsBridgeManager", "delegateMessage ${throwable.printStackTrace()}")
            }
            false
        }
    }

    /**
     * Unlike the two delegate methods this check is not guarded, so anything
     * BridgeDelegate.isBridgeUrl throws reaches the caller.
     */
    fun isBridgeUrl(url: String): Boolean {
        return BridgeDelegate.isBridgeUrl(url)
    }

}
