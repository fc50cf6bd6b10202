/*
 * Maps each authentication scene to the six-digit string code in value, numbered from 100001 to
 * 100005.
 */
package com.talsania.drama.data.model

enum class AlicomFusionAuthSceneCode(val value: String) {
    //默认登录注册
    DEFAULT_LOGIN_REGISTER("100001"),

    //修改手机号
    CHANGE_PHONE_NUMBER("100002"),

    //重置密码
    RESET_PASSWORD("100003"),

    //绑定新手机号
    BIND_NEW_PHONE_NUMBER("100004"),

    //校验绑定手机号
    VERIFY_BIND_PHONE_NUMBER("100005")
}
