/*
 * Runs notes through an upload queue that works on one note at a time. submit and enqueue add an
 * item keyed by noteId, and checkAndStartUpload starts the first PENDING item while currentNoteId
 * is null. uploadData then calls performUpload, which converts and sends audio files through
 * OssManger before saving note content through the HTTP call for the note's scene. Every status
 * change passes through uploadState: it updates the queued item, clears the slot on SUCCESS or
 * FAILED, stores failures, emits to stateUpdateFlow and starts the next item. enqueue wraps the
 * cycle in a suspend call that ends on the note's final status.
 */
package app.note.upload

import android.text.TextUtils
import android.util.Log
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ThreadUtils
import com.galtavo.entity.ann.NoteState
import com.galtavo.entity.ann.NoteTabType
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.ann.UploadStatus
import com.galtavo.entity.ann.UploadingState
import com.galtavo.entity.event.NoteOperateEventType
import com.galtavo.entity.message.ErrorMessage
import com.galtavo.entity.note.NoteInfo
import com.galtavo.entity.note.NoteSaveBean
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.TranslateExt
import com.galtavo.transaient.error.ProjectApiException
import app.error.launchDefault
import app.audioconvert.ConvertManager
import com.galtavo.transaient.funs.oss.OssUploadState
import com.galtavo.transaient.funs.synchronous.UploadResult
import com.galtavo.transaient.funs.oss.OssManger
import com.galtavo.transaient.proider.event.GlobalEvent
import com.galtavo.transaient.proider.gson.GsonHelper
import com.galtavo.transaient.ui.dialog.ConfirmTipDialog
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex

/**
 * The scope runs on Dispatchers.Default, so uploads started by launch, and the collector in init,
 * run off the main thread.
 */
object UploadManager : CoroutineScope by CoroutineScope(Dispatchers.Default + CoroutineName("UploadManger")) {
    /** Java and Kotlin callers reach the manager through this name as well. */
    @JvmField
    val instance: UploadManager = this

