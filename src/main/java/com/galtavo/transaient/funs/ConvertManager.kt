/*
 * Runs audio format conversions one at a time: a single coroutine on the IO dispatcher reads tasks
 * from an unbounded channel, hands each to LeradMediaConverter and reports its progress as
 * ConvertState values to the task's callback. convertAudio wraps this in a suspending call whose
 * callback first passes each state to the listeners registered for the note id, then resumes the
 * caller on Success or Error. activeTasks holds the tasks the loop has handed to the converter,
 * and cancelledTasks marks queued tasks the loop must skip; cancellation picks between the two.
 * The public helpers convert note audio to MP3, keep the original path when conversion fails,
 * store the new paths and sizes on the NoteInfo, save it and post an update event.
 */
package com.galtavo.transaient.funs

import android.text.TextUtils
import android.util.Log
import com.blankj.utilcode.util.FileUtils
import com.dalsaria.media.LeradMediaConverter
import com.dalsaria.media.LeradMediaConverter.AudioFormat
import com.galtavo.entity.event.NoteOperateEventType
import com.galtavo.entity.note.NoteInfo
import com.galtavo.string.R
import com.galtavo.transaient.ModelManager
import com.galtavo.transaient.TranslateExt
import com.galtavo.transaient.error.launchTry
import com.galtavo.transaient.ext.filter_1024
import com.galtavo.transaient.ext.logE
import com.galtavo.transaient.proider.event.GlobalEvent
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

object ConvertManager {

    private const val TAG ="ConvertManager"
    /**
     * Unlimited capacity, so send never waits for room; the loop in init takes tasks in the order
     * they were sent.
     */
    private val convertQueue = Channel<ConvertTask>(Channel.UNLIMITED)
    /**
     * SupervisorJob keeps a failed helper coroutine from cancelling the queue loop that shares
     * this scope.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Keyed by task id, which convertAudio sets to the note id, so a second conversion for the
     * same note replaces the entry; the map is synchronized because the loop, cancellation
     * handlers and callers touch it from different threads.
     */
    private val activeTasks = java.util.Collections.synchronizedMap(mutableMapOf<String, ConvertTask>())
    /**
     * Matched by data-class equality, which includes the callback lambda, so two tasks for the
     * same note and file still count as different.
     */
    private val cancelledTasks = ConcurrentHashMap.newKeySet<ConvertTask>()
    /**
     * A plain map, so every access in this object goes through synchronized(conversionListeners).
     */
    private val conversionListeners = mutableMapOf<String, MutableList<(ConvertState) -> Unit>>()


    /**
     * Runs when the object is first used, so the loop starts with the first call into
     * ConvertManager.
     */
    init {
        scope.launch {
            for (task in convertQueue) {
                // remove returns true only for a marked task, so it drops the task and clears the
                // mark in one step.
                if (cancelledTasks.remove(task)) continue
                // Checked again at dequeue time because the file can vanish while the task waits;
                // such a task never enters activeTasks.
                if (!FileUtils.isFileExists(task.file)) {
                    task.callback.invoke(ConvertState.Error(IllegalStateException(TranslateExt.getTranslate(R.string.file_does_not_exist_d9523e))))
                    continue
                }

                // Registered before conversion starts so a cancellation stops the running process
                // instead of marking the task to be skipped.
                activeTasks[task.id] = task
                try {
                    LeradMediaConverter.with(com.blankj.utilcode.util.Utils.getApp())
                        .setFile(task.file)
                        .setFormat(task.format)
                        .setCallback(object : LeradMediaConverter.ConvertListener {
                            override fun onStart() {
                                task.callback.invoke(ConvertState.Start)
                            }

                            override fun onProgress(progress: Float) {
                                // Multiplies by 100 and truncates toward zero, e.g. 0.456 gives
                                // 45.
                                task.callback.invoke(ConvertState.Progress((progress * 100).toLong()))
                            }

                            override fun onSuccess(convertedFile: File) {
                                logE( TAG, "onSuccess: ${convertedFile.absolutePath}")
                                val removeTask = task.id
                                // Removed before the callback, so isConverting already returns
                                // false when listeners and the resumed caller see Success.
                                removeTask(removeTask)
                                task.callback.invoke(ConvertState.Success(convertedFile))
                            }

                            override fun onFailure(error: Exception) {
                                logE( TAG, "onFailure: ${error.message}")
                                val removeTask = task.id
                                removeTask(removeTask)
                                task.callback.invoke(ConvertState.Error(error))
                            }
                        })
                        .convert()
                } catch (e: Exception) {
                    // Exceptions thrown while setting up or starting the converter still reach the
                    // callback, so the waiting caller resumes with a failure.
                    task.callback.invoke(ConvertState.Error(e))
                    removeTask(task.id)
                }
            }
        }
    }

