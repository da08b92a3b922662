/*
 * Turns a finished quick recording into a saved note. It fills in the metadata, draws a color
 * style and converts the audio file, then saves the note, posts an event and queues the upload. A
 * pending phone-call interruption flag on impl is consumed to show a tip on the top screen, and
 * impl receives SAVE_NOTE last.
 */
package com.galtavo.transaient

import com.blankj.utilcode.util.ThreadUtils
import com.galtavo.entity.ann.NoteTabType
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.event.NoteOperateEventType
import com.galtavo.entity.note.NoteInfo
import com.galtavo.string.R
import com.galtavo.transaient.proider.event.GlobalEvent
import app.audioconvert.ConvertManager
import com.zenderex.atmosphere.protocol.ElneZoEvent
import kotlinx.coroutines.CoroutineScope
import app.elnezo.home.ColorFlashStyle
import app.elnezo.home.ElneZoItemViewModel.FLASH_STYLES
import app.elnezo.home.ElneZoItemViewModel.styles as styleList
import app.reflect.getStringRes
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ActivityUtils
import com.galtavo.transaient.funs.record.RecordingPhoneCallInterruptHelper
import app.note.upload.UploadManager
import java.util.UUID
import kotlin.random.Random

internal class SaveQuickNoteLambda(
    private val impl: AiElneZoOperateImpl,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val note: NoteInfo = NoteInfo(SceneType.ElneZo)
        note.createTimeMillis = System.currentTimeMillis()
        note.noteName = getStringRes(R.string.inspiration_1b4670)
        note.preview = getStringRes(R.string.quickly_recording_your_thoughts_b51814)
        note.noteId = UUID.randomUUID().toString()
        note.noteType = NoteTabType.QuickNoteTabType.type
        // The recording time is multiplied by 1000 and stored as text, e.g. 12 gives "12000".
        note.longTime = (impl.recordTime * 1000).toString()
        // Refill the pool once every color style has been used
        if (styleList.isEmpty()) {
            styleList = FLASH_STYLES.toMutableList()
        }
        // Styles are drawn without replacement, so every style is used once before the pool
        // refills. For example, with three left, an index from 0 to 2 is chosen and removed,
        // leaving two.
        val index: Int = Random.nextInt(styleList.size)
        val style: ColorFlashStyle = styleList[index] as ColorFlashStyle
        styleList.removeAt(index)
        note.colorTemplateTag = style.code.toString()
        // Conversion runs before the save so the stored note points at the converted file, and
        // recordFilePath must be non-null or this throws.
        note.filePath = ConvertManager.convertAndGetPath(note.noteId, impl.recordFilePath!!)
        ServiceHub.getNote().saveNote(note)
        GlobalEvent.postNoteEvent(NoteOperateEventType.SaveNote(note))
        UploadManager.instance.enqueue(note)
        // The flag is cleared before the tip is scheduled, so one flag setting yields at most one
        // tip. The dialog work is posted to the UI thread.
        if (impl.pendingPhoneCallInterruptDialog) {
            impl.pendingPhoneCallInterruptDialog = false
            ThreadUtils.runOnUiThread {
                (ActivityUtils.getTopActivity() as? FragmentActivity)?.let {
                    RecordingPhoneCallInterruptHelper.showAutoSavedTipThenNavigate(it, note) {}
                }
            }
        }
        impl.onElneZoState(ElneZoEvent.SAVE_NOTE)
    }
}