    private const val TAG: String = "UploadManger"
    /**
     * retry increments retryCount before comparing it with this limit. An item whose count starts
     * at 0 reaches 1, fails the check and goes straight to FAILED.
     */
    private const val MAX_RETRY_ATTEMPTS: Int = 1
    @JvmField
    val callbacks: CopyOnWriteArrayList<UploadListener> = CopyOnWriteArrayList<UploadListener>()
    private val wsLock: Mutex = Mutex()
    /**
     * Holds at most one item per noteId, because contains checks noteId before submit adds an
     * item. Items leave the queue through removeTask when they reach SUCCESS or FAILED.
     */
    private val uploadQueue: CopyOnWriteArrayList<UploadItem> = CopyOnWriteArrayList<UploadItem>()
    @Volatile
    var currentNoteId: String? = null
        private set
    /**
     * With DROP_OLDEST and 64 extra slots, tryEmit never suspends and never fails. A slow
     * main-thread collector loses the oldest pending updates instead of blocking uploads.
     */
    private val stateUpdateFlow = MutableSharedFlow<Pair<NoteInfo, UploadStatus>>(
        extraBufferCapacity = 64,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    init {
        // 状态变化时通知所有回调
        launch {
            // distinctUntilChanged drops only back-to-back pairs with the same noteId and an equal
            // status. The same status for a different note still passes, as does the same status
            // after an unequal one.
            stateUpdateFlow
                .distinctUntilChanged { old, new ->
                    old.first.noteId == new.first.noteId && old.second == new.second
                }
                .collect { (noteInfo, status) ->
                    @Suppress("UNCHECKED_CAST")
                    withContext(Dispatchers.Main, UploadStatusNotifier(noteInfo, status, null) as suspend CoroutineScope.() -> Unit)
                }
        }
    }

    /**
     * 更新笔记信息，状态,以及其他需要处理的
     */
    private fun updateNoteInfo(item: UploadItem) {
        // Matches by noteId rather than by object, so a reloaded UploadItem or NoteInfo for the
        // same note replaces the queued entry.
        val i = uploadQueue.indexOfFirst {
            it.noteInfo.noteId == item.noteInfo.noteId
        }
        // If the item has already been removed, for example after SUCCESS, nothing is written
        // back.
        if (i >= 0) {
            uploadQueue[i] = item
        }
    }

    /**
     * 移除上传任务
     */
    @JvmStatic
    fun removeTask(item: UploadItem) {
        // An item whose noteId is not queued gives -1, which the takeIf turns into null, so the
        // removal is skipped.
        uploadQueue.indexOfFirst {
            it.noteInfo.noteId == item.noteInfo.noteId
        }.takeIf {
            it != -1
        }?.let {
            uploadQueue.removeAt(it)
        }

    }

    /**
     * 上传内容结果
     */
    enum class ResultState {
        /**
         * uploadNoteInfo returns SUCCESS after the note is saved locally with its server data. It
         * returns IGNORE only for API codes 41100 and 41200 after showing the tip dialog, and
         * FAILED for every other error. Callers retry only FAILED and report IGNORE as FAILED
         * without retrying.
         */
        SUCCESS,
        FAILED,
        IGNORE
    }

    /**
     * 按笔记场景上传笔记数据
     */
    private suspend fun uploadNoteInfo(uploadItem: UploadItem, from: String): ResultState {
        Log.e(TAG, "上传笔记数据:${uploadItem.noteInfo.noteId} from=$from")
        // Content upload is announced before the HTTP call, so listeners see UploadContent even
        // when the scene is unsupported and the call fails at once.
        uploadState(uploadItem, UploadStatus.UPLOADING(UploadingState.UploadContent))
        // Scenes with no branch become a failed Result, so they end as FAILED and go through retry
        // like a network error.
        val result: Result<NoteSaveBean> = when (uploadItem.noteInfo.noteScene) {
            SceneType.SimultaneousInterpretation,
            SceneType.AudioVideoTranslation,
            SceneType.WelnoVel -> {
                ServiceHub.http.note().saveSimultaneousInterpretationNote(uploadItem.noteInfo)
            }

            SceneType.RecordingTranscription,
            SceneType.CallRecording -> {
                ServiceHub.http.note().saveAudioTranscriptionNote(uploadItem.noteInfo)
            }

            SceneType.PhoneticTranslation -> {
                ServiceHub.http.note().savePhoneticTranslationNote(uploadItem.noteInfo)
            }

            SceneType.OfflineTranscription -> {
                ServiceHub.http.note().saveOfflineNote(uploadItem.noteInfo)
            }

            SceneType.VideoTranscription -> {
                ServiceHub.http.note().saveVideoCallNote(uploadItem.noteInfo)
            }

            else -> Result.failure(
                IllegalStateException(
                    TranslateExt.getTranslate(R.string.no_supported_scenarios_8d4aa8)
                )
            )
        }
        // On success the server id, note type and content version are copied onto the note before
        // it is saved as synchronized. The UploadNote event therefore carries the server-side
        // identifiers.
        return if (result.isSuccess) {
            result.getOrNull()?.let {
                uploadItem.noteInfo.noteNetId = it.id
                uploadItem.noteInfo.noteType = it.noteType
                uploadItem.noteInfo.versionCode = it.contentVersion
                uploadItem.noteInfo.setLocalVersionCode(false)
            }
            uploadItem.noteInfo.noteState = NoteState.SynchronousState
            uploadItem.noteInfo.setSynchronizeOrNot(true)
            ServiceHub.getNote().saveNote(uploadItem.noteInfo, "uploadManager")
            GlobalEvent.postNoteEvent(NoteOperateEventType.UploadNote(uploadItem.noteInfo))
            ResultState.SUCCESS
        } else {
            val exploreException = result.exceptionOrNull()
            (exploreException as? ProjectApiException.DefaultApiException)?.also {
                // toInt throws NumberFormatException on a non-numeric code. That exception leaves
                // uploadNoteInfo and is caught by uploadData, which hands it to retry.
                val codeInt = it.code.toInt()
                if (codeInt == 41100 || codeInt == 41200) {
                    showDialogTip(codeInt, it.message)
                    return ResultState.IGNORE
                }
            }
            return ResultState.FAILED
        }

    }

    /**
     * The message is parsed as an ErrorMessage JSON. If parsing throws, errorMessage stays null
     * and translated defaults fill the title and subtitle; code 41100 picks a different default
     * subtitle from 41200.
     */
    private fun showDialogTip(code: Int, message: String?) {
        var errorMessage: ErrorMessage? = null
        try {
            errorMessage = GsonHelper.gson.fromJson(message, ErrorMessage::class.java)
        } catch (_: java.lang.Exception) {
        }
        ThreadUtils.runOnUiThread {
            //弹窗
            val activity = ActivityUtils.getTopActivity() ?: return@runOnUiThread
            ConfirmTipDialog(
                activity,
                errorMessage?.title ?: TranslateExt.getTranslate(R.string.storage_full_be1921),
                errorMessage?.subTitle ?: if (code == 41100)
                    TranslateExt.getTranslate(R.string.storage_is_full_open_members_enjoy_5gb_of_large_capacity_b7470b)
                else TranslateExt.getTranslate(R.string.storage_is_full_please_use_after_clearing_the_space_a61b99),
                null,
            ).show()
        }
    }


    /**
     * 上传文件
     */

    private suspend fun uploadFileSuspend(item: UploadItem, uploadPath: String): UploadResult {
        // OssManger's callback-based upload is awaited on the IO dispatcher, so the calling
        // coroutine resumes only once the file upload has finished or failed.
        return withContext(Dispatchers.IO) {
            uploadFileWork(uploadPath, item)
        }
    }

    /**
     * 判断上传队列中是否已有该笔记
     */
    private fun contains(item: UploadItem): Boolean {
        return uploadQueue.any { it.noteInfo.noteId == item.noteInfo.noteId }
    }

    /**
     * 开始或者继续上传任务
     */
    private fun checkAndStartUpload() {
        // The three early returns keep exactly one upload running. A call made while a note is in
        // flight, with an empty queue, or with no PENDING item does nothing.
        if (currentNoteId != null) return
        if (uploadQueue.isEmpty()) return
        val uploadItem = uploadQueue.firstOrNull {
            it.status == UploadStatus.PENDING
        }
        uploadItem ?: return
        // currentNoteId is set here, before the coroutine launches, so a second call arriving
        // before uploadData runs already sees the slot taken.
        currentNoteId = uploadItem.noteInfo.noteId
        launchDefault {
            uploadData("checkAndStartUpload", uploadItem)
        }

    }

    /**
     * 转换并上传文件
     */
    private suspend fun performUpload(uploadItem: UploadItem) {
        // Branches on note kind. Local notes upload their files and then their content, edited
        // notes upload only their content, and any other note is reported as SUCCESS with nothing
        // sent.
        when {
            //如果是本地笔记
            uploadItem.noteInfo.isLocalNote -> {
                Log.e(TAG, "上传笔记，本地数据 ${uploadItem.noteInfo.noteId}")
                val localNote =
                    ServiceHub.getNote().queryNote(uploadItem.noteInfo.noteId)//这里应该判断是否真实存在的笔记
                if (localNote == null) {
                    Log.e(TAG, "上传笔记，笔记不存在")
                    val exception = Exception(TranslateExt.getTranslate(R.string.note_does_not_exist_65d007))
                    uploadState(uploadItem, UploadStatus.FAILED(exception))
                    return
                }
                // The queued NoteInfo is replaced by the stored copy, so the upload uses the
                // latest saved content, and the queue entry is refreshed to match.
                uploadItem.noteInfo = localNote
                updateNoteInfo(uploadItem)
                when (localNote.noteScene) {
                    SceneType.RecordingTranscription,
                    SceneType.SimultaneousInterpretation,
                    SceneType.OfflineTranscription,
                    SceneType.CallRecording,
                    SceneType.AudioVideoTranslation,
                    SceneType.WelnoVel -> {
                        // Only the first detail's audio is considered for these scenes.
                        val firstOrNull = localNote.noteInfoItemDetails.getOrNull(0)
                        val recordPath = firstOrNull?.audioLocalPath ?: ""
                        val downKey = firstOrNull?.audioDownKey ?: ""
                        val hasPath = recordPath.isNotEmpty()
                        val exists = File(recordPath).exists()
                        val exists1 = FileUtils.isFileExists(recordPath)
                        val pathhasDownKeyEmpty = TextUtils.isEmpty(downKey)
                        Log.e(
                            TAG,
                            "笔记地址：recordPath=$recordPath 路径是否不为空：$hasPath 文件是否存在：$exists1 $exists 是否有下载的key:$pathhasDownKeyEmpty downKey= $downKey"
                        )
                        //判断是否需要上传录音文件
                        if (hasPath && exists1 && pathhasDownKeyEmpty) {
                            uploadState(uploadItem, UploadStatus.UPLOADING(UploadingState.FileFormat))
                            // The converted file path replaces audioLocalPath on the detail, so
                            // the saved note points at the file that was actually uploaded.
                            val uploadPath = ConvertManager.convertAndGetPath(uploadItem.noteInfo.noteId, recordPath)
                            firstOrNull?.audioLocalPath = uploadPath
                            uploadState(uploadItem, UploadStatus.UPLOADING(UploadingState.UploadOss(0f)))
                            val result = uploadFileSuspend(uploadItem, uploadPath)
                            when (result) {
                                is UploadResult.Failed -> {
                                    uploadState(uploadItem, UploadStatus.FAILED(result.error))
                                    return
                                }

                                is UploadResult.Success -> {
                                    firstOrNull?.audioDownKey = result.objectKey
                                }
                            }

                            // The string "1" only labels the log line, telling this call apart
                            // from the other uploadNoteInfo calls.
                            val state = uploadNoteInfo(uploadItem, "1")
                            if (state == ResultState.FAILED) {
                                val exception = Exception(TranslateExt.getTranslate(R.string.note_update_failed_20f014))
                                retry(uploadItem, exception)
                            } else if (state == ResultState.SUCCESS) {
                                uploadState(uploadItem, UploadStatus.SUCCESS)
                            } else {
                                uploadState(uploadItem, UploadStatus.FAILED(Exception()))
                            }
                            return
                        } else {
                            Log.e(TAG, "上传笔记,直接上传笔记数据")
                            val state = uploadNoteInfo(uploadItem, "2")
                            if (state == ResultState.FAILED) {
                                Log.e(TAG, "笔记更新失败2:"+uploadItem.noteInfo.noteId)
                                val exception = Exception(TranslateExt.getTranslate(R.string.note_update_failed_20f014))
                                retry(uploadItem, exception)
                            } else if (state == ResultState.SUCCESS) {
                                uploadState(uploadItem, UploadStatus.SUCCESS)
                            } else {
                                uploadState(uploadItem, UploadStatus.FAILED(Exception()))
                            }

                        }
                    }

                    SceneType.PhoneticTranslation,
                    SceneType.VideoTranscription-> {
                        // Each detail with an existing local file is converted and uploaded in
                        // turn, and details without one are skipped. Because forEach is inline,
                        // the return on failure leaves performUpload itself, and no content is
                        // uploaded after a failed file.
                        localNote.noteInfoItemDetails.forEach {/**一个个上传*/
                            if (TextUtils.isEmpty(it.audioLocalPath) || !FileUtils.isFileExists(it.audioLocalPath)) {
                                return@forEach
                            }
                            uploadState(uploadItem, UploadStatus.UPLOADING(UploadingState.FileFormat))
                            val uploadPath = ConvertManager.convertAndGetPath(uploadItem.noteInfo.noteId, it.audioLocalPath!!)
                            uploadState(uploadItem, UploadStatus.UPLOADING(UploadingState.UploadOss(0f)))
                            it.audioLocalPath = uploadPath
                            val result = uploadFileSuspend(uploadItem, uploadPath)
                            when (result) {
                                is UploadResult.Failed -> {
                                    uploadState(uploadItem, UploadStatus.FAILED(result.error))
                                    return
                                }

                                is UploadResult.Success -> {
                                    it.audioDownKey = result.objectKey
                                }
                            }
                        }
                        // This runs even when every detail was skipped, so a note without audio
                        // files still has its content uploaded.
                        val state = uploadNoteInfo(uploadItem, "3")
                        if (state == ResultState.FAILED) {
                            val exception = Exception(TranslateExt.getTranslate(R.string.note_update_failed_20f014))
                            retry(uploadItem, exception)
                        } else if (state == ResultState.SUCCESS) {
                            uploadState(uploadItem, UploadStatus.SUCCESS)
                        } else {
                            uploadState(uploadItem, UploadStatus.FAILED(Exception()))
                        }
                    }

                    SceneType.ElneZo -> {
                        // This scene uploads the note's filePath instead of detail audio, and does
                        // not publish the FileFormat or UploadOss(0f) states first.
                        val uploadPath = ConvertManager.convertAndGetPath(uploadItem.noteInfo.noteId, uploadItem.noteInfo.filePath)
                        // The size is sent in whole kilobytes by integer division; a file of 2560
                        // bytes is sent as "2".
                        val pathFileSize = File(uploadPath).length() / 1024
                        val result = uploadFileSuspend(uploadItem, uploadPath)
                        when (result) {
                            is UploadResult.Failed -> {
                                uploadState(uploadItem, UploadStatus.FAILED(result.error))
                                return
                            }

                            is UploadResult.Success -> {
                            }
                        }
                        // The cast cannot fail, because the Failed branch above has already
                        // returned.
                        val downKey = (result as UploadResult.Success).objectKey
                        uploadState(uploadItem, UploadStatus.UPLOADING(UploadingState.UploadContent))
                        val saveElneZoResult = ServiceHub.http.note().saveElneZo(
                            uploadItem.noteInfo.noteId,
                            downKey,
                            pathFileSize.toString(),
                            (uploadItem.noteInfo.createTimeMillis / 1000).toString(),
                            (uploadItem.noteInfo.longTime.toLong() / 1000).toString(),
                            uploadItem.noteInfo.colorTemplateTag
                        )
                        val netId = saveElneZoResult.getOrNull()
                        // Both a failed call and an empty id are treated as failure. The thrown
                        // DefaultApiException is caught in uploadData and handed to retry.
                        if (!saveElneZoResult.isSuccess || android.text.TextUtils.isEmpty(netId)) {
                            val httpExceptionMessage = saveElneZoResult.exceptionOrNull()?.message
                                ?: TranslateExt.getTranslate(R.string.submission_failed_f5d008)
                            throw ProjectApiException.DefaultApiException(
                                "-1", httpExceptionMessage, saveElneZoResult.exceptionOrNull()
                            ).apply {
                                from = "saveElneZo"
                            }

                        }
                        uploadItem.noteInfo.noteNetId = netId
                        val getLocalNoteInfoResult = ServiceHub.http.note().getNoteInfo(uploadItem.noteInfo)
                        //获取到后删除本地
                        val netNoteInfo = getLocalNoteInfoResult.getOrNull()
                        // The local note is deleted only after the server copy has been fetched,
                        // and the SaveNote event carries that server copy marked as a cloud note.
                        // If the fetch fails, the local note is kept, yet the upload is still
                        // reported as SUCCESS.
                        if (getLocalNoteInfoResult.isSuccess && netNoteInfo != null) {
                            // If the server copy has no noteId, it takes the local one, so
                            // listeners can still match the event to the note they hold.
                            if (android.text.TextUtils.isEmpty(netNoteInfo.noteId)) { //这里的noteId 需要处理一下
                                netNoteInfo.noteId = uploadItem.noteInfo.noteId
                            }
                            netNoteInfo.noteState = NoteState.CloudNoteState
                            GlobalEvent.postNoteEvent(NoteOperateEventType.SaveNote(netNoteInfo))
                            /**删除本地*/
                            ServiceHub.getNote().deleteNote(uploadItem.noteInfo.noteId)
                        }
                        uploadState(uploadItem, UploadStatus.SUCCESS)
                        return

                    }

                    else -> {
                        // A scene the uploader sends nothing for fails as uploadNoteInfo's does, which
                        // frees the slot: otherwise every later upload waits behind it.
                        uploadState(uploadItem, UploadStatus.FAILED(Exception(TranslateExt.getTranslate(R.string.no_supported_scenarios_8d4aa8))))
                        return
                    }

                }

            }
            /**需要更新本地笔记*/
            uploadItem.noteInfo.isEditModel -> {
                // Edited notes send only their content; their files are not uploaded again.
                val state = uploadNoteInfo(uploadItem, "4")
                if (state == ResultState.FAILED) {
                    val exception = Exception(TranslateExt.getTranslate(R.string.note_update_failed_20f014))
                    retry(uploadItem, exception)
                } else if (state == ResultState.SUCCESS) {
                    uploadState(uploadItem, UploadStatus.SUCCESS)
                } else {
                    uploadState(uploadItem, UploadStatus.FAILED(Exception()))
                }
            }
            else -> {
                Log.e(TAG, "不需要更新笔记数据")
                // uploadState also removes the item on SUCCESS, so this removal only takes it out
                // earlier.
                removeTask(uploadItem)
                uploadState(uploadItem, UploadStatus.SUCCESS)
            }
        }
    }

    /**
     * 重试
     */
    private fun retry(item: UploadItem, e: Exception) {
        // The count is stored on the item, so the retry re-run and any exception in it share the
        // same count.
        item.retryCount++
        if (item.retryCount < MAX_RETRY_ATTEMPTS) {
            launch {
                // currentNoteId still holds this note, so other queued items keep waiting
                // during the re-run.
                uploadData("retry", item)
            }
        } else {
            // This FAILED state reaches enqueue callers as resumeWithException with this
            // exception.
            uploadState(item, UploadStatus.FAILED(e))
            // The failure above cleared currentNoteId, which lets the next PENDING item
            // start.
            checkAndStartUpload()
        }
    }

    /**
     * Every start and every retry passes through here. Any exception thrown by performUpload, such
     * as the saveElneZo failure, goes to retry instead of leaving the coroutine.
     */
    private suspend fun uploadData(from: String, uploadItem: UploadItem) {
        try {
            // Setting the id again covers runs started by retry, where checkAndStartUpload did not
            // run first.
            currentNoteId = uploadItem.noteInfo.noteId
            Log.e(TAG, "开始上传笔记 $from. ${uploadItem.noteInfo.noteId}")
            uploadState(uploadItem, UploadStatus.UPLOADING(UploadingState.UploadPrepare))
            performUpload(uploadItem)
        } catch (e: Exception) {
            Log.e(TAG, "上传笔记异常 $from. ${uploadItem.noteInfo.noteId}")
            e.printStackTrace()
            retry(uploadItem, e)
        }
    }


    /**
     * Every status change goes through here, in this order: store the status on the item, sync the
     * queue entry, free the slot on terminal states, store and broadcast failures, emit the
     * update, and start the next item.
     */
    private fun uploadState(item: UploadItem, status: UploadStatus) {
        item.status = status
        updateNoteInfo(item)
        //上传失败 ，成功则删除
        if (status is UploadStatus.FAILED || status is UploadStatus.SUCCESS) {
            // The item is removed and currentNoteId cleared before the update is emitted, so a
            // listener reacting to SUCCESS or FAILED already sees the note gone from the queue.
            removeTask(item)
            currentNoteId = null
        }
        if (status is UploadStatus.FAILED) {//上传失败- 更新本地笔记状态为上传失败
            val noteInfo = item.noteInfo
            // The note's stored upload state is set from the failure, so checkUnfinishedDBTask and
            // the UI can find it after a restart.
            ServiceHub.getNote().updateUploadState(noteInfo.noteId, status.state)
            val updateUploadStateNote = NoteOperateEventType.UpdateUploadStateNote(noteInfo)
            updateUploadStateNote.status = status
            GlobalEvent.postNoteEvent(updateUploadStateNote)
        }
        //通知状态更新
        stateUpdateFlow.tryEmit(item.noteInfo to status)
        // The next item starts only after this note's update has been emitted.
        if (status is UploadStatus.FAILED || status is UploadStatus.SUCCESS) {
            checkAndStartUpload()
        }
    }


    /**
     * 单次上传
     */
    fun submit(noteInfo: NoteInfo, callback: UploadListener? = null) {
        // A new item always starts as PENDING. If the note is already queued, the existing item
        // and its status are kept.
        submit(UploadItem(noteInfo, UploadStatus.PENDING), callback)
    }

    /**
     * 加入上传队列
     */

    fun submit(item: UploadItem, callback: UploadListener?) {
        // A duplicate noteId is only logged, but the callback is still registered, so it receives
        // updates from the queued upload.
        if (!contains(item)) {
            uploadQueue.add(item)
            // The PENDING update is emitted before checkAndStartUpload, so listeners see the note
            // queued before it moves to UploadPrepare.
            uploadState(item, UploadStatus.PENDING)
            checkAndStartUpload()
        } else {
            Log.e(TAG, "上传任务已存在")
        }
        callback?.let {
            addCallback(it)
        }
    }

    fun cancelCurrent(noteInfo: NoteInfo?) {
        Log.e(TAG, "cancelCurrent noteInfo.noteId=${noteInfo?.noteId} currentNoteId=${currentNoteId}")
        if (noteInfo == null) {
            return
        }
        // Only the note in flight can be cancelled. A note still waiting in the queue is left in
        // place, and a null or unmatched note does nothing.
        if (TextUtils.equals(noteInfo.noteId, currentNoteId)) {
            OssManger.cancel()
        }
    }

    /**
     * 上传并等待上传结束
     */
    suspend fun enqueue(noteInfo: NoteInfo): NoteInfo {
        // Suspends until this note reaches SUCCESS, which returns the NoteInfo carried by the
        // update, or FAILED, which throws the failure's exception. PENDING and UPLOADING updates
        // are ignored.
        return suspendCancellableCoroutine {
            val callback = object : UploadListener {
                override fun onStatusChanged(info: NoteInfo, status: UploadStatus) {
                    // The isActive check stops a late terminal update from resuming a continuation
                    // that has already been cancelled or resumed.
                    if (info.noteId != noteInfo.noteId || !it.isActive) return
                    if (status is UploadStatus.SUCCESS) {
                        removeCallback(this)
                        it.resume(info)
                    } else if (status is UploadStatus.FAILED) {
                        removeCallback(this)
                        it.resumeWithException(status.ex)
                    }
                }
            }
            // The listener is registered before the item is queued, so a terminal update cannot be
            // emitted before anyone is listening.
            addCallback(callback)

            val item = UploadItem(noteInfo, UploadStatus.PENDING)
            if (!uploadQueue.contains(item)) {
                uploadQueue.add(item)
                uploadState(item, UploadStatus.PENDING)
                checkAndStartUpload()
            } else {
                Log.e(TAG, "上传任务已存在")
            }
            // Cancelling the caller removes the listener and drops the item from the queue; the
            // file transfer is not cancelled here.
            it.invokeOnCancellation {
                removeCallback(callback)
                removeTask(item)
            }
        }

    }

    @JvmStatic
    fun addCallback(callback: UploadListener) {
        // contains prevents one listener from being added twice, which would deliver each update
        // to it twice.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback)
        }
    }

