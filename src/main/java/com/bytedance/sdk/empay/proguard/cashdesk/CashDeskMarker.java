package com.bytedance.sdk.empay.proguard.cashdesk;

/**
 * 标记接口，无成员。
 */
public interface CashDeskMarker {

}
