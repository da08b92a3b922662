/*
 * Turns an earphone command id plus payload into a business-layer byte frame, and a frame back
 * into a BusinessPackInfo. Both directions go through one BusinessEarphonePackParser, which is
 * created lazily and shared by every call.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.codec

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BusinessPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.BusinessEarphonePackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID

/** SPP 耳机业务层报文编解码。 */
object EarphoneSppBusinessBinaryCodec {

    /**
     * Built on the first pack or unpack call; Kotlin's default lazy is synchronized, so concurrent
     * first calls get the same instance.
     */
    private val parserLazy = lazy { BusinessEarphonePackParser() }

    private fun getParser(): BusinessEarphonePackParser = parserLazy.value

    @JvmStatic
    fun pack(id: EarphoneID, payload: ByteArray): ByteArray {
        val commandPackInfo = BusinessPackInfo()
        // Only ser, cmd and data are set here; the length field keeps its empty default.
        commandPackInfo.ser = id.ser_id
        commandPackInfo.cmd = id.cmd_id
        commandPackInfo.data = payload
        return getParser().onPackSelf(commandPackInfo)
    }

    @JvmStatic
    fun unpack(frame: ByteArray): BusinessPackInfo = getParser().onParser(frame)
}
