/*
 * Declares firmware update operations. Two callback-based syncStartOTA overloads take an
 * IEarphoneOtaListener or an ICabOtaListener, resume and cancel are keyed by an Int type, and
 * there is a suspending firmware version read.
 */
package com.zenderex.atmosphere.headset.server

import com.dalsaria.aw01.services.bluetooth.core.entity.EarphoneFirmwareEntity
import com.dalsaria.aw01.services.bluetooth.core.listener.ICabOtaListener
import com.dalsaria.aw01.services.bluetooth.core.listener.IEarphoneOtaListener
import kotlinx.coroutines.flow.Flow

interface IOtaService {

    fun syncStartOTA(otaFilePath: String, listener: IEarphoneOtaListener)

    fun syncStartOTA(otaFilePath: String, version: Int, listener: ICabOtaListener)

    fun resumeOta(type: Int)

    fun cancelOta(type: Int)

    suspend fun getEarphoneFirmwareVersion(): EarphoneFirmwareEntity

    /**
     * [isCockpit] 是否座舱
     * [otaFilePath] 固件文件路径
     * [remoteVersion] 远端版本号
     */
    fun syncStartOTA(isCockpit: Int, otaFilePath: String, remoteVersion: Int): Flow<Any>
}
