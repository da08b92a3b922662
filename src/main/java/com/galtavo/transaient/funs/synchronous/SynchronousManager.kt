/*
 * Brings notes from the server into local storage through a queue drained by coroutines on
 * workerScope. The callback form of syncNote queues a SyncNoteTask, or joins a queued task with
 * the same noteNetId, and launches a worker. The worker polls tasks, runs process, hands each
 * result to every callback of the task and pauses a second. The suspending form waits on that
 * callback and tells mCallback listeners Loading, then Success or Failed, on the main thread.
 */
package com.galtavo.transaient.funs.synchronous

import android.text.TextUtils
import android.util.Log
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.Utils
import com.galtavo.entity.ann.DownloadParent
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.note.NoteInfo
import com.galtavo.string.R
import com.galtavo.transaient.ModelManager
import com.galtavo.transaient.TranslateExt
import com.galtavo.transaient.error.ProjectException
import com.galtavo.transaient.funs.down.DownCallback
import com.galtavo.transaient.funs.down.DownManger
import com.galtavo.transaient.funs.down.DownloadStatus
import com.galtavo.transaient.funs.record.service.processor.doYouNeedToSynchronize
import com.galtavo.transaient.funs.record.service.processor.synchronizeAll
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import n3.c
import n3.g_2
import java.io.File
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicReference

object SynchronousManager {

    const val TAG = "SynchronousManager"

    /**
     * Holds tasks not yet taken by a worker; duplicate lookups and polls both lock on this queue,
     * so a callback is not added to a task while it is being removed.
     */
    private val taskQueue = ConcurrentLinkedQueue<SyncNoteTask>()
    private var processingTasks:SyncNoteTask? = null

    /**
     * SupervisorJob keeps one failed worker from cancelling the others; once cancelAll cancels
     * this scope it cannot launch again.
     */
    private val workerScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    private val mCallback = CopyOnWriteArrayList<(SynchronousStateResult) -> Unit>()