    @JvmStatic
    fun removeCallback(callback: UploadListener) {
        this.callbacks.remove(callback)
    }

    fun clearUploadCallbacks() {
        this.callbacks.clear()
    }


    /**
     * Turns OssManger's callback into a suspend result. The callback stores the outcome in result
     * and then completes deferred, so once await returns, result already holds either Success or
     * Failed.
     */
    private suspend fun uploadFileWork(uploadPath:String,item: UploadItem): UploadResult {
        val result = AtomicReference<UploadResult>()
        val deferred = CompletableDeferred<Unit>()
        OssManger.uploadFile(uploadPath){
            when(it){
                is OssUploadState.Uploading->{
                    // Progress updates are not terminal, so they only sync the item and emit
                    // UploadOss with the new progress.
                    uploadState(item, UploadStatus.UPLOADING(UploadingState.UploadOss(it.progress)))
                }
                is OssUploadState.UploadSuccess-> {
                    Log.e("UploadManger","上传文件成功")
                    result.set(
                        UploadResult.Success(
                            item.noteInfo,
                            it.objectKey,
                            it.fileName
                        )
                    )
                    deferred.complete(Unit)
                }
                is OssUploadState.UploadFailed->{
                    Log.e("UploadManger","上传文件失败")
                    result.set(UploadResult.Failed(it.error))
                    deferred.complete(Unit)
                }
                // The running put task is not needed here.
                is OssUploadState.UpObject -> {}
            }
        }
        deferred.await()
        // Only the Success and Failed branches complete deferred, and both set result first, so
        // the value read here is not null.
        return result.get()!!
    }

    /**
     * Queues every stored note whose upload has not finished: local notes never uploaded and
     * edited notes not yet synchronized.
     */
    fun checkUnfinishedDBTask() {
        // Each note goes through submit, so notes already in the queue are skipped by the noteId
        // check there.
        ServiceHub.getNote().queryAllNote(NoteTabType.ALLNoteTabType)
            .filter { it.isLocalNote || it.isEditModel }
            .forEach { submit(it, null) }
    }

}
