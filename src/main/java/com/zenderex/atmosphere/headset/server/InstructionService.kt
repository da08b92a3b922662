package com.zenderex.atmosphere.headset.server

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.dalsaria.aw01.base.util.xfun.XFunc1
import com.dalsaria.aw01.services.bluetooth.BluetoothServiceManager
import com.dalsaria.aw01.services.bluetooth.core.AbsFramePackBluetoothService
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothInstructionResult
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BasePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneAppStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.IBaseID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.AppStateValue

/**
 * Instructions the earbuds and the charging case send on their own (key events, AI keys, state
 * reports): the latest payload of each command, held in one LiveData per command for observers.
 */
class InstructionService {

    private val infos = HashMap<IBaseID, MutableLiveData<BasePayloadPackInfo>>()

    private val instructionCallback = XFunc1<BluetoothInstructionResult<BasePackInfo>> { result ->
        @Suppress("UNCHECKED_CAST")
        result?.let { notifyDataChanged(it as BluetoothInstructionResult<BasePayloadPackInfo>) }
    }

    private val main = Handler(Looper.getMainLooper())

    /**
     * Each update is set on the main thread on its own. A LiveData post that never runs would hold back every later
     * post of that command; an update that never runs here loses only itself.
     */
    private fun update(command: IBaseID, info: BasePayloadPackInfo?) {
        val live = infoOf(command)
        if (Looper.myLooper() == Looper.getMainLooper()) live.value = info else main.post { live.value = info }
    }

    private fun infoOf(command: IBaseID): MutableLiveData<BasePayloadPackInfo> = synchronized(infos) {
        infos.getOrPut(command) { MutableLiveData() }
    }

    fun getInstructionInfo(command: IBaseID): BasePayloadPackInfo? = infoOf(command).value

    /** Keeps the payload of a successful instruction as its command's latest info. */
    fun notifyDataChanged(result: BluetoothInstructionResult<BasePayloadPackInfo>) {
        val command = result.cmd ?: return
        val operateResult = result.operateResult ?: return
        if (!operateResult.isSuccess) return
        val payload = operateResult.resultObj as? BasePayloadPackInfo ?: return
        update(command, payload)
    }

    /** Keeps an app state read from the earbuds as the latest GET_APP_STATE info; null keeps none. */
    fun publishAppStateInstructionCache(state: AppStateValue?) {
        val info = state?.let { EarphoneAppStatePackInfo().apply { value = it.code } }
        update(EarphoneID.GET_APP_STATE, info)
    }

    fun clearInfo(command: IBaseID) {
        update(command, null)
    }

    fun observeInstructionInfoForever(command: IBaseID, observer: Observer<BasePayloadPackInfo>) {
        infoOf(command).observeForever(observer)
    }

    fun subscribeInstructionInfos(command: IBaseID, owner: LifecycleOwner, observer: Observer<BasePayloadPackInfo>) {
        infoOf(command).observe(owner, observer)
    }

    fun removeInstructionInfoObserver(command: IBaseID, observer: Observer<BasePayloadPackInfo>) {
        infoOf(command).removeObserver(observer)
    }

    fun registerEvent(context: Context) {
        (BluetoothServiceManager.getInstance().earphoneService as? AbsFramePackBluetoothService)
            ?.setInstructionResultCallback(context, null, instructionCallback)
    }

    fun unRegisterEvent(context: Context) {
        (BluetoothServiceManager.getInstance().earphoneService as? AbsFramePackBluetoothService)
            ?.setInstructionResultCallback(context, null, null)
    }

    fun registerCabEvent(context: Context) {
        (BluetoothServiceManager.getInstance().cabService as? AbsFramePackBluetoothService)
            ?.setInstructionResultCallback(context, null, instructionCallback)
    }

    fun unRegisterCabEvent(context: Context) {
        (BluetoothServiceManager.getInstance().cabService as? AbsFramePackBluetoothService)
            ?.setInstructionResultCallback(context, null, null)
    }
}
