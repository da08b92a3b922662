package com.zenderex.atmosphere.headset

import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.AppStateValue

/**
 * 【HeadsetStatusApi】耳机连通、APP 状态、耳机控制状态等查询与写入。
 */
interface HeadsetStatusApi {

    /**
     * The connection checks are plain booleans and can be called outside a coroutine; the
     * Any?-returning methods suspend.
     */
    fun isEarphoneConnected(): Boolean
    fun isEarphoneConnectedAndCmdPass(): Boolean
    fun isEarphoneConnecting(): Boolean
    fun isCabConnected(): Boolean
    fun isCabConnectedAndCmdPass(): Boolean
    fun isCabConnecting(): Boolean
    suspend fun setEarphoneAppState(appStateValue: AppStateValue): Any?
    suspend fun syncAppState(): Any?
    suspend fun getDeviceInfo(refresh: Boolean): Any?
    suspend fun getCabMac(): Any?
    suspend fun isEarphoneControlMediaOpen(): Any?
    suspend fun setEarphoneControlMediaOpen(open: Boolean): Any?
}
