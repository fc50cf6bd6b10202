/*
 * Mutable string fields for the payment source, token, versions and app identity, each defaulting
 * to empty, and Serializable for Java serialization.
 */
package com.android.ttcjpaysdk.base

import java.io.Serializable

class PayAppInfo(
    @JvmField var pay_source: String = "",
    @JvmField var token: String = "",
    @JvmField var dypay_version: String = "",
    @JvmField var version: String = "",
    @JvmField var appName: String = "",
    @JvmField var pkgName: String = "",
    @JvmField var appId: String = "",
) : Serializable
