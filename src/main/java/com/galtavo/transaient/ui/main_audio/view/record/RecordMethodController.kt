/*
 * Keeps the current recording method, loads it from the cache, and falls back to the phone when
 * the headset is not connected. On every change it persists the method, notifies one listener and
 * switches the audio source.
 */
package com.galtavo.transaient.ui.main_audio.view.record

import android.util.Log
import androidx.lifecycle.LifecycleOwner
import com.galtavo.entity.ann.IRecordMethod
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.funs.ble.BleManager
import com.galtavo.transaient.funs.record.client.StarrySky

/**
 * 录音方式切换
 */
class RecordMethodController : IRecordMethodController {

    private var mCurrentRecordMethod: IRecordMethod = IRecordMethod.MobilePhone
        set(value) {
            field = value
            Log.e("RecordMethodController", "changeRecordMethod: $value")
        }

    private var listener: (recordMethod: IRecordMethod) -> Unit = {}

    override val currentRecordMethod: IRecordMethod
        get() = mCurrentRecordMethod

    override fun initRecordMethod(owner: LifecycleOwner) {
        mCurrentRecordMethod = ServiceHub.getCacheInterface().getRecordMethod()
        // The fallback goes through changeRecordMethod, so it is also saved and reported, to the
        // no-op default if no listener is set yet.
        if (!mCurrentRecordMethod.isMobilePhone() && !BleManager.twsDevice.isBtConnected) {
            changeRecordMethod(IRecordMethod.MobilePhone)
        }
        // 耳机断开连接时，切换回手机拾音
        BleManager.registerTwsService(owner) { state ->
            if (!state.isBtConnected) {
                changeRecordMethod(IRecordMethod.MobilePhone)
            }
        }
    }


    override fun addRecordMethodListener(listener: (recordMethod: IRecordMethod) -> Unit) {
        Log.e(
            "RecordMethodController",
            "33 addRecordMethodListener: listener=${listener}"
        )
        this.listener = listener
    }

    /**
     * There is no check against the current method: repeating a method still persists, notifies
     * and switches again, and the listener runs before the source switch.
     */
    override fun changeRecordMethod(method: IRecordMethod) {
        mCurrentRecordMethod = method
        ServiceHub.getCacheInterface().saveRecordMethod(method)
        Log.e(
            "RecordMethodController",
            "22 addRecordMethodListener:listener=${listener} "
        )
        listener.invoke(method)
        //切换录音源
        StarrySky.switchRecordMethod(method)
    }

}
