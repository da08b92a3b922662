/*
 * Contract for an SPP command channel: a connection check, and a send that takes a command ID plus
 * a payload and returns a Boolean.
 */
package com.dalsaria.aw01.services.bluetooth.core.spp

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BasePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.IBaseID

/**
 * 2023 耳机经典蓝牙 SPP 通道上的业务指令发送能力。
 */
interface EarphoneSpp2023CommandSender {

    fun isConnected(): Boolean

    fun sendEarphoneCommand(id: IBaseID, payloadInfo: BasePackInfo): Boolean
}