    private fun removeTask(taskId: String) {
        activeTasks.remove(taskId)
    }

    /**
     * Suspends until the task reports Success or Error and returns the converted file or the error
     * as a Result; listeners see every state, including Start and Progress, before the caller
     * resumes.
     */
    private suspend fun convertAudio(
        noteId: String,
        file: File,
        targetFormat: AudioFormat
    ): Result<File> = suspendCancellableCoroutine { cont ->
        if (!FileUtils.isFileExists(file)) {
            // A missing file fails at once and nothing is queued.
            cont.resumeWith(Result.failure(IllegalStateException(TranslateExt.getTranslate(R.string.file_does_not_exist_d9523e))))
            return@suspendCancellableCoroutine
        }

        // 创建中转监听器
        val callbackBridge = { state: ConvertState ->
            synchronized(conversionListeners) {
                // Iterates a copy so a listener that adds or removes listeners on this thread does
                // not disturb the loop.
                conversionListeners[noteId]?.toList()?.forEach { it.invoke(state) }
            }
            when (state) {
                is ConvertState.Success -> cont.resume(Result.success(state.file))
                is ConvertState.Error -> cont.resumeWith(Result.failure(state.e))
                else -> {}
            }
        }

        // The note id doubles as the task id, so isConverting and cancelTask address conversions
        // by note id.
        val task = ConvertTask(noteId, file, targetFormat, callbackBridge)

        scope.launch {
            try {
                // Sent from a new coroutine because this block cannot suspend; a failed send
                // resumes the caller with that exception.
                convertQueue.send(task)
            } catch (e: Exception) {
                cont.resumeWith(Result.failure(e))
            }
        }

        // cancelCurrentProcess stops the converter's current process only when this task is the
        // one converting. A task still queued is skipped when the queue loop reaches it.
        cont.invokeOnCancellation {
            task.job?.cancel()
            // The identity check stops the running process only when it belongs to this task, not
            // to a later task for the same note.
            if (activeTasks[noteId] === task) {
                LeradMediaConverter.with(com.blankj.utilcode.util.Utils.getApp()).cancelCurrentProcess()
            } else {
                cancelledTasks.add(task)
            }
            activeTasks.remove(noteId)
        }
    }

    /**
     * A listener receives the states of every conversion for this note started through
     * convertAudio until it is removed.
     */
    fun addConversionListener(noteId: String, listener: (ConvertState) -> Unit) {
        synchronized(conversionListeners) {
            conversionListeners.getOrPut(noteId) { mutableListOf() }.add(listener)
        }
    }

    /**
     * Acts only on the task currently converting; a queued task is untouched. The Error sent to
     * the callback resumes a caller waiting in convertAudio with a failure.
     */
    fun cancelTask(taskId: String) {
        activeTasks[taskId]?.apply {
            job?.cancel()
            LeradMediaConverter.with(com.blankj.utilcode.util.Utils.getApp()).cancelCurrentProcess()
            callback.invoke(ConvertState.Error(Exception(TranslateExt.getTranslate(R.string.task_cancelled_58518d))))
            activeTasks.remove(taskId)
        }
    }


    /**
     * Does not throw on a failed conversion: it returns the MP3 path on success and otherwise
     * uploadPath unchanged, so callers always get a usable path.
     */
    suspend fun convertAudioFormat(noteId: String, uploadPath:String):String{
        var path = ""
        val result = convertMp3Audio(noteId, File(uploadPath))
        if ( result.isSuccess) {
            val wavFile = result.getOrNull()
            path = wavFile?.absolutePath ?: ""
        } else {
            Log.e( TAG,"转换失败", result.exceptionOrNull())
        }
        Log.e( TAG,"uploadPath="+uploadPath+" 转换后的文件路径："+path)
        return if (!TextUtils.isEmpty(path)) {
            path
        } else {
            uploadPath
        }

    }

