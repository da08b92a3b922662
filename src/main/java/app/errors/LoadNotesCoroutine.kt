/*
 * Builds a note tab's list from the local database and one server search, then posts it to the
 * request. Notes that exist only on the device come first, followed by the server notes marked as
 * cloud notes. The merged list is sorted by the saved filter, and the sample note may be appended
 * at the end. Afterwards the device-only notes are queued for upload in the background. The
 * keyword the server returns is kept on the request for later load-more searches.
 */
package app.errors

import android.text.TextUtils
import app.error.isNetworkError
import app.error.CodedException
import app.error.launchDefault
import app.loadstate.ErrorInfo
import app.note.upload.UploadManager
import app.viewstate.showEmpty
import app.viewstate.showError
import app.reflect.getStringRes
import com.galtavo.entity.ann.NoteState
import com.galtavo.entity.ann.NoteTabType
import com.galtavo.entity.note.NoteInfo
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.gson.GsonHelper
import com.galtavo.transaient.ui.main.note.NoteListRequest
import com.blankj.utilcode.util.TimeUtils
import filter.FilterBean

/** The note's creation time as a fixed-width date, so that date strings sort as the times do. */
private val NoteInfo.createDate: String
    get() = TimeUtils.millis2String(createTimeMillis, "yyyy-MM-dd HH:mm:ss")

