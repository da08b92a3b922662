/*
 * Works like the original-text download but for the phonetic translation list. The address comes
 * from down(noteId), and a failed call or an empty address does nothing. Otherwise the row is
 * marked as downloading and DownloadManager gets the list's playbackCallback.
 */
package app.note.offlinedetail

import android.text.TextUtils
import com.galtavo.entity.ann.DownloadParentBean
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.transaient.ui.note.phonetic_translation.view.PhoneticTranslationAdapter
import com.galtavo.transaient.ui.note.phonetic_translation.view.PhoneticTranslationDetailsRecyclerView
import app.ble.notify.BluetoothHelpers
import app.download.DownloadManager
import app.note.model.NoteItemWithIndex
import kotlinx.coroutines.CoroutineScope

/**
 * 协程方式下载原文
 */
suspend fun CoroutineScope.phoneticDownload(noteId: String, recyclerView: PhoneticTranslationDetailsRecyclerView, details: NoteInfoItemDetails, index: Int, position: Int, item: NoteInfoItemDetails) {
    // The address depends only on noteId; details, index, position and item shape only the row
    // state and the download key.
    val apiResult = BluetoothHelpers.getNoteInteractor(Unit).down(noteId)
    val url = apiResult.getOrNull() ?: ""
    if (!TextUtils.isEmpty(url)) {
        val adapter: PhoneticTranslationAdapter = recyclerView.translationAdapter
        adapter.updatePlayState("下载", NoteItemWithIndex(index, position, details))
        // position is the role here: 1 (translation) gets the "translation_" prefix, others "theOriginal_".
        DownloadManager.download(DownloadParentBean((if (position == 1) "translation_" else "theOriginal_") + item.noteItemDetailsId, url), recyclerView.playbackCallback)
    }
}
