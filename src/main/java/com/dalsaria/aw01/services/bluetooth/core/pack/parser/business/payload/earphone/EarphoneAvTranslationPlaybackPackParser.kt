/*
 * Handles getting and setting the earphone's audio/video translation playback mode, with one
 * parser for both IDs. Packing chooses by the info's concrete subtype. A query must be marked
 * empty and sends no fields, a set writes playbackMode through rule N0, and a state or ack model
 * throws because those only describe replies. Parsing chooses the subtype from the reply: an empty
 * reply becomes an ack model, and anything else becomes a state model holding the N0 byte as
 * playbackMode.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneAvTranslationPlaybackAckPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneAvTranslationPlaybackPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneAvTranslationPlaybackQueryPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneAvTranslationPlaybackSetPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneAvTranslationPlaybackStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.EarphonePayloadParserRegistrant
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone.EarphoneAvTranslationPlaybackPackRule

/**
 * 获取/设置耳机音视频翻译播放模式 包解析器
 *
 * [EarphoneID.GET_AUDIO_VIDEO_TRANSLATION_PLAYBACK_MODE] & [EarphoneID.SET_AUDIO_VIDEO_TRANSLATION_PLAYBACK_MODE]
 *
 */
class EarphoneAvTranslationPlaybackPackParser :
    AbsPackParser<EarphoneAvTranslationPlaybackPackRule, EarphoneAvTranslationPlaybackPackInfo>() {

    override fun onPackSelf(info: EarphoneAvTranslationPlaybackPackInfo): ByteArray {
        // The when is used as a value without an else branch, so the compiler requires these four
        // subtypes to cover every case. A new subtype must get its own branch here.
        return when (info) {
            is EarphoneAvTranslationPlaybackQueryPackInfo -> {
                // require throws IllegalArgumentException if a query info is not marked empty.
                require(info.isEmptyData) { "查询包必须标记为空负载" }
                toPack()
            }

            is EarphoneAvTranslationPlaybackSetPackInfo -> {
                // A set info always writes its mode. Its isEmptyData flag is not checked in this
                // branch.
                putValue(info.playbackMode, EarphoneAvTranslationPlaybackPackRule.N0).toPack()
            }

            is EarphoneAvTranslationPlaybackStatePackInfo -> {
                // error throws IllegalStateException, so reply models can never be packed by
                // mistake.
                error("不应使用应答模型 [EarphoneAvTranslationPlaybackStatePackInfo] 作为下发负载：$info")
            }

            is EarphoneAvTranslationPlaybackAckPackInfo -> {
                error("不应使用 Ack 模型 [EarphoneAvTranslationPlaybackAckPackInfo] 作为下发负载：$info")
            }
        }
    }

    override fun onParser(sourceData: ByteArray): EarphoneAvTranslationPlaybackPackInfo {
        // A zero-length reply is treated as an acknowledgement with no mode.
        if (sourceData.isEmpty()) return EarphoneAvTranslationPlaybackAckPackInfo()
        // A non-empty reply yields a state model. For a reply byte of 2, playbackMode becomes 2.
        return EarphoneAvTranslationPlaybackStatePackInfo().also { info ->
            if (sourceData.size > 0) {
                info.playbackMode = parserSingleByte(sourceData, EarphoneAvTranslationPlaybackPackRule.N0)
            }
        }
    }

    override fun onDispose() {

    }

    companion object {
        @JvmField
        val REGISTRANT = object : EarphonePayloadParserRegistrant {
            override fun registerTo(map: MutableMap<EarphoneID, AbsPackParser<*, *>>) {
                // The get and set IDs share this one instance.
                val parser = EarphoneAvTranslationPlaybackPackParser()
                map[EarphoneID.GET_AUDIO_VIDEO_TRANSLATION_PLAYBACK_MODE] = parser
                map[EarphoneID.SET_AUDIO_VIDEO_TRANSLATION_PLAYBACK_MODE] = parser
            }
        }
    }
}
