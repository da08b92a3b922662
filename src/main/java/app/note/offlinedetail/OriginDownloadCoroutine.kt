/*
 * Asks the note interactor for the download address of noteId; a failed call or an empty address
 * ends it with no effect. Otherwise it marks the row at index and position as downloading. It then
 * starts a download keyed "theOriginal_" plus the item's detail id and hands DownloadManager the
 * list's touchHelper.
 */
package app.note.offlinedetail

import android.text.TextUtils
import com.galtavo.entity.ann.DownloadParentBean
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.transaient.ui.note.phonetic_translation.view.OfflineNoteOriginDetailAdapter
import com.galtavo.transaient.ui.note.phonetic_translation.view.OfflineNoteOriginDetailRecyclerView
import app.ble.notify.BluetoothHelpers
import app.download.DownloadManager
import app.note.model.NoteItemWithIndex
import kotlinx.coroutines.CoroutineScope

/**
 * 协程方式下载原文
 */
suspend fun CoroutineScope.originDownload(noteId: String, recyclerView: OfflineNoteOriginDetailRecyclerView, details: NoteInfoItemDetails, index: Int, position: Int, item: NoteInfoItemDetails) {
    val apiResult = BluetoothHelpers.getNoteInteractor(Unit).down(noteId)
    val url = apiResult.getOrNull() ?: ""
    if (!TextUtils.isEmpty(url)) {
        val adapter: OfflineNoteOriginDetailAdapter = recyclerView.adapter
        adapter.updatePlayState("下载", NoteItemWithIndex(index, position, details))
        DownloadManager.download(DownloadParentBean("theOriginal_" + item.noteItemDetailsId, url), recyclerView.touchHelper)
    }
}
