/*
 * Wraps a server JSON reply as an error code, message, optional headers and the nested data
 * object, where code 0 means success.
 */
package com.alralin.empay.model

import com.alralin.empay.utils.ResponseUtils
import org.json.JSONObject

class EMPayResponse {

    var code: Int = -1            //错误码
    var msg: String? = null    //错误描述
    var data: JSONObject? = null  //响应数据文档（JSON 格式）
    var headers: Map<String?, String?>? = null // 响应参数文档

    val isSuccess: Boolean
        get() = (code == 0)

    fun <T> get(key: String?): T? {
        // The cast is unchecked, so a value of the wrong type only fails where the caller uses it
        // as T.
        return if (key != null) data?.opt(key) as T? else null
    }

    companion object {
        fun parser(jsonObject: JSONObject): EMPayResponse {
            val response = EMPayResponse()
            response.code = ResponseUtils.getIntErrorCode(jsonObject)
            response.msg = ResponseUtils.getMessage(jsonObject)
            response.data = jsonObject.optJSONObject("data")
            return response
        }
    }
}
