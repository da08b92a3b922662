/*
 * Defines a channel for sending commands to an earphone, each identified by an IBaseID, and for
 * cancelling a pending command or checking whether one is still running. Only those three members
 * are abstract. The shared-SPP members default to doing nothing or to reporting false or null, so
 * an implementation without an SPP channel can leave them out.
 */
package com.dalsaria.aw01.services.bluetooth.service

import android.content.Context
import com.dalsaria.aw01.base.util.xfun.XFunc1
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothOperateResult
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BasePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BusinessPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.IBaseID
import com.dalsaria.aw01.services.bluetooth.core.spp.EarphoneCommandTransport
import com.dalsaria.aw01.services.bluetooth.core.spp.EarphoneSppConnectionObserver

interface IEarphoneCommandChannel {

    /**
     * The result, or null, arrives through callback rather than as a return value, and content may
     * be null.
     */
    fun sendEarphoneCommand(
        context: Context,
        device: BluetoothDeviceCompat,
        id: IBaseID,
        content: BasePackInfo?,
        callback: XFunc1<BluetoothOperateResult<*>?>
    )

    fun cancelPendingEarphoneCommand(commandId: IBaseID): Boolean

    fun isTaskIsRunning(id: IBaseID): Boolean

    fun setEarphoneCommandTransportMode(mode: EarphoneCommandTransport) {}

    /** Returns a function that unregisters the listener; the default one does nothing. */
    fun registerSppBusinessFrameListener(listener: (BusinessPackInfo) -> Unit): () -> Unit {
        return {}
    }

    fun isSppCommandChannelConnected(): Boolean {
        return false
    }

    /**
     * The default makes no connection attempt and reports false, matching the default of
     * isSppCommandChannelConnected.
     */
    fun ensureSppCommandChannelConnected(device: BluetoothDeviceCompat): Boolean {
        return false
    }

    fun getSppCommandChannelMac(): String? {
        return null
    }

    fun sendEarphoneCommandViaSharedSpp(commandId: IBaseID, requestPayload: BasePackInfo): Boolean {
        return false
    }

    fun disconnectSppCommandChannel() {}

    fun addEarphoneSppConnectionObserver(observer: EarphoneSppConnectionObserver) {}

    fun removeEarphoneSppConnectionObserver(observer: EarphoneSppConnectionObserver) {}
}
