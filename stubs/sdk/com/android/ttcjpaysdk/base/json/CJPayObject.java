// Stand-in for the CJPay SDK's JSON bean marker (com.android.ttcjpaysdk.base.json.CJPayObject).
package com.android.ttcjpaysdk.base.json;

/** A bean that CJPayJsonParser fills from JSON and writes back, field by field. */
public interface CJPayObject {
}
