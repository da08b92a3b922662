/*
 * Converts audio files to another format through LeradMediaConverter and exposes the work as
 * suspend functions. Each convertFile call wraps a ConvertTask in a cancellable continuation and
 * sends it into a channel. A single loop started in init reads the channel in order and starts the
 * converter for each task. The task's callback notifies the listeners stored under its id and then
 * resumes the caller with the file or the error.
 */
package app.audioconvert

import android.text.TextUtils
import app.reflect.getStringRes
import app.utils.AppUtils2
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.Utils
import com.dalsaria.media.LeradMediaConverter
import com.galtavo.string.R
import com.galtavo.transaient.ext.Log
import java.io.File
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * ConvertManager
 *
 * 使用 LeradMediaConverter 对外提供 suspend 转换接口，便于在协程中调用。
 */
object ConvertManager {
    /**
     * With UNLIMITED capacity, send never suspends for lack of room, so callers queue without
     * waiting on the running conversion.
     */
    private val queue = Channel<ConvertTask>(Channel.UNLIMITED)
    /**
     * SupervisorJob keeps one failed child coroutine, such as a failing send, from cancelling the
     * consumer loop started in init.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    @JvmField
    internal val activeTasks = Collections.synchronizedMap(mutableMapOf<String, ConvertTask>()) // 记录当前正在转换的任务
    /**
     * Holds tasks cancelled before the loop reached them; the loop removes each one when it comes
     * up, so skipped tasks do not accumulate.
     */
    private val cancelledTasks = ConcurrentHashMap.newKeySet<ConvertTask>()
    /**
     * Every access is wrapped in synchronized(listeners), because the map itself is not
     * thread-safe.
     */
    private val listeners: MutableMap<String, MutableList<(ConvertResult) -> Unit>> = mutableMapOf() // 每个ID对应的监听回调列表
    suspend fun convertFile(id: String, file: File, format: LeradMediaConverter.AudioFormat): Result<File> =
        suspendCancellableCoroutine { cont ->
            if (!FileUtils.isFileExists(file)) {
                // A missing file fails at once, and nothing is queued.
                cont.resume(Result.failure(IllegalStateException(getStringRes(R.string.file_does_not_exist_d9523e))))
                return@suspendCancellableCoroutine
            }
            // Listeners registered under the same id run inside the lock before the caller
            // resumes.
            val listener: (ConvertResult) -> Unit = { result ->
                synchronized(listeners) { listeners[id]?.forEach { it.invoke(result) } }
                when (result) {
                    is SuccessResult -> cont.resume(Result.success(result.file))
                    is ErrorResult -> cont.resume(Result.failure(result.error))
                }
            }
            val task = ConvertTask(id, file, format, listener)

            // Sending runs in its own coroutine because the suspendCancellableCoroutine block
            // cannot suspend.
            scope.launch {
                try {
                    queue.send(task)
                } catch (e: Exception) {
                    // If the channel rejects the task, the caller gets the failure instead of
                    // waiting forever.
                    cont.resume(Result.failure(e))
                }
            }
            // Cancelling the caller stops the converter's current process when this task is the
            // one converting, and drops the id from activeTasks. A task still queued is skipped
            // when the loop reaches it.
            cont.invokeOnCancellation {
                // 取消当前转换任务
                if (activeTasks[id] === task) {
                    LeradMediaConverter.with(Utils.getApp()).cancelCurrentProcess()
                } else {
                    cancelledTasks.add(task)
                }
                // 从活跃任务列表中移除
                activeTasks.remove(id)
            }
        }

    suspend fun convertToMp3(id: String, file: File) = convertFile(id, file, LeradMediaConverter.AudioFormat.MP3)

    /**
     * 将文件转换为 mp3。
     * 传入原始 uploadPath，转换失败时直接用原路径。
     */

    suspend fun convertAndGetPath(id: String, uploadPath: String): String {
        // 创建待转换的文件对象
        val inputFile = File(uploadPath)
        // 调用转换工具类，将文件转换为mp3格式
        val result = convertToMp3(id, inputFile)
        // 声明转换后文件的路径变量，初始为空字符串
        var convertedPath = ""
        // 检查转换结果是否失败
        if (result.isFailure) {
            // 记录转换失败的日志信息，包含具体异常内容
            Log.e(TAG, "转换失败", result.exceptionOrNull())
        } else {
            // 从成功结果中获取转换后的文件绝对路径，若获取失败则使用空字符串
            convertedPath = result.getOrNull()?.absolutePath ?: ""
        }
        // 记录原始路径和转换后路径的日志信息
        Log.e(TAG, "uploadPath=${uploadPath} 转换后的文件路径：$convertedPath")
        // 根据转换结果返回最终使用的路径：优先返回转换后的路径，若为空则返回原始路径
        return if (!TextUtils.isEmpty(convertedPath)) convertedPath else uploadPath


    }

    /**
     * 如果文件是 WAV，则转换；否则原样返回。
     */
    suspend fun convertIfWav(id: String, uploadPath: String): String {
        val inputFile = File(uploadPath)
        val wavFile = AppUtils2.isWavFile(inputFile)
        Log.e( TAG, "wavFile=$wavFile uploadPath=$uploadPath")
        if (wavFile) {
            // Only WAV input is converted; if a WAV at /x/a.wav fails to convert,
            // convertAndGetPath still returns /x/a.wav.
            return convertAndGetPath(id, uploadPath)
        }
        return uploadPath
    }

    /**
     * Removes the first entry equal to listener, which for a lambda normally means the same
     * instance that was registered.
     */
    fun removeListener(id: String, listener: (ConvertResult) -> Unit) {
        synchronized(listeners) {
            val list = listeners[id]
            list?.remove(listener)
        }
    }

    private const val TAG = "ConvertManager"

    /**
     * One task per iteration, in send order, with the next task starting only after convert()
     * returns or throws.
     */
    init {
        scope.launch {
            for (task in queue) {
                // remove returns true only for a task cancelled while queued, so this line both
                // skips the task and clears its entry.
                if (cancelledTasks.remove(task)) continue
                val inputFile = task.file
                val exists = FileUtils.isFileExists(inputFile)
                if (!exists) {
                    // The file is checked again, since it may have been deleted while the task
                    // waited in the queue.
                    task.callback(ErrorResult(IllegalStateException(getStringRes(R.string.file_does_not_exist_d9523e))))
                    continue
                }

                // 记录当前任务
                val taskId = task.id
                // The task is stored before convert(), so a cancellation during conversion finds
                // it and stops the process instead of marking it skipped.
                activeTasks[taskId] = task
                try {
                    LeradMediaConverter
                        .with(Utils.getApp())
                        .setFile(task.file)
                        .setFormat(task.format)
                        .setCallback(TaskConvertListener(task))
                        .convert()
                } catch (e: Exception) {
                    // A converter that throws on start reports through the same callback, so the
                    // waiting caller resumes with the exception.
                    task.callback(ErrorResult(e))
                    // 根据ID从活跃任务列表中移除
                    activeTasks.remove(taskId)
                }
            }

        }
    }
}
