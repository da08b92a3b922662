/*
 * Speaks a row's text by speech synthesis. When download is set, it first sends the end event,
 * waits a second and releases the list's player. It then sets up StarrySky for synthesis, sets the
 * source language and sends the text after 100 ms. flag 0 speaks details in the source language
 * and flag 1 the translation in the target language; any other flag or empty text sends nothing.
 */
package app.note.offlinedetail

import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.note.phonetic_translation.view.OfflineNoteOriginDetailRecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * 协程方式播放语音合成
 */
suspend fun CoroutineScope.speechPlayback(download: Boolean, recyclerView: OfflineNoteOriginDetailRecyclerView, lifecycleOwner: LifecycleOwner, data: NoteInfoItemDetails, flag: Int) {
    if (download) {
        StarrySky.sendEndEvent()
        delay(1000)
        recyclerView.player?.release()
    }
    StarrySky.init(lifecycleOwner, SceneType.SpeechSynthesis) {
        // The rows' list hears the synthesized speech; nothing is recorded.
        it.initSoundRecording = false
        it.listener = recyclerView
    }
    // sourceLanguage must be set; a null value throws here.
    StarrySky.setOriginLanguageBean(data.sourceLanguage!!)
    delay(100)
    when (flag) {
        0 -> {
            if (!TextUtils.isEmpty(data.details)) {
                StarrySky.sendYyhcMessage(data.noteItemDetailsId, (data.details)!!, data.sourceLanguage?.langCode ?: "")
            }
        }

        1 -> {
            if (!TextUtils.isEmpty(data.translation)) {
                StarrySky.sendYyhcMessage(data.noteItemDetailsId, (data.translation)!!, data.targetLanguage?.langCode ?: "")
            }
        }
    }
}