    // 文件格式转换 wav转mp3
    fun convertYyfyAudioSync(noteInfo: NoteInfo){
        // Runs in the manager's scope and returns at once; items are converted one after another,
        // and any exception is printed with nothing saved.
        launchTry(scope) {
            try {
                // 更新文件路径和文件大小
                var totalSize = 0L
                for (sessionItem in noteInfo.noteInfoItemDetails) {
                    var audioLocalPath = sessionItem.audioLocalPath
                    if (TextUtils.isEmpty(audioLocalPath)) continue
                    audioLocalPath = convertAudioFormat(noteInfo.noteId, audioLocalPath)
                    sessionItem.audioLocalPath = audioLocalPath
                    // Each item's size is the converted file's length divided by filter_1024; the
                    // note size is the sum over items whose path was not empty.
                    val audioLength = FileUtils.getLength(audioLocalPath) / filter_1024
                    sessionItem.size = audioLength
                    totalSize += audioLength
                }
                noteInfo.size = totalSize
                ModelManager.note().saveNote(noteInfo,"yyfy")
                GlobalEvent.postNoteEvent(NoteOperateEventType.UpdateNoteFilePath(noteInfo,msg = "yyfy 路径转换成功"))
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    // 文件格式转换 wav转mp3
    fun convertLyzxAudioSync(noteInfo: NoteInfo){
        // Converts only the first item's audio and then gives that path to every item; an empty
        // item list throws at index 0, which is caught and printed without saving.
        launchTry(scope) {
            try {
                // 更新文件路径和文件大小
                var audioLocalPath = noteInfo.noteInfoItemDetails[0].audioLocalPath
                // Leaves without saving or posting an event.
                if (TextUtils.isEmpty(audioLocalPath)) return@launchTry
                audioLocalPath = convertAudioFormat(noteInfo.noteId, audioLocalPath)
                val audioLength = FileUtils.getLength(audioLocalPath)
                for (sessionItem in noteInfo.noteInfoItemDetails) {
                    sessionItem.audioLocalPath = audioLocalPath
                }
                noteInfo.size = audioLength / filter_1024
                ModelManager.note().saveNote(noteInfo,"saveLyzxNote")
                GlobalEvent.postNoteEvent(NoteOperateEventType.UpdateNoteFilePath(noteInfo,msg = "lyzx 路径转换成功"))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // 文件格式转换 wav转mp3
    fun convertLyzxAucAudioSync(noteInfo: NoteInfo){
        launchTry(scope) {
            try {
                // 更新文件路径和文件大小
                var audioLocalPath = noteInfo.noteInfoItemDetails[0].audioLocalPath
                if (TextUtils.isEmpty(audioLocalPath)) return@launchTry
                audioLocalPath = convertAudioFormat(noteInfo.noteId, audioLocalPath)
                val audioLength = FileUtils.getLength(audioLocalPath)
                // Unlike convertLyzxAudioSync, only the first item gets the new path.
                noteInfo.noteInfoItemDetails.getOrNull(0)?.audioLocalPath = audioLocalPath
                noteInfo.size = audioLength / filter_1024
                ModelManager.note().saveNote(noteInfo,"saveLyzxAuc")
                GlobalEvent.postNoteEvent(NoteOperateEventType.UpdateNoteFilePath(noteInfo, msg = "lyzx auc 路径转换成功"))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // 文件格式转换 wav转mp3
    fun convertTscyAudioSync(noteInfo: NoteInfo){
        // Same steps as convertLyzxAucAudioSync, differing only in the save tag and event message.
        launchTry(scope) {
            try {
                // 更新文件路径和文件大小
                var audioLocalPath = noteInfo.noteInfoItemDetails[0].audioLocalPath
                if (TextUtils.isEmpty(audioLocalPath)) return@launchTry
                audioLocalPath = convertAudioFormat(noteInfo.noteId, audioLocalPath)
                val audioLength = FileUtils.getLength(audioLocalPath)
                noteInfo.noteInfoItemDetails.getOrNull(0)?.audioLocalPath = audioLocalPath
                noteInfo.size = audioLength / filter_1024
                ModelManager.note().saveNote(noteInfo,"tscy")
                GlobalEvent.postNoteEvent(NoteOperateEventType.UpdateNoteFilePath(noteInfo, msg = "tscy 路径转换成功"))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    // 音频文件转换 判断文件是wav转mp3的操作
    suspend fun fileConvert(noteId: String, uploadPath: String):String{
        var filePath =uploadPath
        val wavFile = isWavFile(File(uploadPath))
        Log.e( TAG,"wavFile="+wavFile+" uploadPath="+uploadPath)
        if (wavFile){
            filePath=  convertAudioFormat(noteId,filePath)
        }
        return filePath
    }


    suspend fun convertMp3Audio(noteId: String,wavFile: File):Result<File>{
        var  targetFormat = AudioFormat.MP3
        return convertAudio(noteId,wavFile,targetFormat)
    }

    /**
     * True from dequeue until success, failure or cancellation; a task still waiting in the queue
     * reads as false.
     */
    fun isConverting(noteId: String): Boolean {
        return activeTasks[noteId] != null
    }


    /**
     * Removal matches by the same lambda instance that was added; an emptied list stays in the
     * map.
     */
    fun removeConversionListener(noteId: String, listener: (ConvertState) -> Unit) {
        synchronized(conversionListeners) {
            conversionListeners[noteId]?.remove(listener)
        }
    }

}
