/*
 * Holds the agreement's protocols with their group names and turns the protocols of one group into
 * JSON objects for display.
 */
package com.android.ttcjpaysdk.integrated.counter.outerpay.authorize.bean

import android.text.TextUtils
import com.android.ttcjpaysdk.base.json.CJPayObject
import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.ui.data.CJPayCardProtocolBean
import java.io.Serializable
import org.json.JSONObject

class ProtocolGroupContents(
    var guide_message:String = "",
    var protocol_check_box: String = "0",
    var protocol_group_names: HashMap<String, String> = HashMap(),
    var protocol_list: ArrayList<CJPayCardProtocolBean> = arrayListOf(),
    var tail_guide_message: String = ""
) : CJPayObject,Serializable  {

    /**
     * Returns the protocols whose group equals groupName, in list order, as JSON objects; the
     * result is empty when none match or protocol_list is empty.
     */
    fun getProtocolJsonListByGroup(groupName: String): ArrayList<JSONObject> {
        val protocolList = arrayListOf<JSONObject>()
        protocol_list.forEach { protocolBean ->
            if (TextUtils.equals(groupName, protocolBean.group)) {
                val protocolObject = CJPayJsonParser.toJsonObject(protocolBean)
                // A bean the parser cannot convert is dropped without notice.
                if (protocolObject != null) {
                    protocolList.add(protocolObject)
                }
            }
        }
        return protocolList
    }
}
