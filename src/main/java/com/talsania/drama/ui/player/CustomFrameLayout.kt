package com.talsania.drama.ui.player

import android.content.Context
import android.view.MotionEvent
import android.widget.FrameLayout

class CustomFrameLayout(context: Context) : FrameLayout(context) {
    // Takes down and up events away from the children so this layout handles them itself.
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Intercepting DOWN routes the whole gesture, moves included, to this layout's
        // onTouchEvent, so children receive none of it.
        return ev.action == MotionEvent.ACTION_DOWN || ev.action == MotionEvent.ACTION_UP
    }
}
