/*
 * Encodes and decodes the one-byte playback-mode payload shared by four IDs: call-translation
 * playback mode and remote call-translation output mode, each with a GET and a SET. When sending,
 * a query model packs no field values and a set model packs its playbackMode at N0, while the
 * state and Ack models are rejected. When receiving, the decoder looks only at length: an empty
 * payload means Ack, and otherwise the first byte becomes a state model. This happens whichever of
 * the four IDs the reply came under, because one instance serves them all.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneWelnoVelPlaybackAckPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneWelnoVelPlaybackPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneWelnoVelPlaybackQueryPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneWelnoVelPlaybackSetPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneWelnoVelPlaybackStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.EarphonePayloadParserRegistrant
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone.EarphoneWelnoVelPlaybackPackRule

/**
 * 通话翻译播放模式（本地 / 远端）。
 *
 * 复用四个 ID（`GET_CALL_TRANSLATION_PLAYBACK_MODE` / `SET_CALL_TRANSLATION_PLAYBACK_MODE` /
 * `GET_REMOTE_CALL_TRANSLATION_OUTPUT_MODE` / `SET_REMOTE_CALL_TRANSLATION_OUTPUT_MODE`）；
 * 下发仅支持查询（空载荷）与设置模型。
 * 空应答返回 [EarphoneWelnoVelPlaybackAckPackInfo]，否则返回 1 字节状态值
 * （[EarphoneWelnoVelPlaybackStatePackInfo.playbackMode]）。
 */
class EarphoneWelnoVelPlaybackPackParser : AbsPackParser<EarphoneWelnoVelPlaybackPackRule, EarphoneWelnoVelPlaybackPackInfo>() {
    companion object {
        @JvmField
        val REGISTRANT: EarphonePayloadParserRegistrant = object : EarphonePayloadParserRegistrant {
            override fun registerTo(map: MutableMap<EarphoneID, AbsPackParser<*, *>>) {
                val parser = EarphoneWelnoVelPlaybackPackParser()
                map[EarphoneID.GET_CALL_TRANSLATION_PLAYBACK_MODE] = parser
                map[EarphoneID.SET_CALL_TRANSLATION_PLAYBACK_MODE] = parser
                map[EarphoneID.GET_REMOTE_CALL_TRANSLATION_OUTPUT_MODE] = parser
                map[EarphoneID.SET_REMOTE_CALL_TRANSLATION_OUTPUT_MODE] = parser
            }
        }
    }

    override fun onPackSelf(info: EarphoneWelnoVelPlaybackPackInfo): ByteArray {
        // The when lists all four subtypes with no else branch, so adding a subtype to the model
        // means adding a branch here before this compiles.
        return when (info) {
            is EarphoneWelnoVelPlaybackQueryPackInfo -> {
                // A query model not flagged isEmptyData fails here with IllegalArgumentException
                // before anything is packed.
                require(info.isEmptyData) { "查询包必须标记为空负载" }
                toPack()
            }

            is EarphoneWelnoVelPlaybackSetPackInfo -> {
                putValue(info.playbackMode, EarphoneWelnoVelPlaybackPackRule.N0).toPack()
            }

            is EarphoneWelnoVelPlaybackStatePackInfo -> {
                // State and Ack are the models onParser returns. error() throws
                // IllegalStateException, so packing either one stops with an exception instead of
                // producing bytes.
                error("不应使用应答模型 [EarphoneWelnoVelPlaybackStatePackInfo] 作为下发负载：$info")
            }

            is EarphoneWelnoVelPlaybackAckPackInfo -> {
                error("不应使用 Ack 模型 [EarphoneWelnoVelPlaybackAckPackInfo] 作为下发负载：$info")
            }
        }
    }

    override fun onParser(sourceData: ByteArray): EarphoneWelnoVelPlaybackPackInfo {
        // Zero bytes map to the Ack model. A non-empty reply is read only at N0 into a state
        // model, and any further bytes are ignored here.
        if (sourceData.isEmpty()) return EarphoneWelnoVelPlaybackAckPackInfo()
        val info = EarphoneWelnoVelPlaybackStatePackInfo()
        info.playbackMode = parserSingleByte(sourceData, EarphoneWelnoVelPlaybackPackRule.N0)
        return info
    }

    override fun onDispose() {}
}