class LoadNotesCoroutine(
    private val request: NoteListRequest,
    private val params: NoteTabSection,
    private val refresh: Boolean
) {
    suspend fun run() {
        // The keyword is cleared first so that a failed load keeps no keyword from an earlier
        // search. It is set again only after a usable result.
        request.keyword = ""
        val title = params.title
        val tabType=params.tabType
         // A null or empty title lists every local note of the tab. Otherwise only the local notes
         // that match the title are used.
         val list = if (TextUtils.isEmpty(title)) {
            ServiceHub.note.queryAllNote(tabType).toMutableList()
        } else {
            ServiceHub.note.queryNoteByKeyWord(title ?:"")
        }
        ServiceHub.http.note().search(title?:"", "", tabType.type)
            .let { result ->
                val ok = result.isSuccess
                // A failed search yields an empty server list and an empty keyword. This lets the
                // merge below still run when local notes exist.
                val value = result.getOrNull() ?: Pair(arrayListOf(), "")
                val(dataList, keyword)=value
                // The load gives up only when the server failed and the local query found nothing.
                // If the server failed but local notes exist, the code falls through with an empty
                // server list.
                if(!ok&& list.isEmpty()){
                    result.exceptionOrNull()?.let {
                        if (it.isNetworkError()) {
                            request.showNetError()
                        } else if (!(it is CodedException)) {
                            request.showError(
                                ErrorInfo(
                                    it.message ?: getStringRes(R.string.load_failed_866b79),
                                    getStringRes(R.string.flash_refresh_homepage_request_failed_7cf1cd),
                                    it
                                )
                            )
                        }
                    }
                    request.finishRefresh(false)
                    return
                }
                request.keyword = keyword
                // Only local notes with isLocalNote are kept; every other local row is left out.
                // For example, local A (isLocalNote) and B (not), with server notes B and C, give
                // A, B, C before sorting.
                val notExistNativeList = ArrayList<NoteInfo>()
                list.forEach {
                    if (it.isLocalNote) {
                        notExistNativeList.add(it)
                    }
                }
                val uploadList = notExistNativeList.toMutableList()
                val resultList = ArrayList<NoteInfo>()
                resultList.addAll(uploadList)
                // Every server note is forced into CloudNoteState, whatever state the response
                // gave it.
                dataList.forEach {
                    it.noteState=NoteState.CloudNoteState
                }
                resultList.addAll(dataList)
                // Sort according to the saved list filter, if any
                val filterConfigStr = ServiceHub.cacheInterface.getNoteListFilter()
                if (!TextUtils.isEmpty(filterConfigStr)) {
                    val filterBean = GsonHelper.gson.fromJson(filterConfigStr, FilterBean::class.java)
                    if (filterBean != null) {
                        // Type 1 sorts by createDate strings. Ascending order puts empty strings
                        // first.
                        if (filterBean.filterTimeType == 1) {
                            if (filterBean.isAscending) {
                                resultList.sortWith(Comparator { lhs, rhs ->
                                    val timeL = lhs.createDate

                                    val timeR = rhs.createDate
                                     timeL?.compareTo(timeR ?: "")?:0
                                })
                            } else {
                                // For descending order, two empty dates tie and an empty date goes
                                // after any other. Otherwise rhs is compared with lhs to reverse
                                // the order. The size check skips lists of zero or one note.
                                if (resultList.size > 1) {
                                    resultList.sortWith(Comparator { lhs, rhs ->
                                        val timeL = lhs.createDate
                                        val isLhsEmpty = timeL.isNullOrEmpty()
                                        val timeR = rhs.createDate
                                        val isRhsEmpty = timeR.isNullOrEmpty()

                                        if (isLhsEmpty && isRhsEmpty) {
                                            0
                                        } else if (isLhsEmpty) {
                                            1
                                        } else if (isRhsEmpty) {
                                            -1
                                        } else {
                                            timeR?.compareTo(timeL?:"")?:0
                                        }
                                    })
                                }
                            }
                        } else {
                            if (filterBean.filterTimeType == 2 && filterBean.isAscending) {
                                resultList.sortWith(Comparator { lhs, rhs ->
                                     lhs.noteName?.compareTo(rhs.noteName?:"")?:0
                                })
                            } else {
                                // This branch covers type 2 descending and any type other than 1
                                // or 2 in either direction. It sorts names in descending order
                                // with null or empty names last; for example, b, empty, a becomes
                                // b, a, empty.
                                if (resultList.size > 1) {
                                    resultList.sortWith(Comparator { lhs, rhs ->
                                        val timeL = lhs.noteName
                                        val isLhsEmpty = timeL.isNullOrEmpty()
                                        val timeR = rhs.noteName
                                        val isRhsEmpty = timeR.isNullOrEmpty()
                                        if (isLhsEmpty && isRhsEmpty) {
                                            0
                                        } else if (isLhsEmpty) {
                                            1
                                        } else if (isRhsEmpty) {
                                            -1
                                        } else {
                                             timeR?.compareTo(timeL?:"")?:0
                                        }
                                    })
                                }
                            }
                        }
                    } else {
                        // If the stored filter string parses to null, the list falls back to
                        // descending names.
                        if (resultList.size > 1) {
                            resultList.sortWith(Comparator { lhs, rhs ->
                                val timeL = lhs.noteName
                                val isLhsEmpty = timeL.isNullOrEmpty()
                                val timeR = rhs.noteName
                                val isRhsEmpty = timeR.isNullOrEmpty()
                                if (isLhsEmpty && isRhsEmpty) {
                                    0
                                } else if (isLhsEmpty) {
                                    1
                                } else if (isRhsEmpty) {
                                    -1
                                } else {
                                    timeR?.compareTo(timeL?:"")?:0
                                }
                            })
                        }
                    }
                } else {
                    // With no saved filter, the list is sorted newest first by createDate.
                    if (resultList.size > 1) {
                        resultList.sortWith(Comparator { lhs, rhs ->
                            val timeL = lhs.createDate
                            val isLhsEmpty = timeL.isNullOrEmpty()
                            val timeR = rhs.createDate
                            val isRhsEmpty = timeR.isNullOrEmpty()
                            if (isLhsEmpty && isRhsEmpty) {
                                0
                            } else if (isLhsEmpty) {
                                1
                            } else if (isRhsEmpty) {
                                -1
                            } else {
                                timeR?.compareTo(timeL?:"")?:0
                            }
                        })
                    }
                }
                // The sample note is added after sorting, so it always ends up last. It is added
                // only on the dialogue or all tab, when there is no title.
                val instance = ServiceHub.cacheInterface
                // Append the sample note unless the user deleted it
                if ((tabType is NoteTabType.DialogueNoteTabType
                            || tabType is NoteTabType.ALLNoteTabType)
                    && (TextUtils.isEmpty(title))
                    && !instance.getSampleNoteIsDeleted()
                ) {
                    // A cached sample note is reused. Without one, createSampleNote builds a new
                    // one, which is appended and then handed to saveSampleNote so that later loads
                    // find it.
                    instance.getSampleNote()?.let {
                        resultList.add(it)
                    } ?: instance.saveSampleNote(NoteInfo.createSampleNote().let {
                        resultList.add(it)
                        it
                    })
                }
                request.showSuccess()
                // Items are replaced before postResult, so the posted section carries the new
                // list.
                params.items = resultList
                request.postResult(params)
                // An empty list shows the empty view after a successful search. If the search
                // failed, the error view is shown instead; this happens when local notes existed
                // but none of them was device-only.
                if(resultList.isEmpty()){
                    if(ok){
                        request.showEmpty()
                    }else{
                        request.showError()
                    }
                    if (refresh) request.finishRefresh(ok)
                    // This skips the upload. No local notes need uploading here,
                    // since they would be in resultList.
                    return
                }
                // This point is reached only with a non-empty list, so a refresh ends as
                // successful even if the server search failed.
                if (refresh) request.finishRefresh(true)
                // Uploads run on the shared service scope, so run returns without waiting for
                // them. Each device-only note is enqueued in list order.
                if (notExistNativeList.isNotEmpty()) {
                    ServiceHub.coroutineScope.launchDefault {
                        for (noteInfo in notExistNativeList) {
                            UploadManager.instance.enqueue(noteInfo)
                        }
                    }
                }
            }
    }
}
