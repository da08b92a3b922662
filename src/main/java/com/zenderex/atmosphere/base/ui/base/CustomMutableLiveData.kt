/*
 * A MutableLiveData whose setOrPostValue sets the value at once when called on the main thread.
 * From any other thread it queues setValue on the UI thread through ThreadUtils.
 */
package com.zenderex.atmosphere.base.ui.base

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.ThreadUtils

open class CustomMutableLiveData<T> : MutableLiveData<T> {

    constructor() : super()

    constructor(value: T) : super(value)

    fun setOrPostValue(value: T) {
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            setValue(value)
        } else {
            ThreadUtils.runOnUiThread {
                setValue(value)
            }
        }
    }

}
