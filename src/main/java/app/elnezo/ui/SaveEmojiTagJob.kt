/*
 * Saves the chosen tag for the dialog's note. Only when the save succeeds does it update
 * note.emojiTag and invoke the dialog callback with the tag.
 */
package app.elnezo.ui

import app.ble.notify.BluetoothHelpers
import com.galtavo.entity.general.EmojiTag
import com.galtavo.transaient.ui.flash_record.details.dialog.LabelDialog
import kotlinx.coroutines.CoroutineScope

suspend fun saveEmojiTag(scope: CoroutineScope, dialog: LabelDialog, tag: EmojiTag) {
    // tag.code!! throws when the code is null.
    if (BluetoothHelpers.getNoteInteractor(Unit).saveEmojiTag(dialog.note.noteNetId, tag.code!!).isSuccess) {
        dialog.note.emojiTag = tag.code
        dialog.callback?.invoke(tag)
    }
}
