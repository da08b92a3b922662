package com.galtavo.transaient.view

import android.os.SystemClock
import android.view.MotionEvent

/** Drags a panel's bar far down and lets it go, as a hand closing the panel does. */
fun SeekBarView.dragDownAndLetGo() {
    val time = SystemClock.uptimeMillis()
    listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to 5000f, MotionEvent.ACTION_UP to 5000f)
        .forEach { (action, y) -> dispatchTouchEvent(MotionEvent.obtain(time, time, action, 0f, y, 0)) }
}
