/*
 * Lists three app kinds, each declared with a fixed integer code; the unknown kind uses -1.
 */
package com.android.ttcjpaysdk.base

enum class AppType(value: Int) {
    TYPE_THIRD_APP(1), TYPE_BROWSER(2), TYPE_UNKNOWN(-1)
}
