// Stand-in for the Umeng verify result codes (com.umeng.umverify.UMResultCode).
package com.umeng.umverify;

public final class UMResultCode {
    public static final String CODE_SUCCESS = "600000";
    public static final String CODE_START_AUTHPAGE_SUCCESS = "600001";
    public static final String CODE_ERROR_NO_SIM_FAIL = "600007";
    public static final String CODE_GET_TOKEN_FAIL = "600011";
    public static final String CODE_ERROR_ENV_CHECK_SUCCESS = "600024";

    private UMResultCode() {
    }
}
