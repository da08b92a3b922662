/*
 * Coordinates offline package and speech model downloads. enqueueDownload feeds a queue whose
 * action is downloadRunCoroutine; that coroutine calls startPackageDownload and waits on a
 * deferred handed to the status listener. Status events reach the main dispatcher through runOnIo.
 * After a download finishes, processDownloadedData or processSpeechModelData checks the archive's
 * MD5, unzips it next to itself, records the result and deletes the archive.
 */
package app.offline

import app.download.DownloadManager
import app.download.DownloadTask
import app.download.StartEvent
import app.download.TaskEvent
import app.download2.DownloadTaskHandle
import app.download2.DownloadErrorHandler
import app.ble.connect.DeviceHelper
import app.reflect.CompatUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ZipUtils
import com.galtavo.entity.ann.DownloadParent
import com.galtavo.entity.general.SpeechModel
import com.galtavo.entity.offline.OfflinePackage
import com.galtavo.string.R
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ServiceHub
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import queue.DownloadQueue
import app.stats.DailyStats
import app.stats.MonthlyStats
import app.stats.ShareStats

object OfflinePackageManager {

    private const val TAGS = "OfflinePackage"

    /**
     * Serializes processDownloadedData only; processSpeechModelData runs without it.
     */
    private val lock = Any()
    /**
     * SupervisorJob keeps one failing child coroutine from cancelling the scope or its other
     * children.
     */
    val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Set and cleared by downloadRunCoroutine around each run, so it is null whenever no run is in
     * progress.
     */
    val currentTask = AtomicReference<CompletableDeferred<Unit>?>(null)
    /**
     * Each dequeued package is handed to downloadRunCoroutine, which suspends until that
     * download's deferred completes.
     */
    private val taskQueue = DownloadQueue<DownloadParent>(
        scope = scope, dispatcher = Dispatchers.IO, // 指定调度器
        0L,
        action = { request ->
            downloadRunCoroutine(request)
        })

    @JvmField
    val callbacks = CopyOnWriteArrayList<DownloadStatusListener>()

    // 切回主线程回调
    suspend fun runOnIo(taskEvent: TaskEvent) {
        // Despite the name, the event is handed to StatusDispatchContinuation on the main
        // dispatcher, and the caller suspends until that returns.
        withContext(Dispatchers.Main) {
            StatusDispatchContinuation(taskEvent, null).invokeSuspend(Unit)
        }
    }


    /**
     * 下载流程控制
     */
    fun startPackageDownload(
        packageInfo: DownloadParent,
        p: CompletableDeferred<Unit>,
    ) {


        // The start event is dispatched from a separate launch that nobody awaits, so nothing here
        // orders it against events the listener receives.
        val startEvent = StartEvent(DownloadTask(packageInfo, null))

        scope.launch {
            //1、开始下载
            processDataCoroutine(startEvent)
        }


        // The same package serves as both packageInfo and parentInfo, and p is passed along so the
        // listener side can end the run.
        DownloadManager.download(packageInfo, OfflinePackageStatusListener(packageInfo, packageInfo, p))


    }


    /** App.onCreate's list sync: see offlineListSyncCoroutine. */
    suspend fun syncOfflineList() = offlineListSyncCoroutine()

