/*
 * Declares how the recording method is read, initialized with a lifecycle owner, observed by a
 * single listener and changed.
 */
package com.galtavo.transaient.ui.main_audio.view.record

import androidx.lifecycle.LifecycleOwner
import com.galtavo.entity.ann.IRecordMethod

/**
 * 录音方式切换
 */
interface IRecordMethodController {
    val currentRecordMethod: IRecordMethod

    /**
     *  初始化 录音方式
     */
    fun initRecordMethod(owner: LifecycleOwner)

    /**
     * 添加用于观察 recordMethod的changed事件 的监听
     *  并移除原有监听
     */
    fun addRecordMethodListener(listener: (recordMethod: IRecordMethod) -> Unit)

    fun changeRecordMethod(method: IRecordMethod)
}
