/*
 * Restarts a TextView's marquee by toggling its selected state; the weak reference makes this a
 * no-op once the view is collected.
 */
package com.galtavo.transaient.ui.view

import android.widget.TextView
import java.lang.ref.WeakReference

class MarqueeRunnable(private val textViewRef: WeakReference<TextView>) : Runnable {
    //定时切换跑马灯开启状态，达到自定义重新跑的目标
    override fun run() {
        val textView = textViewRef.get()
        textView?.let {
            it.isSelected = false
            it.isSelected = true
        }
    }
}
