/*
 * Routes a binary push frame by the scene in its extension data. Speech-synthesis and AI-call TTS
 * scenes pass the audio bytes straight to onSpeechSynthesis. The interpretation and WelnoVel
 * scenes split on the ext type: text goes to that scene's speech dispatcher on msg, and audio is
 * wrapped in chunk metadata and sent to onSimultaneousAutoPlay. Call recording only forwards
 * speech. A frame whose scene matches no branch, or that lacks what its branch needs, is dropped
 * without output.
 */
package com.galtavo.transaient.proider.net.websockt

import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.ann.isAiCallTtsSceneCode
import com.galtavo.transaient.proider.net.websockt.bean.HeadsetTtsWsChunkMeta

internal object WallSocketPushBinaryDispatcher {

    /** 与上一帧间隔超过此值时视为重要分片 */
    private const val PCM_GAP_WARN_MS = 1000L

    /**
     * A chunk counts as important if it is non-stream, has a packet index of 0 or 1, or comes more
     * than 1000 ms after the previous chunk. A missing gap counts as 0, and an unparsable packet
     * index does not make it important.
     */
    private fun logWsPcmTrace(meta: HeadsetTtsWsChunkMeta) {
        val packetIndex = meta.packetIndex?.toLongOrNull()
        WallSocketLogPolicy.shouldLogWsTtsPcmChunk(
            chunkSeq = meta.wsSeq,
            important = meta.isStream == false
                    || (packetIndex != null && packetIndex <= 1L)
                    || (meta.gapMsFromPrev ?: 0L) > PCM_GAP_WARN_MS
        )
    }

    fun dispatch(msg: WallSocketMsg, frame: PushBinaryFrame) {
        val bytes = frame.audioBytes
        val ext = frame.ext
        val audioDir = ext?.audioDirection.orEmpty()
        val scene = ext?.scene
        // Branches are tried in order and the first matching scene wins.
        when {
            scene == SceneType.SpeechSynthesis.code ||
                    scene == SceneType.AiYyhc.code ||
                    scene == SceneType.AiWjYyhc.code ||
                    scene.isAiCallTtsSceneCode() -> {
                // The listener reads several ext fields, and any missing number, task id or text
                // becomes an empty string.
                if (ext == null) return
                msg.mAsrListener?.onSpeechSynthesis(
                    bytes,
                    ext.localNum.orEmpty(),
                    ext.taskId.orEmpty(),
                    ext.text.orEmpty(),
                )
            }

            scene == SceneType.SimultaneousInterpretation.code || scene == SceneType.AudioVideoTranslation.code -> {
                if (ext == null) return
                val speech = ext.speech
                when (ext.type) {
                    "text" -> {
                        speech ?: return
                        msg.dispatchSimultaneousInterpretationPushBinarySpeech(speech)
                    }

                    "audio" -> {
                        val meta = HeadsetTtsWsChunkMetaFactory.fromExt(ext, bytes, audioDir)
                        logWsPcmTrace(meta)
                        msg.mAsrListener?.onSimultaneousAutoPlay(
                            bytes,
                            meta.audioDirection.orEmpty(),
                            meta,
                        )
                    }

                    else -> {
                        // Any type other than text or audio still forwards speech when it is
                        // present.
                        if (speech != null) {
                            msg.dispatchSimultaneousInterpretationPushBinarySpeech(speech)
                        }
                    }
                }
            }

            scene == SceneType.WelnoVel.code -> {
                val outSpeech = ext?.speech
                when (ext?.type) {
                    "audio" -> {
                        // A non-empty direction implies ext was present, because audioDir is empty
                        // whenever ext or its direction is null.
                        if (audioDir.isNotEmpty()) {
                            val meta = HeadsetTtsWsChunkMetaFactory.fromExt(ext, bytes, audioDir)
                            logWsPcmTrace(meta)
                            msg.mAsrListener?.onSimultaneousAutoPlay(
                                bytes,
                                audioDir,
                                meta,
                            )
                        }
                    }

                    "text" -> {
                        outSpeech ?: return
                        msg.dispatchWelnoVelPushBinarySpeech(ext, outSpeech)
                    }

                    else -> {
                        // When ext is null, the type is null and this branch finds no speech, so
                        // nothing is dispatched.
                        if (outSpeech != null) {
                            msg.dispatchWelnoVelPushBinarySpeech(ext, outSpeech)
                        }
                    }
                }
            }

            scene == SceneType.CallRecording.code -> {
                val speech = ext?.speech
                // Call recording has no audio branch, so audio frames are dispatched only if they
                // carry speech.
                when (ext?.type) {
                    "text" -> {
                        speech ?: return
                        msg.dispatchCallRecordingPushBinarySpeech(ext, speech)
                    }

                    else -> {
                        if (speech != null) {
                            msg.dispatchCallRecordingPushBinarySpeech(ext, speech)
                        }
                    }
                }
            }
        }
    }
}
