package com.galtavo.entity.ann

import com.blankj.utilcode.util.Utils
import com.galtavo.string.R
import com.google.gson.annotations.JsonAdapter

/**
 * Gson always goes through SceneTypeAdapter for this type. JSON carries the localized name and
 * title, but only code is read back. Each object loads its strings from Utils.getApp() on first
 * use and keeps them, so they follow the locale of that moment and need the app context before any
 * SceneType is touched. Several objects share text, such as VideoTranscription with
 * WelnoVel, and OfflineTranscription with RecordingTranscription.
 */
@JsonAdapter(SceneTypeAdapter::class)
sealed class SceneType(
    val code: String, val name: String,
    val title: String,
) {

    // ------------------------CALL------------------------
    /**
     * 通话录音
     */
    data object CallRecording : SceneType(
        code = "thly",
        name = Utils.getApp().getString(R.string.call_recording_2790a0),
        title = Utils.getApp().getString(R.string.call_recording_2790a0)
    )

    /**
     * 通话翻译
     */
    data object WelnoVel : SceneType(
        code = "thfy",
        name = Utils.getApp().getString(R.string.entity_call_translation),
        title = Utils.getApp().getString(R.string.entity_call_translation)
    )

    /**
     * 视频翻译
     */
    data object VideoTranscription : SceneType(
        code = "t-rtc",
        name = Utils.getApp().getString(R.string.entity_call_translation),
        title = Utils.getApp().getString(R.string.entity_call_translation)
    )

    /**
     * 离线通话录音
     */
    data object OfflineCallRecording : SceneType(
        code = "thly-auc",
        name = Utils.getApp().getString(R.string.entity_offline_call_recording),
        title = Utils.getApp().getString(R.string.entity_offline_call_recording)

    )

    // ---------------------------LIVE------------------------
    /**
     * 离线直播录音
     */
    data object OfflineLiveRecording : SceneType(
        code = "xcly-auc",
        name = Utils.getApp().getString(R.string.entity_offline_live_recording),
        title = Utils.getApp().getString(R.string.entity_offline_live_recording)
    )

    // ---------------------------AI------------------------
    /**
     * ai人声合成
     */
    data object AiYyhc : SceneType(
        code = "ai-yyhc",
        name = Utils.getApp().getString(R.string.entity_ai_chat_synthesis),
        title = Utils.getApp().getString(R.string.entity_ai_chat_synthesis)
    )

    /**
     * AiDDH, AiDH and AiSelvevioDDH have the same name and title, so only code tells them apart.
     */
    data object AiDDH : SceneType(
        code = "ai-ddh",
        name = Utils.getApp().getString(R.string.entity_ai_chat),
        title = Utils.getApp().getString(R.string.entity_ai_chat)
    )

    /**
     * Differs from AiDDH only in code, "aidh" against "ai-ddh". Keep the two distinct, since
     * reading JSON maps code alone back to an object.
     */
    data object AiDH : SceneType(
        code = "aidh",
        name = Utils.getApp().getString(R.string.entity_ai_chat),
        title = Utils.getApp().getString(R.string.entity_ai_chat)
    )

    /**
     * Same text as AiSelvevioDdhTts. Codes must stay unique and unchanged for stored JSON to read
     * back.
     */
    data object AiDdhLLMTtS : SceneType(
        code = "ai-ddh-llm-tts",
        name = Utils.getApp().getString(R.string.entity_ai_model_tts),
        title = Utils.getApp().getString(R.string.entity_ai_model_tts)
    )

    /**
     * Same text as AiYyhc. The "aiwj" prefix in code is the only difference.
     */
    data object AiWjYyhc : SceneType(
        code = "aiwj-yyhc",
        name = Utils.getApp().getString(R.string.entity_ai_chat_synthesis),
        title = Utils.getApp().getString(R.string.entity_ai_chat_synthesis)
    )

    /**
     * ai-selvevio-ddh
     */
    data object AiSelvevioDDH : SceneType(
        code = "ai-selvevio-ddh",
        name = Utils.getApp().getString(R.string.entity_ai_chat),
        title = Utils.getApp().getString(R.string.entity_ai_chat)
    )

    /**
     * ai-selvevio-ddh-tts
     */
    data object AiSelvevioDdhTts : SceneType(
        code = "ai-selvevio-ddh-tts",
        name = Utils.getApp().getString(R.string.entity_ai_model_tts),
        title = Utils.getApp().getString(R.string.entity_ai_model_tts)
    )

    /**
     * ai智能笔记
     */
    data object AiLyzx : SceneType(
        code = "ai-lyzx",
        name = Utils.getApp().getString(R.string.entity_ai_smart_notes),
        title = Utils.getApp().getString(R.string.entity_smart_notes)
    )

    // ---------------------------FACETOFACE------------------------

    /**
     * 同声翻译
     */
    data object SimultaneousInterpretation : SceneType(
        code = "tscy",
        name = Utils.getApp().getString(R.string.entity_simultaneous_interpretation),
        title = Utils.getApp().getString(R.string.entity_simultaneous_interpretation)
    )

    /**
     * 音频视频翻译
     */
    data object AudioVideoTranslation : SceneType(
        code = "yspfy",
        name = Utils.getApp().getString(R.string.entity_audio_video_translation),
        title = Utils.getApp().getString(R.string.entity_audio_video_translation)
    )

    /**
     * 音频总结
     */
    data object AudioSummary : SceneType(
        code = "ypzj",
        name = Utils.getApp().getString(R.string.entity_audio_summary),
        title = Utils.getApp().getString(R.string.entity_summary_notes)
    )

    // ---------------------------NOTES------------------------

    /**
     * 转写闪记
     */
    data object ElneZo : SceneType(
        code = "lyzx-flash",
        name = Utils.getApp().getString(R.string.entity_quick_notes),
        title = Utils.getApp().getString(R.string.entity_quick_notes)

    )


    /**
     * 录音转写
     */
    data object RecordingTranscription : SceneType(
        code = "lyzx",
        name = Utils.getApp().getString(R.string.entity_recording_transcription),
        title = Utils.getApp().getString(R.string.entity_recording_transcription)
    )

    /**
     * 离线录音
     */
    data object OfflineTranscription : SceneType(
        code = "lyzx-auc",
        name = Utils.getApp().getString(R.string.entity_recording_transcription),
        title = Utils.getApp().getString(R.string.entity_recording_transcription)
    )

    /**
     * 语音合成
     */
    data object SpeechSynthesis : SceneType(
        code = "yyhc",
        name = Utils.getApp().getString(R.string.entity_speech_synthesis),
        title = Utils.getApp().getString(R.string.entity_synthesis_notes)
    )

    /**
     * 面对面翻译
     */
    data object PhoneticTranslation : SceneType(
        code = "yyfy",
        name = Utils.getApp().getString(R.string.entity_face_to_face_translation),
        title = Utils.getApp().getString(R.string.entity_translate_record)
    )

}
