/*
 * Room converter that stores a SceneType as its code string and maps a stored code back to the
 * matching SceneType by comparing it against each known constant's code.
 */
package com.galtavo.transaient.proider.note

import androidx.room.TypeConverter
import com.galtavo.entity.ann.SceneType

class SceneTypeConverters {
    /**
     * A null scene type is stored as null.
     */
    @TypeConverter
    fun sceneTypeToString(type: SceneType?): String? = type?.code

    /**
     * A new SceneType needs its own branch here, or stored rows of that type read back as
     * RecordingTranscription.
     */
    @TypeConverter
    fun stringToSceneType(code: String?): SceneType {
        // Branches are tried top to bottom and the first code match wins; null or an unrecognized
        // code falls back to RecordingTranscription, so this never returns null.
        return when (code) {
            SceneType.RecordingTranscription.code -> SceneType.RecordingTranscription
            SceneType.AudioSummary.code -> SceneType.AudioSummary
            SceneType.PhoneticTranslation.code -> SceneType.PhoneticTranslation
            SceneType.SimultaneousInterpretation.code -> SceneType.SimultaneousInterpretation
            SceneType.SpeechSynthesis.code -> SceneType.SpeechSynthesis
            SceneType.AiLyzx.code -> SceneType.AiLyzx
            SceneType.AiDH.code -> SceneType.AiDH
            SceneType.AiDDH.code -> SceneType.AiDDH
            SceneType.OfflineTranscription.code -> SceneType.OfflineTranscription
            SceneType.VideoTranscription.code -> SceneType.VideoTranscription
            SceneType.WelnoVel.code -> SceneType.WelnoVel
            SceneType.AudioVideoTranslation.code -> SceneType.AudioVideoTranslation
            SceneType.CallRecording.code -> SceneType.CallRecording
            SceneType.OfflineCallRecording.code -> SceneType.OfflineCallRecording
            SceneType.OfflineLiveRecording.code -> SceneType.OfflineLiveRecording
            SceneType.ElneZo.code -> SceneType.ElneZo
            else -> SceneType.RecordingTranscription
        }
    }
}
