// Stand-in for the CJPay SDK's coloured text span (com.android.ttcjpaysdk.base.ui.widget.ColorTextSpan).
package com.android.ttcjpaysdk.base.ui.widget

import android.text.style.ForegroundColorSpan

class ColorTextSpan(color: Int) : ForegroundColorSpan(color)
