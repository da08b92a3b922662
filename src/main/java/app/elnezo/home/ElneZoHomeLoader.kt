/*
 * Builds the note list for one tab by merging local notes that have a file path with cloud notes
 * from the server, then posts the list to the request. The local notes go first, and the merged
 * list is sorted by the filter cached on the device. Each note is wrapped in a view model with its
 * matching color and emoji tags. request.sourceId is cleared first and set only after the server
 * call succeeds. A failed call reports an error, finishes the refresh with false and returns
 * before any merging. Upload enqueueing runs last, and only when the merged list is non-empty.
 */
package app.elnezo.home

import android.text.TextUtils
import com.galtavo.transaient.error.isNetError
import app.viewstate.showEmpty
import app.viewstate.showError
import filter.FilterBean
import app.note.upload.UploadManager
import app.reflect.CompatUtils
import app.utils.AppUtils2
import app.loadstate.ErrorInfo
import com.galtavo.entity.ann.NoteState
import com.galtavo.entity.note.NoteInfo
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.gson.GsonHelper
import com.galtavo.transaient.ui.flash_record.home.ElneZoRequest

class ElneZoHomeLoader(
    private val request: ElneZoRequest,
    private val param: TabChangeAction,
    private val refresh: Boolean
) {

    suspend fun load() {
        // 重置服务端返回的sourceId
        request.sourceId = ""

        // Only local notes with a non-empty filePath join the merge; cloud copies come from the
        // server call below.
        val allNotes = ServiceHub.note.queryAllNote(param.type)
        val localNotes = allNotes
            .filter {
                it.isLocalNote && !TextUtils.isEmpty(it.filePath)
            }

        val type = param.type.type
        val name = param.label ?: ""

        // A null label searches with an empty name.
        val result = ServiceHub.http.note().searchElneZo(name, "", type)

        val e = result.exceptionOrNull()
        if (e != null) {
            if (e.isNetError()) {
                request.showNetError()
            } else {
                // The exception message is preferred; the string resource is used only when the
                // message is null.
                val message = e.message ?: CompatUtils.getStringRes(R.string.loading_failed_866b79)
                val s = CompatUtils.getStringRes(R.string.flash_refresh_homepage_request_failed_7cf1cd)
                request.showError(ErrorInfo(message, s, e))
            }
            request.finishRefresh(false)
            return
        }

        val serverData = result.getOrNull()
        // A missing payload gives an empty list and an empty sourceId, and is still treated as
        // success.
        val notes: List<NoteInfo> = serverData?.first ?: emptyList()
        val sourceId = serverData?.second ?: ""
        notes.forEach {
            it.noteState = NoteState.CloudNoteState
        }

        // 从服务端返回成功，设置sourceId
        request.sourceId = sourceId

        // 合并笔记
        val mergeNotes = ArrayList<NoteInfo>()
        // Local notes come before cloud notes, and this order stays if no sort applies.
        mergeNotes.addAll(localNotes)
        mergeNotes.addAll(notes)

        // 本地存有筛选条件时，按条件对笔记数据排序
        val cacheFilter = ServiceHub.cacheInterface.getNoteListFilter()
        // The sort is chosen from the cached filter. For filterTimeType 1, ascending uses
        // comparator 3, otherwise 1. For type 2, ascending uses 4, otherwise 2. Any other type
        // uses 2. JSON that parses to null uses 5, and no cached filter uses 0. For example, type
        // 2, not ascending, with three notes sorts with comparator 2.
        if (!TextUtils.isEmpty(cacheFilter)) {
            val info = GsonHelper.gson.fromJson(cacheFilter, FilterBean::class.java)
            if (info != null) {
                if (info.filterTimeType == 1) {
                    if (info.isAscending) {
                        mergeNotes.sortWith(NoteTimeComparator(3))
                    } else {
                        if (mergeNotes.size > 1) {
                            mergeNotes.sortWith(NoteTimeComparator(1))
                        }
                    }
                } else if (info.filterTimeType == 2) {
                    if (info.isAscending) {
                        mergeNotes.sortWith(NoteTimeComparator(4))
                    } else {
                        if (mergeNotes.size > 1) {
                            mergeNotes.sortWith(NoteTimeComparator(2))
                        }
                    }
                } else {
                    if (mergeNotes.size > 1) {
                        mergeNotes.sortWith(NoteTimeComparator(2))
                    }
                }
            } else {
                if (mergeNotes.size > 1) {
                    mergeNotes.sortWith(NoteTimeComparator(5))
                }
            }
        } else {
            if (mergeNotes.size > 1) {
                mergeNotes.sortWith(NoteTimeComparator(0))
            }
        }

        // Success is shown before the global request, so a failure there does not turn the screen
        // into an error.
        request.showSuccess()

        // If this call fails, both tag lookups get null, so every emoji tag in the items is null.
        val noteColor = ServiceHub.http.general().global(true)
        AppUtils2.syncColorTemplateTags(noteColor.getOrNull()?.colorTemplateTag?.toMutableList())
        val emojiTagList = noteColor.getOrNull()?.emojiTag

        // View models are built from the merged, sorted notes, each with the color tag and the emoji
        // tag matched by code.
        val items = ArrayList<ElneZoItemViewModel>(mergeNotes.size)
        mergeNotes.forEach { noteInfo ->
            // 颜色任务
            val colorTag = AppUtils2.findTagByCode(noteInfo.colorTemplateTag)

            // emoji标签任务
            val emojiTag = emojiTagList?.find { it.code == noteInfo.emojiTag }

            items.add(ElneZoItemViewModel(noteInfo, colorTag, emojiTag))
        }

        param.items = items
        request.postResult(param)

        // Failed results returned earlier, so an empty list reaches showEmpty and, when refresh is
        // set, finishRefresh(true).
        if (mergeNotes.isEmpty()) {
            if (!result.isFailure) {
                request.showEmpty()
            } else {
                request.showError()
            }
            if (refresh) request.finishRefresh(!result.isFailure)
        } else {
            if (refresh) {
                request.finishRefresh(true)
            }

            // 筛选之前的全部本地笔记
            val unfilteredNotes = allNotes.filter {
                it.isLocalNote && !TextUtils.isEmpty(it.filePath)
            }
            // Each note is enqueued on its own, so one throwing note does not stop the rest from
            // being queued.
            unfilteredNotes.forEach {
                try {
                    UploadManager.instance.enqueue(it)
                } catch (e: Exception) {
                    // 单条失败时继续处理其余笔记
                }
            }
        }
    }
}
