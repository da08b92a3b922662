/*
 * Builds a stream identity for headset TTS from scene metadata, choosing one of two data-class
 * variants so that equality and hashing cover exactly the fields that tell streams apart in that
 * scene. fromMeta is the factory here. It returns null instead of a key when the request id is
 * missing, or when the scene is neither audio-video translation nor WelnoVel.
 */
package com.zenderex.atmosphere.headset.av.stream

import com.galtavo.entity.ann.AudioDirection
import com.galtavo.entity.ann.SceneType

/**
 * 按场景区分的耳机 TTS 流标识。
 */
internal sealed class HeadsetTtsStreamKey {
    abstract val taskId: String
    abstract val reqId: String

    /** 通话翻译：按 taskId、reqId 与音频方向区分。 */
    data class Thfy(
        override val taskId: String,
        override val reqId: String,
        @AudioDirection val audioDirection: String,
    ) : HeadsetTtsStreamKey()

    /** 音视频翻译：按 taskId 与 reqId 区分。 */
    data class Yspfy(
        override val taskId: String,
        override val reqId: String,
    ) : HeadsetTtsStreamKey()

    companion object {
        /**
         * reqId 为空、通话翻译缺少 [audioDirection] 或场景不匹配时返回 null。
         */
        fun fromMeta(
            scene: String?,
            taskId: String?,
            reqId: String?,
            audioDirection: String,
        ): HeadsetTtsStreamKey? {
            // A null taskId becomes an empty string and still yields a key. Only reqId must be
            // non-empty.
            val t = taskId.orEmpty()
            val r = reqId.orEmpty()
            if (r.isEmpty()) return null
            return when (scene) {
                SceneType.AudioVideoTranslation.code -> Yspfy(t, r)
                SceneType.WelnoVel.code -> {
                    if (audioDirection.isEmpty()) null else Thfy(t, r, audioDirection)
                }
                else -> null
            }
        }
    }
}
