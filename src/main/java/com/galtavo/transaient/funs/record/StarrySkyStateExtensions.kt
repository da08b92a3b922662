/*
 * Converts between the StarrySkyState event hierarchy and the flat StarrySkyStateCompat holder, in
 * both directions. toCompat tags each state with a StateType and copies only the fields that state
 * carries, wrapping byte arrays in ByteArrayCompat. toStarrySkyState reads that tag to pick the
 * constructor and takes the same fields back, unwrapping arrays through data. Several states share
 * one compat field, such as asrData, ext or result, so only the type tells which state the values
 * belong to.
 */
package com.galtavo.transaient.funs.record

/**
 * 将 [StarrySkyState] 转换为 [StarrySkyStateCompat]
 *
 * @return 转换后的 [StarrySkyStateCompat]
 */
fun StarrySkyState.toCompat(): StarrySkyStateCompat {
    // With no else branch, this when must cover every StarrySkyState subtype, so a new subtype
    // will not compile until it is mapped here. Each branch passes only its own fields by name and
    // leaves the other compat parameters at their defaults. Example: RecordAmplitudeListener with
    // max 1200 becomes a compat of type AMPLITUDE with maxAmplitude 1200, and toStarrySkyState
    // turns it back into RecordAmplitudeListener(1200).
    return when (this) {
        is StarrySkyState.OnFailed -> StarrySkyStateCompat(
            type = StateType.ON_FAILED,
            errorEvent = this.errorEvent
        )
        is StarrySkyState.RecordState -> StarrySkyStateCompat(
            type = StateType.RECORDING,
            recorderState = this.state
        )
        is StarrySkyState.RecordAmplitudeListener -> StarrySkyStateCompat(
            type = StateType.AMPLITUDE,
            maxAmplitude = this.max
        )
        is StarrySkyState.RecordTimeElapsedInMillis -> StarrySkyStateCompat(
            type = StateType.TIME_ELAPSED,
            timeElapsed = this.time
        )
        is StarrySkyState.LongConnect -> StarrySkyStateCompat(
            type = StateType.LONG_CONNECT,
            wsId = this.wsId,
            wsAppKey = this.wsAppKey
        )
        is StarrySkyState.OfflineResult -> StarrySkyStateCompat(
            type = StateType.OFFLINE_RESULT,
            taskId = this.taskId,
            errorCode = this.errorCode,
            msg = this.msg
        )
        is StarrySkyState.RecordingFile -> StarrySkyStateCompat(
            type = StateType.RECORDING_FILE,
            file = this.file
        )
        is StarrySkyState.AsrLyzxResult -> StarrySkyStateCompat(
            type = StateType.ASR_LYZX_RESULT,
            asrData = this.data,
            isSentence = this.isSentence
        )
        is StarrySkyState.AsrEmotionResult -> StarrySkyStateCompat(
            type = StateType.ASR_LYZX_EMOTION,
            st = this.st
        )
        is StarrySkyState.AsrAiCallResult -> StarrySkyStateCompat(
            type = StateType.ASR_AI_CALL_RESULT,
            asrData = this.data,
            isSentence = this.isSentence
        )
        is StarrySkyState.tscyResult -> StarrySkyStateCompat(
            type = StateType.TSCY_RESULT,
            ext = this.ext
        )
        is StarrySkyState.tscyVoiceResult -> StarrySkyStateCompat(
            type = StateType.TSCY_VOICE_RESULT,
            result = ByteArrayCompat(this.result)
        )
        is StarrySkyState.YyfyResult -> StarrySkyStateCompat(
            type = StateType.YYFY_RESULT,
            ext = this.ext
        )
        is StarrySkyState.SpeechSynthesis -> StarrySkyStateCompat(
            type = StateType.YYFY_SYNTHESIS,
            result = ByteArrayCompat(result),
            id = id,
            text = text,
            num = num
        )
        is StarrySkyState.CallRecordingResult -> StarrySkyStateCompat(
            type = StateType.CALL_RECORDING_RESULT,
            asrData = this.data,
            isSentence = this.isSentence
        )
        is StarrySkyState.RecordAudioChunkCaptured -> StarrySkyStateCompat(
            type = StateType.RECORD_AUDIO_CHUNK,
            result = ByteArrayCompat(mByteArray)
        )
        // ScoFallbackToPhoneMic carries no data, so it is matched by equality instead of with is,
        // and only its type is stored; toStarrySkyState hands back the same value.
        StarrySkyState.ScoFallbackToPhoneMic -> StarrySkyStateCompat(type = StateType.SCO_FALLBACK_TO_PHONE_MIC)
        // The chunk meta is not kept, so rebuilt voice results carry none.
        is StarrySkyState.ThfyVoiceResult -> StarrySkyStateCompat(
            type = StateType.THFY_VOICE_RESULT,
            result = ByteArrayCompat(result),
            audioDirection = audioDirection
        )
        // Like the SCO fallback, welnoVelResult is matched as a value and keeps nothing but its
        // StateType.
        StarrySkyState.welnoVelResult -> StarrySkyStateCompat(type = StateType.WELNO_VEL_RESULT)
        is StarrySkyState.WelnoVelStreamResult -> StarrySkyStateCompat(
            type = StateType.WELNO_VEL_STREAM_RESULT,
            ext = this.ext
        )
        is StarrySkyState.YspfyVoiceResult -> StarrySkyStateCompat(
            type = StateType.YSPFY_VOICE_RESULT,
            result = ByteArrayCompat(result)
        )
        is StarrySkyState.yspfyResult -> StarrySkyStateCompat(
            type = StateType.YSPFY_RESULT,
            ext = this.ext
        )
    }
}

