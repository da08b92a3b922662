/*
 * Removes leftover .wav files. It walks every note of all tabs in a coroutine on
 * ServiceHub.appScope and, for each audio path ending in mp3, deletes a .wav with the same base
 * name in the same folder. Recording-transcription and simultaneous-interpretation notes check
 * only their first item's path. Phonetic-translation notes check every item, and other scenes are
 * skipped.
 */
package com.galtavo.transaient.funs.synchronous

import android.text.TextUtils
import com.blankj.utilcode.util.FileUtils
import com.galtavo.entity.ann.NoteTabType
import com.galtavo.entity.ann.SceneType
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.error.launchTry
import java.io.File

object SynchronizeWav {
    fun init(){
        // Runs in ServiceHub.appScope through launchTry and checks every note.
        ServiceHub.appScope.launchTry {
            ServiceHub.getNote().queryAllNote(NoteTabType.ALLNoteTabType).forEachIndexed { _, noteInfo ->
                when(noteInfo.noteScene){
                    is SceneType.RecordingTranscription -> {
                        extracted(noteInfo.noteInfoItemDetails.getOrNull(0)?.audioLocalPath)
                    }
                    is SceneType.OfflineTranscription -> {}
                    is SceneType.SimultaneousInterpretation -> {
                        extracted(noteInfo.noteInfoItemDetails.getOrNull(0)?.audioLocalPath)
                    }
                    is SceneType.PhoneticTranslation -> {
                        noteInfo.noteInfoItemDetails.forEach {
                            extracted(it.audioLocalPath)
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    // 删除 mp3 音频旁边同名的 wav 文件
    private fun extracted(audioLocalPath: String?) {
        // Null or empty paths are skipped, so the !! below never throws.
        if (!TextUtils.isEmpty(audioLocalPath)) {
            val soundFile = File(audioLocalPath!!)

            // Example: /a/rec.mp3 has extension mp3, so /a/rec.wav is deleted if present; a path
            // without a dot has an empty extension and is left alone.
            if (soundFile.extension.endsWith("mp3")) {
                val fileName = "${soundFile.nameWithoutExtension}.wav"
                val wavPath = File(soundFile.parent, fileName)
                val exists = wavPath.exists()
                wavPath.toString()
                if (exists) {
                    FileUtils.delete(wavPath)
                }
            }
        }
    }
}
