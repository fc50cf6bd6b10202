// Stand-in for the CJPay SDK's gateway client (com.android.ttcjpaysdk.base.network.CJPayNetworkManager): posts
// the request form over HttpRequest and reads the gateway's "response" object into the callback's bean.
package com.android.ttcjpaysdk.base.network;

import com.android.ttcjpaysdk.base.json.CJPayJsonParser;

import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

public class CJPayNetworkManager {

    public static <T> f post(String url, Map<String, String> params, Map<String, String> headers, CJPayNetworkCallback<T> callback) {
        return new f(HttpRequest.postForm(url, params, headers, new NetCallback() {
            @Override
            public void onResponse(JSONObject json) {
                JSONObject response = json.optJSONObject("response");
                T bean = CJPayJsonParser.fromJson(response == null ? json : response, beanType(callback));
                if (bean == null) {
                    callback.onFailure("-1", "bad response");
                } else {
                    callback.onSuccess(bean);
                }
            }

            @Override
            public void onFailure(JSONObject error) {
                callback.onFailure(error.optString("error_code"), error.optString("error_message"));
            }
        }));
    }

    @SuppressWarnings("unchecked")
    private static <T> Class<T> beanType(CJPayNetworkCallback<T> callback) {
        Type type = callback.getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (argument instanceof Class) {
                return (Class<T>) argument;
            }
        }
        return null;
    }
}
