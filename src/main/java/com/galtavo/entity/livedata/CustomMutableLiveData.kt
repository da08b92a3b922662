/*
 * Extends MutableLiveData with setOrPostValue, which calls setValue at once on the main thread and
 * otherwise queues the same setValue call on the UI thread.
 */
package com.galtavo.entity.livedata

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.ThreadUtils

/**
 * 支持线程回调的LiveData
 */
open class CustomMutableLiveData<T> : MutableLiveData<T> {

    constructor() : super()

    constructor(value: T?) : super(value)

    fun setOrPostValue(value: T){
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            setValue(value)
        } else {
            ThreadUtils.runOnUiThread {
                setValue(value)
            }
        }
    }
}
