/*
 * Inherits everything from Umeng's DYCallbackActivity and adds no behavior of its own.
 */
package com.talsania.drama.douyinapi

import com.umeng.socialize.douyin.DYCallbackActivity

class DouYinEntryActivity : DYCallbackActivity()
