/*
 * Fixes the JVM class name of these top-level functions as HeadsetInfoKt for Java callers.
 */
@file:JvmName("HeadsetInfoKt")

package com.zenderex.atmosphere.headset.bean

import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.ThreadUtils

/**
 * 在主线程通过 [MutableLiveData.setValue] 写值。
 */
fun <T> MutableLiveData<T>.setMainValue(value: T) {
    // When this is called off the main thread, the value is set later on the UI thread, so it may
    // not be visible yet when this function returns.
    ThreadUtils.runOnUiThread {
        this.value = value
    }

}
