/*
 * Keeps notes in step with the server: a note's details are fetched, merged with the file paths of
 * the locally stored copy, missing audio is downloaded, and the result is saved. Callers go
 * through awaitNoteSync, which puts a SyncNoteTask on one DownloadQueue running in an IO
 * supervisor scope. The queue's handler calls syncNoteSafely, which runs syncNoteDetails and hands
 * one Result to every callback on the task. syncNoteDetails calls fillFilePath, then
 * isDownloadComplete, and only when that check fails, downloadMissingAudio, which fetches each
 * file through down. Registered OnSyncCompleted listeners hear on the main dispatcher when a sync
 * starts and how it ended.
 */
package app.note.upload

import android.text.TextUtils
import com.blankj.utilcode.util.FileUtils
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.note.NoteInfo
import com.galtavo.string.R
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ServiceHub
import app.download.DownloadManager
import app.stats.RecordStats
import app.stats.SessionStats
import app.stats.ShareStats
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import java.util.concurrent.atomic.AtomicReference
import app.error.WrappedException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import queue.DownloadQueue
import app.reflect.getStringRes
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Being an object, it holds one scope, queue and listener list for the whole process, so every
 * caller shares the same queue and task matching.
 */
object NoteSynchronizer {

    /**
     * 在接口调用异常时主动捕获并向上传递给请求方。
     */
    private suspend fun syncNoteSafely(info: NoteInfo): Result<NoteInfo> {
        // Catches Exception, not Throwable, so Errors still propagate; any exception from the
        // fetch, merge, download or save becomes a failure Result for the queue's callbacks.
        return try {
            Result.success(syncNoteDetails(info))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Fills in missing local paths on each detail, once for the original audio and once for the
     * target audio. Each kind has its own map, so a key downloaded earlier in this call is reused.
     * Before downloading, it reuses a sibling detail with the same key whose file exists. For
     * example, two details share key k and only the second has a file; the first gets the second's
     * path with no download. A detail whose URL lookup or download yields nothing keeps its old
     * path, and an exception from down ends the whole call.
     */
    suspend fun downloadMissingAudio(info: NoteInfo) {
        val downloaded = mutableMapOf<String, String>()
        val downloadedTarget = mutableMapOf<String, String>()

        info.noteInfoItemDetails
            .forEach { d ->
                // 下载原版本
                val key = d.audioDownKey.orEmpty()
                if (!key.isNullOrEmpty() && !FileUtils.isFileExists(d.audioLocalPath)) {
                    val cached = downloaded[key]
                        ?: info.noteInfoItemDetails
                            .find { it.audioDownKey == key && FileUtils.isFileExists(it.audioLocalPath) }
                            ?.audioLocalPath

                    if (!cached.isNullOrEmpty()) {
                        d.audioLocalPath = cached
                    } else {
                        // getOrNull turns a failed lookup into an empty URL, so that detail is
                        // skipped instead of failing the sync.
                        val url = ServiceHub.http.note().down(key).getOrNull().orEmpty()
                        if (url.isNotEmpty()) {
                            val downloadFilePath =
                                withContext(Dispatchers.IO) {
                                    down(info, url)
                                }
                            if (!downloadFilePath.isNullOrEmpty()) {
                                d.audioLocalPath = downloadFilePath
                                // Recorded only on success, so a later detail with the same key
                                // searches for a sibling file and requests the URL again.
                                downloaded[key] = downloadFilePath
                            }
                        }
                    }
                }
                // 下载目标版本（如果有）
                val targetKey = d.targetAudioDownKey.orEmpty()
                if (!targetKey.isNullOrEmpty() && !FileUtils.isFileExists(d.targetAudioLocalPath)) {
                    val cachedTarget = downloadedTarget[targetKey]
                        ?: info.noteInfoItemDetails
                            .find { it.targetAudioDownKey == targetKey && FileUtils.isFileExists(it.targetAudioLocalPath) }
                            ?.targetAudioLocalPath

                    if (!cachedTarget.isNullOrEmpty()) {
                        d.targetAudioLocalPath = cachedTarget
                    } else {
                        val targetUrl = ServiceHub.http.note().down(targetKey).getOrNull().orEmpty()
                        if (targetUrl.isNotEmpty()) {
                            val newPath = withContext(Dispatchers.IO) {
                                down(info, targetUrl)
                            }
                            if (!newPath.isNullOrEmpty()) {
                                d.targetAudioLocalPath = newPath
                                downloadedTarget[targetKey] = newPath
                            }
                        }
                    }
                }
            }
        // Runs after the downloads, so for the scene types fillFilePath handles, every detail's
        // audio path then becomes the first detail's file when that file exists.
        fillFilePath(info)
    }

    /**
     * Downloads url into the note's folder (NoteDownloadParent) and returns the saved path, or ""
     * when no path came after ten waits of 20 s. A failed or cancelled download throws.
     */
    suspend fun down(info: NoteInfo, downUrl: String): String = withContext(Dispatchers.IO) {
        val result = AtomicReference<String>()
        val deferred = CompletableDeferred<Unit>()
        val parent = NoteDownloadParent(info, downUrl)
        DownloadManager.download(parent, DownloadStatusListener(result, deferred))
        var rst: String? = null
        var retries = 10
        // Once deferred is completed, await returns at once, so the 20 s limit applies only while
        // it is still pending; at most 10 rounds, 200 s of waiting in all, run before the loop
        // falls through.
        while (retries > 0) {
            try {
                withTimeout(20 * 1000L) { deferred.await() }
                rst = result.get() ?: ""
            } catch (e: TimeoutCancellationException) {
                rst = ""
                // The count logged is the number of rounds finished before this one, so the first
                // timeout logs 0.
                Log.e("SynchronousManager", "下载超时,重试次数:" + (10 - retries) + ",url:" + downUrl)
            }
            // retries drops before the status check, so a continue in the last round ends the loop
            // with rst still empty.
            retries--
            if (!rst.isNullOrEmpty()) break
            // Still queued or running: wait another round; done: keep what result holds.
            when (DownloadManager.getDownloadInfo(parent.downId())) {
                is SessionStats, is RecordStats -> continue
                is ShareStats -> { rst = result.get() ?: ""; break }
                else -> throw WrappedException(getStringRes(R.string.download_failed_65e200), null, 2)
            }
        }
        // A result of "-1" is thrown as a failed download instead of returned as a path.
        if (rst == "-1") {
            throw WrappedException(getStringRes(R.string.download_failed_65e200), null, 2)
        }
        // Reached only when nothing was thrown, so the download entry is cancelled by id after a
        // found path and after an empty result alike.
        DownloadManager.cancel(parent.downId())
        rst ?: ""
    }

    /**
     * 同步笔记详情
     */
    suspend fun syncNoteDetails(sceneNote: NoteInfo): NoteInfo {
        // A network failure is rethrown as its own exception, or as a wrapped one when the Result
        // holds none; syncNoteSafely turns either into a failure Result.
        val result = ServiceHub.http.note().getNoteInfo(sceneNote)
        if (result.isFailure) {
            Log.e("SynchronousManager", "获取笔记详情失败")
            throw result.exceptionOrNull()
                ?: WrappedException(getStringRes(R.string.failed_to_retrieve_note_details_9d433d), null, 2)
        }
        val resData = result.getOrNull()!!
        // 用本地已有的笔记数据补全网络数据中的本地路径
        ServiceHub.note.queryNoteDetails(sceneNote.noteNetId)?.let { localNoteInfo ->
            resData.apply {
                if (!localNoteInfo.noteId.isNullOrEmpty() && localNoteInfo.noteId!!.isNotEmpty()) {
                    noteId = localNoteInfo.noteId
                }

                localNoteInfo.filePath?.takeIf { it.isNotEmpty() }?.let {
                    filePath = it
                }

                // Taken from the first local detail when that file exists, otherwise from the
                // local filePath when that file exists, else null.
                val localAudioPath = localNoteInfo.noteInfoItemDetails
                    .firstOrNull()?.audioLocalPath?.takeIf { FileUtils.isFileExists(it) }
                    ?: localNoteInfo.filePath?.takeIf { FileUtils.isFileExists(it) }
                val hasDetails = noteInfoItemDetails.isNotEmpty()

                // With no network details the local audio can only go to filePath; for example, a
                // network note with an empty list and a local recording at path p ends with
                // filePath = p.
                if (!hasDetails && !localAudioPath.isNullOrEmpty()) {
                    filePath = localAudioPath
                } else {
                    // Details are matched by list position, not by key, and a local path is copied
                    // only when its file exists, so a missing local file never replaces the
                    // network value.
                    noteInfoItemDetails.forEachIndexed { idx, netDetail ->
                        val localDetail = localNoteInfo.noteInfoItemDetails.getOrNull(idx)
                        if (localDetail != null) {
                            if (!localDetail.audioLocalPath.isNullOrEmpty() && FileUtils.isFileExists(localDetail.audioLocalPath)) {
                                netDetail.audioLocalPath = localDetail.audioLocalPath
                            }
                            if (!localDetail.targetAudioLocalPath.isNullOrEmpty() && FileUtils.isFileExists(
                                    localDetail.targetAudioLocalPath
                                )
                            ) {
                                netDetail.targetAudioLocalPath = localDetail.targetAudioLocalPath
                            }
                        }
                    }

                    // The first network detail's audio path is set to the local audio even if
                    // index 0 already got a path above; filePath is filled only when it is still
                    // empty.
                    if (!localAudioPath.isNullOrEmpty()) {
                        noteInfoItemDetails.firstOrNull()?.let { it.audioLocalPath = localAudioPath }
                        if (filePath.isNullOrEmpty()) {
                            filePath = localAudioPath
                        }
                    }
                }
            }
        }
        Log.e("SynchronousManager", "执行无版本判断同步: noteNetId=${sceneNote.noteNetId}")
        fillFilePath(resData)
        // The check runs after fillFilePath, so for its scene types one existing first file can
        // satisfy every detail's original audio.
        val downloadIntegrityCheck = isDownloadComplete(resData)
        Log.e("SynchronousManager", "媒体资源下载完整性检查: noteId=${resData.noteId}, downloaded=$downloadIntegrityCheck")
        if (!downloadIntegrityCheck) {
            // Downloading happens only when some keyed file is missing; the log after it checks
            // again because any single download may have yielded nothing.
            downloadMissingAudio(resData)
            Log.e("SynchronousManager", "媒体下载兜底结束: noteId=${resData.noteId}, downloaded=${isDownloadComplete(resData)}")
        }
        // ElneZo notes are returned but never saved locally.
        if (resData.noteScene != SceneType.ElneZo) {
            ServiceHub.note.saveNote(resData)
        }
        return resData
    }

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling this scope and the queue that
     * runs in it.
     */
    private val scope = CoroutineScope(
        Dispatchers.IO + SupervisorJob()
    )
    /**
     * The handler always gets a Result from syncNoteSafely and passes that same Result to every
     * callback on the task, including ones appended by later awaitNoteSync calls. The cast holds
     * because awaitNoteSync adds only callbacks of that function type.
     */
    private val downloadQueue = DownloadQueue<SyncNoteTask>(
        scope,
        Dispatchers.IO,
        1000L
    ) { task ->
        val result = syncNoteSafely(task.noteInfo)
        @Suppress("UNCHECKED_CAST")
        task.callbacks.forEach { (it as (Result<NoteInfo>) -> Unit)(result) }
    }
    /**
     * Any object may be added, but only OnSyncCompleted ones are called; the copy-on-write list
     * lets listeners be added or removed while a notification loop iterates.
     */
    val listeners = CopyOnWriteArrayList<Any>()

    /**
     * Suspends until the queued sync for this note finishes and returns its Result. Listeners get
     * onSyncStart before queueing, then onSyncSuccess or onSyncFailure according to that Result,
     * all on Dispatchers.Main.
     */
    suspend fun awaitNoteSync(sceneNote: NoteInfo): Result<NoteInfo> {
        val deferred = CompletableDeferred<Result<NoteInfo>>()

        withContext(Dispatchers.Main) {
            listeners.forEach {
                if (it is OnSyncCompleted) {
                    it.onSyncStart(sceneNote)
                }
            }
        }

        val callback: (Result<NoteInfo>) -> Unit = { t ->
            deferred.complete(t)
        }

        // 同一笔记已在队列中时只追加回调
        val existing = downloadQueue.find {
            // Matching uses NoteInfo equality, so two calls for equal notes share one task and one
            // sync.
            it.noteInfo == sceneNote
        }

        if (existing != null) {
            existing.callbacks.add(callback)
        } else {
            val task = SyncNoteTask(sceneNote, arrayListOf(callback))
            // A new task is offered and drained only while the scope is active.
            if (scope.isActive) {
                downloadQueue.pending.offer(task)
                downloadQueue.drain()
            }
        }
        // 等待同步完成
        val result = try {
            deferred.await()
        } catch (e: Throwable) {
            // A throw from await, such as cancellation, becomes a failure Result here rather than
            // being rethrown.
            Result.failure(e)
        }
        if (result.isSuccess) {
            // 通知同步完成
            withContext(Dispatchers.Main) {
                listeners.forEach {
                    if (it is OnSyncCompleted) {
                        it.onSyncSuccess(sceneNote)
                    }
                }
            }
        } else {
            // 通知同步失败
            withContext(Dispatchers.Main) {
                listeners.forEach {
                    if (it is OnSyncCompleted) {
                        it.onSyncFailure(sceneNote)
                    }
                }
            }
        }
        return result
    }

    /**
     * A detail passes when its key is empty or its local file exists, and an empty detail list
     * passes. For example, one detail with audioDownKey set and a missing file makes the result
     * false even if every target file is present.
     */
    private fun isDownloadComplete(information: NoteInfo): Boolean {
        val finalAudioOk = information.noteInfoItemDetails.none {
            !TextUtils.isEmpty(it.audioDownKey) && !FileUtils.isFileExists(it.audioLocalPath)
        }
        val targetAudioOk = information.noteInfoItemDetails.none {
            !TextUtils.isEmpty(it.targetAudioDownKey) && !FileUtils.isFileExists(it.targetAudioLocalPath)
        }
        return finalAudioOk && targetAudioOk
    }

    /**
     * Only for these scene types: when the first detail's path names an existing file, it is
     * copied to every detail, and to filePath when that is empty. Otherwise nothing changes,
     * including for an empty detail list.
     */
    private fun fillFilePath(information: NoteInfo) {
        if (information.noteScene is SceneType.RecordingTranscription || information.noteScene is SceneType.SimultaneousInterpretation || information.noteScene is SceneType.WelnoVel || information.noteScene is SceneType.CallRecording || information.noteScene is SceneType.OfflineTranscription) {
            val firstLocal = information.noteInfoItemDetails
                .firstOrNull()?.audioLocalPath
            if (FileUtils.isFileExists(firstLocal)) {
                information.noteInfoItemDetails.forEach {
                    it.audioLocalPath = firstLocal
                }
                if (TextUtils.isEmpty(information.filePath)) {
                    information.filePath = firstLocal
                }
            }
        }
    }
}
