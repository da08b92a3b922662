/*
 * Adapts EarphoneService to the EarphoneSpp2023CommandSender interface so commands go out over the
 * shared SPP channel; both methods pass straight through to the service, and the adapter keeps no
 * state of its own.
 */
package com.zenderex.atmosphere.headset.spp

import com.dalsaria.aw01.services.bluetooth.core.EarphoneService
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BasePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.IBaseID
import com.dalsaria.aw01.services.bluetooth.core.spp.EarphoneSpp2023CommandSender

/**
 * 通过 [EarphoneService.sendEarphoneCommandViaSharedSpp] 经共享 SPP 通道发送耳机指令。
 */
internal class EarphoneSharedSppSendAdapter(
    private val earphoneService: EarphoneService,
) : EarphoneSpp2023CommandSender {

    override fun isConnected(): Boolean = earphoneService.isSppCommandChannelConnected()

    /**
     * The result is the service's own return value, passed back unchanged.
     */
    override fun sendEarphoneCommand(id: IBaseID, payloadInfo: BasePackInfo): Boolean =
        earphoneService.sendEarphoneCommandViaSharedSpp(id, payloadInfo)
}
