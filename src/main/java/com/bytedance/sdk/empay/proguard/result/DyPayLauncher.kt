package com.bytedance.sdk.empay.proguard.result

import android.app.Activity
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.HostInfo
import com.android.ttcjpaysdk.ttcjpayapi.IH5PayCallback
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import org.json.JSONObject

object DyPayLauncher {

	/**
	 * 校验支付参数后通过反射拉起 DyPay 支付
	 */
	fun launchPay(payParams: String?, hostInfo: HostInfo?, payChannelClickListener: IH5PayCallback?, frontParams: String?) {
		try {
			// Parsed only to check the string is valid JSON; a null or malformed value throws, the
			// pay call is skipped and the callback is told 2 (failed).
			JSONObject(payParams)
			var showLoading = true
			if (frontParams != null && frontParams.isNotEmpty()) {
				val frontJsonObject = JSONObject(frontParams)
				// 参数埋点
				val eventJsonObject = frontJsonObject.optJSONObject("track_info")
				val callBack = CJPayCallBackCenter.getInstance()
				callBack.a(eventJsonObject)
				// Loading is shown unless "show_loading" is present and equals 0, so an absent key
				// or a non-numeric value keeps it on.
				showLoading = !frontJsonObject.has("show_loading") || frontJsonObject.optInt("show_loading") != 0
			}
			val activity = hostInfo?.getContext()
			if (!invokeDyPay(activity as? Activity, payParams, showLoading, ResultCallbackHandler(payChannelClickListener))) {
				payChannelClickListener?.onResult(2, "")
			}
		} catch (e: Exception) {
			payChannelClickListener?.onResult(2, e.message ?: "")
		}
	}

	/**
	 * The payment library is reached only by reflection, so if its classes or the pay(String,
	 * callback, boolean) method are absent, or the call fails, it returns false and no callback fires.
	 */
	fun invokeDyPay(activity: Activity?, payInfo: String?, showLoading: Boolean, handler: InvocationHandler): Boolean {
		try {
			val dyPayClass = Class.forName("com.ss.android.dypay.api.DyPay")
			val callbackClass = Class.forName("com.ss.android.dypay.api.IDyPayResultCallback")
			val instance: Any = dyPayClass.getConstructor(Activity::class.java)
				.newInstance(activity)
			val payMethod: Method = dyPayClass.getDeclaredMethod("pay", String::class.java, callbackClass, Boolean::class.javaPrimitiveType)
			// The handler receives every call made on the callback interface, since the proxy is
			// built from it.
			val callbackInstance: Any? = Proxy.newProxyInstance(callbackClass.classLoader, arrayOf(callbackClass), handler)
			payMethod.invoke(instance, payInfo, callbackInstance, showLoading)
			return true
		} catch (e: Exception) {
			return false
		}
	}
}
