/*
 * Maps scene code strings to SceneType objects and groups scenes into families for phone-call
 * interrupts and AI call routing. toSceneType is strict and throws on unknown codes, while
 * toSceneTypeOrNull wraps it and returns null instead. The predicates take a nullable receiver and
 * return false for null. The resolve functions choose the Selvevio or default variant of an AI
 * call scene, either from an agent type number or from an existing scene.
 */
package com.galtavo.entity.ann

import com.google.gson.JsonParseException

/**
 * Only this agentType selects the Selvevio scenes; every other value selects the AiDDH variants.
 */
private const val AI_CALL_AGENT_TYPE_SELVEVIO = 2

/**
 * Compares this against each code in turn. A string that matches no code throws
 * JsonParseException, so JSON parsing code gets a Gson parse error instead of a fallback value.
 */
fun String?.toSceneType(): SceneType {
    return when (this) {
        SceneType.RecordingTranscription.code -> SceneType.RecordingTranscription
        SceneType.AudioSummary.code -> SceneType.AudioSummary
        SceneType.PhoneticTranslation.code -> SceneType.PhoneticTranslation
        SceneType.SimultaneousInterpretation.code -> SceneType.SimultaneousInterpretation
        SceneType.SpeechSynthesis.code -> SceneType.SpeechSynthesis
        SceneType.AiLyzx.code -> SceneType.AiLyzx
        SceneType.AiYyhc.code -> SceneType.AiYyhc
        SceneType.AiWjYyhc.code -> SceneType.AiWjYyhc
        SceneType.AiDH.code -> SceneType.AiDH
        SceneType.AiDDH.code -> SceneType.AiDDH
        SceneType.WelnoVel.code -> SceneType.WelnoVel
        SceneType.AudioVideoTranslation.code -> SceneType.AudioVideoTranslation
        SceneType.CallRecording.code -> SceneType.CallRecording
        SceneType.AiDdhLLMTtS.code -> SceneType.AiDdhLLMTtS
        SceneType.AiSelvevioDDH.code -> SceneType.AiSelvevioDDH
        SceneType.AiSelvevioDdhTts.code -> SceneType.AiSelvevioDdhTts
        SceneType.OfflineTranscription.code -> SceneType.OfflineTranscription
        SceneType.VideoTranscription.code -> SceneType.VideoTranscription
        SceneType.ElneZo.code -> SceneType.ElneZo
        SceneType.OfflineCallRecording.code -> SceneType.OfflineCallRecording
        SceneType.OfflineLiveRecording.code -> SceneType.OfflineLiveRecording
        else -> throw JsonParseException("Unknown SceneType code: $this")
    }
}

fun String?.toSceneTypeOrNull(): SceneType? {
    if (this == null || isEmpty()) {
        return null
    }
    // Null and empty input return null before the lookup, and any exception from the strict lookup
    // also becomes null.
    return runCatching { toSceneType() }.getOrNull()
}

fun SceneType?.shouldPauseRecordingOnPhoneCallInterrupt(): Boolean {
    return this == SceneType.RecordingTranscription ||
            this == SceneType.OfflineTranscription ||
        this == SceneType.SimultaneousInterpretation
}

fun SceneType?.shouldAutoSaveNoteOnPhoneCallInterrupt(): Boolean {
    return this == SceneType.AudioVideoTranslation
}

fun SceneType?.shouldStopConversationOnPhoneCallInterrupt(): Boolean {
    return this == SceneType.PhoneticTranslation
}

/**
 * Covers both AI call families, their TTS variants and four other AI scenes.
 */
fun SceneType?.isAiDialogueRecordingScene(): Boolean {
    return this == SceneType.AiLyzx ||
        this == SceneType.AiDH ||
        this == SceneType.AiDDH ||
        this == SceneType.AiSelvevioDDH ||
        this == SceneType.AiDdhLLMTtS ||
        this == SceneType.AiSelvevioDdhTts ||
        this == SceneType.AiYyhc ||
        this == SceneType.AiWjYyhc
}

fun SceneType?.isAiCallSceneFamily(): Boolean {
    return this is SceneType.AiDDH || this is SceneType.AiSelvevioDDH
}

fun SceneType?.isAiCallTtsSceneFamily(): Boolean {
    return this is SceneType.AiDdhLLMTtS || this is SceneType.AiSelvevioDdhTts
}

/**
 * String versions of the two family checks, for raw codes that have not been parsed into a
 * SceneType.
 */
fun String?.isAiCallSceneCode(): Boolean {
    return this == SceneType.AiDDH.code || this == SceneType.AiSelvevioDDH.code
}

fun String?.isAiCallTtsSceneCode(): Boolean {
    return this == SceneType.AiDdhLLMTtS.code || this == SceneType.AiSelvevioDdhTts.code
}

/**
 * Example: agentType 2 gives AiSelvevioDDH; 0, 1 or any other value gives AiDDH.
 */
fun resolveAiCallScene(agentType: Int): SceneType {
    return if (agentType == AI_CALL_AGENT_TYPE_SELVEVIO) {
        SceneType.AiSelvevioDDH
    } else {
        SceneType.AiDDH
    }
}

/**
 * Uses the same agent-type rule as resolveAiCallScene: 2 gives AiSelvevioDdhTts, and any other
 * value gives AiDdhLLMTtS.
 */
fun resolveAiCallTtsScene(agentType: Int): SceneType {
    return if (agentType == AI_CALL_AGENT_TYPE_SELVEVIO) {
        SceneType.AiSelvevioDdhTts
    } else {
        SceneType.AiDdhLLMTtS
    }
}

/**
 * Selvevio call or TTS scenes map to AiSelvevioDdhTts; null and every other scene give AiDdhLLMTtS.
 */
fun SceneType?.resolveAiCallTtsScene(): SceneType {
    // Example: AiDDH maps to AiDdhLLMTtS and AiSelvevioDDH maps to AiSelvevioDdhTts, so a call
    // scene and its TTS scene stay on the same agent branch.
    return when (this) {
        is SceneType.AiSelvevioDDH,
        is SceneType.AiSelvevioDdhTts -> SceneType.AiSelvevioDdhTts
        else -> SceneType.AiDdhLLMTtS
    }
}
