/*
 * Speaks either the source text or the translation of one note item through StarrySky speech
 * synthesis. The steps run in a fixed order: an optional stop of the current playback, then
 * setting up synthesis with the row list as listener, then the origin language, then a short pause
 * before the text is sent. Which text goes out depends on type, and empty text sends nothing.
 */
package app.note.offlinedetail

import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.note.phonetic_translation.view.PhoneticTranslationDetailsRecyclerView
import kotlinx.coroutines.delay

// 语音朗读
suspend fun speaKoroutine(
    isStaop: Boolean,
    recyclerView: PhoneticTranslationDetailsRecyclerView,
    that: LifecycleOwner,
    noteInfoItemDetails: NoteInfoItemDetails,
    type: Int
) {
    // When stopping, the end event is sent and the player is released only after a one-second
    // wait, so release follows the end event.
    if (isStaop) {
        StarrySky.sendEndEvent()
        delay(1000)
        recyclerView.player?.release()
    }
    StarrySky.init(
        that,
        SceneType.SpeechSynthesis,
        {
            // The rows' list hears the synthesized speech; nothing is recorded.
            it.initSoundRecording = false
            it.listener = recyclerView
        }
    )
    // The origin language is set only when the item has one.
    noteInfoItemDetails.sourceLanguage?.let { StarrySky.setOriginLanguageBean(it) }
    // A 100 ms pause separates the setup calls above from sending text.
    delay(100)
    if (type == 0) { // 源
        if (!TextUtils.isEmpty(noteInfoItemDetails.details)) {
            // Type 0 sends the details with the source language code, or an empty code when the
            // item has none.
            StarrySky.sendYyhcMessage(
                noteInfoItemDetails.noteItemDetailsId,
                noteInfoItemDetails.details!!,
                noteInfoItemDetails.sourceLanguage?.langCode ?: ""
            )
        }
    } else if (type == 1) { //译
        if (
            !TextUtils.isEmpty(noteInfoItemDetails.translation)
        ) {
            // Type 1 sends the translation with the target language code; any other type sends
            // nothing.
            StarrySky.sendYyhcMessage(
                noteInfoItemDetails.noteItemDetailsId,
                noteInfoItemDetails.translation!!,
                noteInfoItemDetails.targetLanguage?.langCode ?: ""
            )
        }
    }

}