    fun addCallback(callback: DownloadStatusListener) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback)
        }
    }

    fun enqueueDownload(offlinePackage: DownloadParent) {
        // A match means a package with the same downId is already known to the queue; with no
        // match the package is simply offered and drained.
        val find = taskQueue.find { it.downId() == offlinePackage.downId() }
        if (find != null) {
            Log.d(TAGS, "发现重复任务: ${offlinePackage.downId()}")

            val current = taskQueue.current
            // The download manager's state is consulted only when the duplicate is the package
            // being processed; any other duplicate is offered again.
            if (current?.downId() == offlinePackage.downId()) {
                Log.d(TAGS, "任务正在处理中: ${offlinePackage.downId()}")

                // 检查下载任务的状态
                val info = DownloadManager.getDownloadInfo(offlinePackage.downId())
                // Branches on the runtime type of the download info. MonthlyStats calls
                // resumeDownload and DailyStats queues the package again. ShareStats or anything
                // else only logs, so nothing new is queued.
                when {
                    info is MonthlyStats -> {
                        // 暂停状态，可以恢复
                        Log.d(TAGS, "恢复暂停的下载任务: ${offlinePackage.downId()}")
                        resumeDownload(offlinePackage)
                    }

                    info is DailyStats -> {
                        // 错误状态，重新开始下载
                        Log.d(TAGS, "重新开始错误的下载任务: ${offlinePackage.downId()}")
                        taskQueue.pending.offer(offlinePackage)
                        taskQueue.drain()
                    }

                    info is ShareStats -> {
                        // 已完成状态
                        Log.d(TAGS, "任务已下载完成: ${offlinePackage.downId()}")
                    }

                    else -> {
                        // 其他状态，任务正在处理中
                        Log.d(TAGS, "任务正在处理中: ${offlinePackage.downId()}, 状态: $info")
                    }
                }
            } else {
                // 任务不在当前队列中，可能是其他状态
                if (taskQueue.current == null) {
                    // 任务已暂停，将任务重新加入队列
                    Log.d(TAGS, "将暂停任务重新加入队列: ${offlinePackage.downId()}")
                    taskQueue.pending.offer(offlinePackage)
                    taskQueue.drain()
                } else {
                    // Offers and drains exactly as the branch above; only the log text differs.
                    Log.d(TAGS, "任务已存在，将任务加入队列: ${offlinePackage.downId()}")
                    taskQueue.pending.offer(offlinePackage)
                    taskQueue.drain()
                }
            }
        } else {
            taskQueue.pending.offer(offlinePackage)
            taskQueue.drain()
        }


    }


    /**
     * Looks up the active task by downId, and its info and state are only logged. With no active
     * task nothing happens, and an entry of another type makes the cast throw.
     */
    fun resumeDownload(offlinePackage: DownloadParent) {
        val downId = offlinePackage.downId()
        val current = taskQueue.current
        Log.e(
            TAGS,
            "resumeDownload=${current?.downId()} offlinePackage.id=${downId}"
        )
        val task = DownloadManager.activeTasks[downId] as DownloadTaskHandle?

        val info = task?.info
        val state = task?.session()?.stats
        Log.i(
            "DownManger",
            "resumeDown $downId  get=$task state=$state"
        )
        if (task != null) {
            // Recovery runs DownloadErrorHandler.handleErrors in the task's own scope, so this
            // call returns before it completes.
            task.scope.launch {
                with(DownloadErrorHandler(task)) { handleErrors() }
            }
        }
    }


    fun processDownloadedData(downloadData: DownloadTask) {
        synchronized(lock) {
            val offlinePackage = downloadData.parent as OfflinePackage
            // On completion the task's errorMessage holds the downloaded archive's path.
            val compressedFilePath = downloadData.errorMessage
            Log.d(TAGS, "start processDownloadedData")
            // 1. MD5验证
            try {
                val isVerified =
                    DeviceHelper.verifyFileMd5(compressedFilePath, offlinePackage.md5)
                if (!isVerified) {
                    Log.e(TAGS, "MD5验证失败，文件可能损坏")
                    FileUtils.delete(compressedFilePath)
                    throw Exception(CompatUtils.getStringRes(R.string.md5_verification_failed_aed472))
                }
            } catch (e: Exception) {
                // Every failure here, including the MD5 mismatch above, reaches the caller wrapped
                // in a new Exception with the original as cause.
                throw Exception(e)
            }

            // 2.检查是否需要更新
            val localPackage = ServiceHub.general.queryOfflinePackage(offlinePackage.id)
            // A local copy with an equal or higher code ends processing early, before unzipping or
            // deleting the archive; for example, local 7 and downloaded 7 returns here.
            if (localPackage != null && localPackage.code >= offlinePackage.code) {
                return
            }


            // 3. 解压文件
            val extractDir = compressedFilePath!!.substringBeforeLast(".", compressedFilePath)
            var extractedFiles = emptyList<File>()
            try {
                extractedFiles = ZipUtils.unzipFile(compressedFilePath, extractDir)
            } catch (e: Exception) {
                // 如果解压失败，使用空列表继续处理
                extractedFiles = emptyList<File>()
            }

            // An unzip exception and an archive with no entries both end here with the same
            // decompression error.
            if (extractedFiles.isEmpty()) {
                throw Exception(CompatUtils.getStringRes(R.string.file_decompression_failed_c11c6f))
            }
            offlinePackage.rootDirectory = extractDir

            // 4. 处理解压后的文件
            extractedFiles.forEach { file ->
                val fileName = file.name.lowercase()
                Log.i(
                    TAGS,
                    "解压后的文件  fileName=" + fileName + " filePath=" + file.absolutePath
                )
            }

            val word = ServiceHub.file.getOfflinePath().absolutePath
            val dir = extractedFiles.getOrNull(0)!!.parent

            // Strips the offline root so the prefix is relative: root /sd/off/ and folder
            // /sd/off/pkg/data give /pkg/data, while a folder outside the root stays unchanged.
            val u = dir.removeSuffix("/").removePrefix(word.removeSuffix("/"))
            DeviceHelper.writeOfflineModelConfig(sdcardPrefix = u, offlinePackageSetting = downloadData.parent as OfflinePackage)

            // 5. 清理临时文件
            FileUtils.delete(compressedFilePath)

            // Registration is the last step, so a failure earlier leaves the stored code unchanged
            // and a later sync can enqueue the package again.
            ServiceHub.general.addOfflinePackage(offlinePackage)

            Log.d(TAGS, "end processDownloadedData")
        }
    }

    /**
     * Same steps as processDownloadedData, but without the lock, the local version check or
     * writing the model config.
     */
    fun processSpeechModelData(
        downloadData: DownloadTask,

        ) {

        val offlinePackage = downloadData.parent as SpeechModel
        val compressedFilePath = downloadData.errorMessage
        Log.d(TAGS, "start processDownloadedData")
        // 1. MD5验证
        try {
            val isVerified =
                DeviceHelper.verifyFileMd5(compressedFilePath, offlinePackage.md5)
            if (!isVerified) {
                Log.e(TAGS, "MD5验证失败，文件可能损坏")
                FileUtils.delete(compressedFilePath)
                throw Exception(CompatUtils.getStringRes(R.string.md5_verification_failed_aed472))
            }
        } catch (e: Exception) {
            throw Exception(e)
        }

        // 2. 解压文件
        val extractDir = compressedFilePath!!.substringBeforeLast(".", compressedFilePath)
        var extractedFiles = emptyList<File>()
        try {
            extractedFiles = ZipUtils.unzipFile(compressedFilePath, extractDir)
        } catch (e: Exception) {
            // 如果解压失败，使用空列表继续处理
            extractedFiles = emptyList<File>()
        }

        if (extractedFiles.isEmpty()) {
            throw Exception(CompatUtils.getStringRes(R.string.file_decompression_failed_c11c6f))
        }
        offlinePackage.rootDirectory = extractDir

        // 3. 处理解压后的文件
        extractedFiles.forEach { file ->
            val fileName = file.name.lowercase()
            Log.i(TAGS, "解压后的文件  fileName=" + fileName + " filePath=" + file.absolutePath)
            // Saves the same model object once per extracted file, so three extracted files mean
            // three identical saves.
            ServiceHub.cacheInterface.saveSpeechModel(offlinePackage)
        }

        FileUtils.delete(compressedFilePath)

        Log.d(TAGS, "end processDownloadedData")

    }


}