    // 同步当前笔记详细信息
    private suspend fun getNetNoteInfo(noteInfo: NoteInfo): NoteInfo {
        // A failed fetch is rethrown as its own exception, or as a translated ProjectException
        // when it carries none; process turns either into Result.failure.
        val netNoteInfoResult = ModelManager.http().note().getNoteInfo(noteInfo)
        if (netNoteInfoResult.isFailure) {
            Log.e(TAG, "获取笔记详情失败")
            throw netNoteInfoResult.exceptionOrNull() ?: ProjectException(TranslateExt.getTranslate(R.string.failed_to_retrieve_note_details_9d433d))
        }

        val netNoteInfo = netNoteInfoResult.getOrThrow()
        val local = ModelManager.note().queryNoteDetails(noteInfo.noteNetId)
        // Decided from the server copy and the local details found by noteNetId; when false, both
        // audio branches below do nothing and the merged note is returned unchanged.
        val doYouNeedToSynchronize = doYouNeedToSynchronize(netNoteInfo, local)
        val newLocal = synchronizeAll(netNoteInfo, local)
        Log.e(TAG, "当前笔记是否需要同步:" + doYouNeedToSynchronize)
        // For these scenes only the first item's audio is checked, and its path, whether reused or
        // downloaded, is written to every item; the next branch checks each item separately.
        when(newLocal.noteScene){
            is SceneType.RecordingTranscription, is SceneType.SimultaneousInterpretation, is SceneType.OfflineTranscription ->{
                if(doYouNeedToSynchronize){
                    // 如果当前笔记存在，则先获取当前笔记详情的 播放文件是否存在
                    // 如果存在，则直接返回
                    val audioLocalPath = newLocal.noteInfoItemDetails.getOrNull(0)?.audioLocalPath
                    val exists = FileUtils.isFileExists(audioLocalPath)
                    Log.e(TAG,"当前笔记的播放文件是否存在:"+exists)
                    if(exists){
                        newLocal.noteInfoItemDetails.forEach {
                            it .audioLocalPath = audioLocalPath
                        }
                    }else{
                        // 如果不存在，则获取当前笔记详情的 播放文件的 下载地址
                        val netAudioLocalPath = newLocal.noteInfoItemDetails.getOrNull(0)?.audioDownKey ?: ""
                        // The download key is exchanged for a URL; a failed exchange gives an
                        // empty string, the download is skipped and the paths stay as they were.
                        val headFileResponse =
                            ModelManager.http().note().down(netAudioLocalPath)

                        val downPath = headFileResponse.getOrNull() ?: ""
                        if(!TextUtils.isEmpty(downPath)){
                            // 如果下载地址不为空，则开始下载
                            Log.e(TAG,"开始下载文件: "+downPath)
                            // 调用下载方法，传入下载地址并等待结果
                            val resDownPath = down(newLocal, downPath)
                            // 记录下载完成，并返回文件保存路径
                            Log.e(TAG,"下载的保存文件路径: "+resDownPath)
                            // down returns an empty string when no outcome arrived in time, which
                            // keeps the old paths; reported download failures throw instead and
                            // end the whole sync.
                            if (!TextUtils.isEmpty(resDownPath)) {
                                newLocal.noteInfoItemDetails.forEach {
                                    it.audioLocalPath = resDownPath
                                }
                            }
                        }
                    }
                }
            }
            is SceneType.PhoneticTranslation, is SceneType.ElneZo -> {
                if(doYouNeedToSynchronize){
                    for (noteInfoItemDetails in newLocal.noteInfoItemDetails) {
                        val audioLocalPath = noteInfoItemDetails.audioLocalPath
                        // Only items whose file is missing and that have a download key are
                        // fetched; each goes through down with the same note, so all use the
                        // folder built from that note.
                        if(!FileUtils.isFileExists(audioLocalPath)){
                            val netAudioLocalPath = noteInfoItemDetails.audioDownKey ?: ""
                            if (!TextUtils.isEmpty(netAudioLocalPath)) {
                                val headFileResponse =
                                    ModelManager.http().note().down(netAudioLocalPath)

                                val downPath = headFileResponse.getOrNull() ?: ""
                                if(!TextUtils.isEmpty(downPath)){
                                    // 如果下载地址不为空，则开始下载
                                    // 调用下载方法，传入下载地址并等待结果
                                    val resDownPath = down(newLocal, downPath)
                                    // 下载成功时更新文件保存路径
                                    if (!TextUtils.isEmpty(resDownPath)) {
                                        noteInfoItemDetails.audioLocalPath = resDownPath
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else -> {
            }
        }

        return newLocal
    }

    /**
     * Suspends until the queued task finishes; listeners receive the noteInfo passed in, not the
     * synced copy, in both the Loading and the final event.
     */
    suspend fun syncNote(noteInfo: NoteInfo): Result<NoteInfo> {
        val deferred = CompletableDeferred<Result<NoteInfo>>()
        withContext(Dispatchers.Main){
            mCallback.forEach { it(SynchronousStateResult.Loading(noteInfo)) }
        }
        // Guards against completing twice, since a task's callbacks can be called a second time
        // with a failure.
        val callback : (Result<NoteInfo>) -> Unit = {
            if (!deferred.isCompleted) {
                deferred.complete(it)
            }
        }
        syncNote(noteInfo,callback)
        // Any exception from await, cancellation of the caller included, becomes a failed Result
        // instead of being thrown.
        val res = runCatching { deferred.await() }.getOrElse {  Result.failure(it) }

        withContext(Dispatchers.Main){
            if(res.isSuccess){
                mCallback.forEach { it(SynchronousStateResult.Success(noteInfo)) }
            }else{
                mCallback.forEach { it(SynchronousStateResult.Failed(noteInfo)) }
            }
        }
        return res
    }

    fun syncNote(noteInfo: NoteInfo, callback: (Result<NoteInfo>) -> Unit) {
        // Only queued tasks are matched; a note already polled by a worker gets a fresh task and
        // is synced again.
        var sameTask = synchronized(taskQueue) {
            taskQueue.find { it.noteInfo.noteNetId == noteInfo.noteNetId }?.also { it.addCallback(callback) }
        }
        if(sameTask == null){
            sameTask = SyncNoteTask.of(
                noteInfo = noteInfo,
                callbacks = callback
            )
            taskQueue.offer(sameTask)
            // A worker is launched for every new task, so several may poll the queue at once;
            // after cancelAll no worker starts and the task stays queued.
            if(workerScope.isActive){
                startWorker()
            }
        }
    }


    private suspend fun process(noteInfo: NoteInfo): Result<NoteInfo> {
        return try {
            val info = getNetNoteInfo(noteInfo)
            // This checks the scene of the note passed in, not the fetched one. ElneZo notes
            // are returned without being saved.
            if(noteInfo.noteScene != SceneType.ElneZo) {
                ModelManager.note().saveNote(info)
            }
            Result.success(info)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    private fun startWorker() {
        workerScope.launch {
            // A null poll means another worker took the last task; the loop then re-checks the
            // size and ends.
            while (taskQueue.size != 0){
                val task = synchronized(taskQueue) { taskQueue.poll() } ?: continue
                // process returns failures as values, so this catch sees exceptions thrown by the
                // callbacks; every callback of the task is then called again with that failure.
                try {
                    processingTasks = task
                    val map = process(task.noteInfo)
                    task.callbacks.forEach { it(map) }
                    processingTasks = null
                }catch (e: Exception) {
                    task.callbacks.forEach { it(Result.failure(e)) }
                }

                // Spaces tasks one second apart; a cancelled workerScope ends the worker here.
                delay(1000)
            }
        }
    }

    /**
     * Returns the downloaded file's path, or an empty string if no outcome arrived in time, and
     * throws ProjectException on a reported error or an unexpected state. The download is started
     * once; the loop only waits, up to 10 rounds of 20 seconds, so about 200 seconds at most.
     */
    suspend fun down(mNoteInfo :NoteInfo , downUrl:String): String = withContext(
        Dispatchers.IO) {
       val result = AtomicReference<String>()
       val deferred = CompletableDeferred<Unit>()
       val downLoadParent = object :DownloadParent{
           override fun downUrl() = downUrl
           // Target folder under the app's external files directory fold, nested by user id, scene
           // code and note id.
           override fun downFile() =
               File(Utils.getApp().getExternalFilesDir("fold"),
                   ModelManager.user().userId.toString()+ "/" +mNoteInfo.noteScene.code+"/"+ mNoteInfo.noteId+"/").absolutePath.also {
                   Log.e(TAG,"downFile 地址：: $it")
               }

           override fun downId() = mNoteInfo.noteId.toString()

       }
        DownManger.startDown(downLoadParent,object : DownCallback {
            override fun updateEvent(downloadStatus: DownloadStatus) {
                when(downloadStatus){
                    is DownloadStatus.completed ->{
                        Log.e(TAG,"下载完成:"+ downloadStatus.data.downloadFilePath)
                        // A completed download without a path stores an empty string, which the
                        // loop handles like a timeout.
                        result.set(downloadStatus.data.downloadFilePath ?: "")
                        deferred.complete(Unit)
                    }
                    is DownloadStatus.error ,is DownloadStatus.cancelled ->{
                        Log.e(TAG,"下载失败:"+ downloadStatus.text)
                        // -1 marks an error or cancellation and becomes a thrown ProjectException
                        // after the loop.
                        result.set("-1")
                        deferred.complete(Unit)
                    }
                    else -> {

                    }
                }
            }
        })
        var maxRetryCount = 10
        var isRetry = true
        var rst : String? = null
        while (isRetry){
            if(maxRetryCount <=0){
                isRetry = false
                break
            }
            try {
                // Every round waits on the same deferred; on timeout rst is set empty and the
                // download state decides the next step.
                withTimeout(20*1000L) {
                    deferred.await()
                    rst = result.get() ?: ""
                    isRetry = false
                }
            }catch (e : TimeoutCancellationException){
                // 超时异常
                rst = ""
                isRetry = true
                Log.e(TAG,"下载超时,重试次数:"+ (10-maxRetryCount) + ",url:" + downLoadParent.downUrl())
            }
            Log.e(TAG,"下载结果:"+ rst + ",重试次数:"+ (10-maxRetryCount) + ",url:" + downLoadParent.downUrl())
            // State c waits another round, state g_2 ends the loop with whatever result holds, and
            // any other state throws at once.
            if(TextUtils.isEmpty(rst)){
                val downloadState = DownManger.downloadState(downLoadParent.downId())
                when(downloadState){
                    is c -> {
                        isRetry = true
                    }
                    is g_2 -> {
                        isRetry = false
                        rst = result.get() ?: ""
                    }
                    else -> {
                        Log.e(TAG,"下载失败,状态:"+ downloadState + ",重试次数:"+ (10-maxRetryCount) + ",url:" + downLoadParent.downUrl())
                        throw ProjectException(TranslateExt.getTranslate(R.string.download_failed_65e200))
                    }
                }
            }
            maxRetryCount--
        }

        if(TextUtils.equals(rst,"-1")){
            Log.e(TAG,"下载失败,重试次数:"+ (10-maxRetryCount) + ",url:" + downLoadParent.downUrl())
            throw ProjectException(TranslateExt.getTranslate(R.string.download_failed_65e200))
        }else{
            DownManger.cancelDown(mNoteInfo.noteId.toString())
            return@withContext rst ?: ""
        }
    }

    fun addCallback(callback: (SynchronousStateResult) -> Unit) {
        if(!mCallback.contains(callback)){
            mCallback.add(callback)
        }
    }

    fun removeCallback(callback: (SynchronousStateResult) -> Unit) {
        mCallback.remove(callback)
    }

    /**
     * Unlike syncNote, notifies listeners on the calling thread without switching to the main
     * thread.
     */
    fun setWait(
        noteInfo: NoteInfo
    ){
        mCallback.forEach { it(SynchronousStateResult.Wait(noteInfo)) }
    }

    /**
     * Cancels workerScope for good: running workers stop at their next suspension point, and later
     * syncNote calls queue tasks that no worker picks up.
     */
    fun cancelAll(){
        workerScope.cancel()
    }
}
