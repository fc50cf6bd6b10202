// Stand-in for the CJPay SDK's JSON field annotation (com.android.ttcjpaysdk.base.json.JsonFieldMark).
package com.android.ttcjpaysdk.base.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonFieldMark {
}