/**
 * 将 [StarrySkyStateCompat] 转换为 [StarrySkyState]
 *
 * @return 转换后的 [StarrySkyState]
 * @throws IllegalStateException 当必需的字段为null时抛出异常
 */
fun StarrySkyStateCompat.toStarrySkyState(): StarrySkyState {
    // Every StateType constant has a branch, so this when is exhaustive without else. A missing
    // required field throws IllegalStateException rather than producing a partial state, while
    // errorCode, msg, isSentence and num are passed through with no null check.
    return when (type) {
        // ON_FAILED is the only branch that substitutes a default instead of throwing: a missing
        // errorEvent becomes StarrySkyErrorEvent.OtherError, so a failure is still reported.
        StateType.ON_FAILED -> StarrySkyState.OnFailed(
            errorEvent ?: StarrySkyErrorEvent.OtherError
        )

        StateType.RECORDING -> StarrySkyState.RecordState(
            recorderState ?: throw IllegalStateException("RecorderState is null for RECORDING")
        )

        StateType.AMPLITUDE -> StarrySkyState.RecordAmplitudeListener(
            maxAmplitude ?: throw IllegalStateException("maxAmplitude is null for AMPLITUDE")
        )

        StateType.TIME_ELAPSED -> StarrySkyState.RecordTimeElapsedInMillis(
            timeElapsed ?: throw IllegalStateException("timeElapsed is null for TIME_ELAPSED")
        )

        // Both ids are required; wsId is checked first, so when both are null the message names
        // wsId.
        StateType.LONG_CONNECT -> StarrySkyState.LongConnect(
            wsId ?: throw IllegalStateException("wsId is null for LONG_CONNECT"),
            wsAppKey ?: throw IllegalStateException("wsAppKey is null for LONG_CONNECT")
        )

        // Only taskId is required here; errorCode and msg go through exactly as stored.
        StateType.OFFLINE_RESULT -> StarrySkyState.OfflineResult(
            taskId ?: throw IllegalStateException("taskId is null for OFFLINE_RESULT"),
            errorCode,
            msg
        )

        StateType.RECORDING_FILE -> StarrySkyState.RecordingFile(
            file ?: throw IllegalStateException("file is null for RECORDING_FILE")
        )

        // The ASR_LYZX_RESULT, ASR_AI_CALL_RESULT and CALL_RECORDING_RESULT branches read the same
        // asrData and isSentence fields, so the type alone decides which of the three results is
        // rebuilt.
        StateType.ASR_LYZX_RESULT -> StarrySkyState.AsrLyzxResult(
            asrData ?: throw IllegalStateException("asrData is null for ASR_LYZX_RESULT"),
            isSentence
        )

        StateType.ASR_AI_CALL_RESULT -> StarrySkyState.AsrAiCallResult(
            asrData ?: throw IllegalStateException("asrData is null for ASR_AICALL_RESULT"),
            isSentence
        )

        StateType.TSCY_RESULT -> StarrySkyState.tscyResult(
            ext ?: throw IllegalStateException("ext is null for TSCY_RESULT")
        )

        StateType.YYFY_RESULT -> StarrySkyState.YyfyResult(
            ext ?: throw IllegalStateException("ext is null for YYFY_RESULT")
        )

        // toCompat does not store the first constructor argument of SpeechSynthesis, so the
        // rebuilt state always gets the literal 0 there; result, id and text are required, and num
        // is copied as is.
        StateType.YYFY_SYNTHESIS -> StarrySkyState.SpeechSynthesis(
            0,
            result = result?.data ?: throw IllegalStateException("result is null for YYFY_SYNTHESIS"),
            id = id ?: throw IllegalStateException("id is null for YYFY_SYNTHESIS"),
            text = text ?: throw IllegalStateException("text is null for YYFY_SYNTHESIS"),
            num = num
        )

        // toCompat always stores the voice array, so an empty array survives the round trip.
        StateType.TSCY_VOICE_RESULT -> StarrySkyState.tscyVoiceResult(
            result?.data ?: throw IllegalStateException("ext is null for TSCY_RESULT")
        )

        StateType.ASR_LYZX_EMOTION -> StarrySkyState.AsrEmotionResult(
            st ?: throw IllegalStateException("ext is null for TSCY_RESULT")
        )

        StateType.CALL_RECORDING_RESULT -> StarrySkyState.CallRecordingResult(
            asrData ?: throw IllegalStateException("asrData is null for CALL_RECORDING_RESULT"),
            isSentence
        )

        // The chunk bytes come back from the ByteArrayCompat that toCompat created, unwrapped
        // through data.
        StateType.RECORD_AUDIO_CHUNK -> StarrySkyState.RecordAudioChunkCaptured(
            result?.data ?: throw IllegalStateException("result is null for RECORD_AUDIO_CHUNK")
        )

        StateType.SCO_FALLBACK_TO_PHONE_MIC -> StarrySkyState.ScoFallbackToPhoneMic

        // Both the audio bytes and audioDirection must be present; a compat that has the bytes but
        // no direction throws on the second check.
        StateType.THFY_VOICE_RESULT -> StarrySkyState.ThfyVoiceResult(
            result?.data ?: throw IllegalStateException("result is null for THFY_VOICE_RESULT"),
            audioDirection ?: throw IllegalStateException("audioDirection is null for THFY_VOICE_RESULT")
        )

        StateType.WELNO_VEL_RESULT -> StarrySkyState.welnoVelResult

        // ext is the same field used by TSCY_RESULT, YYFY_RESULT and YSPFY_RESULT, so only the
        // type separates these results.
        StateType.WELNO_VEL_STREAM_RESULT -> StarrySkyState.WelnoVelStreamResult(
            ext ?: throw IllegalStateException("ext is null for WELNO_VEL_STREAM_RESULT")
        )

        StateType.YSPFY_VOICE_RESULT -> StarrySkyState.YspfyVoiceResult(
            result?.data ?: throw IllegalStateException("result is null for YSPFY_VOICE_RESULT")
        )

        StateType.YSPFY_RESULT -> StarrySkyState.yspfyResult(
            ext ?: throw IllegalStateException("ext is null for YSPFY_RESULT")
        )
    }
}
