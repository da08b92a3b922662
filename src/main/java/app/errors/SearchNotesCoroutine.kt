/*
 * Fetches further search results for a NoteNameSection. It posts only the server notes that are
 * not already held locally as cloud notes, and ends the load-more state in either case.
 */
package app.errors

import android.text.TextUtils
import com.galtavo.entity.ann.NoteTabType
import com.galtavo.entity.note.NoteInfo
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.main.note.NoteListRequest
import kotlinx.coroutines.CoroutineScope

class SearchNotesCoroutine(
    private val holder: NoteSection,
    private val request: NoteListRequest,
    private val tabType: NoteTabType
) {

    suspend fun CoroutineScope.run() {
        val name = (holder as NoteNameSection).name ?: ""
        // request.keyword, set by the previous search, is sent back and then replaced by the
        // keyword this search returns.
        val result = ServiceHub.http.note().search(name, request.keyword, tabType.type)
        result.onSuccess { value ->
                val(dataList, keyword)=value
                val list = if (TextUtils.isEmpty(holder.name)) {
                    ServiceHub.note.queryAllNote(tabType).toMutableList()
                } else {
                    ServiceHub.note.queryNoteByKeyWord(holder.name ?: "")
                }
                val cloudNote = ArrayList<NoteInfo>()
                for (noteInfo in list) {
                    if (noteInfo.isCloudNote) {
                        cloudNote.add(noteInfo)
                    }
                }
                val cloudNoteList =cloudNote.toMutableList()
                // Keep only server notes that are not already present locally
                val noteInfoList = ArrayList<NoteInfo>()
                // A server note counts as present when any local cloud note has the same
                // noteNetId. For example, local cloud ids 1 and 2 with server ids 2 and 3 post
                // only 3.
                dataList.forEach { netNote->
                    val isHave= cloudNoteList.any {
                        it.noteNetId==netNote.noteNetId
                    }
                    if (!isHave){
                        noteInfoList.add(netNote)
                    }
                }
                request.keyword = keyword
                // If no new notes remain, loading is marked finished with no more data, whether or
                // not the server returned anything.
                if (noteInfoList.isEmpty()) {
                    // 无 更多数据 停止加载刷新
                    request.refreshState.finishLoadMoreWithNoMoreData()
                } else {
                    holder.items = noteInfoList
                    request.postResult(holder)
                    request.finishLoadMore(true)
                }
            }
        // A failure only ends the load-more with false and leaves the items unchanged.
        result.exceptionOrNull()?.let {
            request.finishLoadMore(false)
        }
    }


}
