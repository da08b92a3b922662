/*
 * Runs file downloads as tasks kept in a map keyed by each param's tag. startDown builds the
 * NoteDownload and its param, and extracted creates the task, turns its state into DownloadStatus
 * values and sends them to the download's DownCallback on the main thread. A task leaves the map
 * on completion, error, cancel or delete, and that also ends its status collection. After an error
 * while online, a download whose hasDown() is true is restarted with a fresh param. init sets the
 * save path and is meant to run first.
 */
package com.galtavo.transaient.funs.down

import android.app.Application
import android.util.Log
import com.blankj.utilcode.util.NetworkUtils
import com.galtavo.entity.ann.DownloadParent
import com.galtavo.string.R
import com.galtavo.transaient.TranslateExt
import com.galtavo.transaient.ext.getString
import com.galtavo.transaient.ext.showToast
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformWhile
import n3.c
import n3.d_2
import n3.download
import n3.e_2
import n3.f_2
import n3.g_2
import n3.i_2
import o3.h_2
import o3.l_2
import o3.m0_2
import o3.s0_2
import p3.b_2
import q3.LOG_ENABLE
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * 文件下载
 */
object DownManger {
    private val TAG = "DownManger"
    /**
     * SupervisorJob keeps one failing collector or task from cancelling the others.
     */
    private val mCoroutineScope =
        CoroutineScope(Dispatchers.Default + CoroutineName(TAG) + SupervisorJob())

    /**
     * Keyed by LauncherDownloadParam.tag(). It is concurrent because both callers and collectors
     * on Dispatchers.Default touch it. Pause, resume, query and state lookups act only on tasks
     * found here.
     */
    private val map = ConcurrentHashMap<String, m0_2>()

    /**
     * Read into each task's validator when the task is built, so tasks created before init do not
     * get the app's directory.
     */
    private var DEFAULT_SAVE_PATH = ""

    fun cancelDown(entity: DownloadParent) {
        deleteDown(entity)
    }

    fun deleteDown(entity: DownloadParent) {
        deleteDown(entity.downId())
    }


    /**
     * Unknown ids do nothing. Dropping the entry also makes the task's collector stop at its next
     * emission.
     */
    private fun deleteDown(downId: String) {
        val task = map.getOrDefault(downId, null)
        task?.stop()
        task?.remove(false)
        map.remove(downId)
    }

    /**
     * 取消下载
     */
    fun cancelDown(downId: String) {
        deleteDown(downId)
    }


    fun queryAllDown(): List<DownloadParent> {
        val list = mutableListOf<DownloadParent>()
        map.values.toList().map { downloadEntityParent(it) }.forEach {
            it?.let {

                list.add(it)
            }
        }
        return list
    }

    fun queryAllDown(downId: String): DownloadParent? {
        return downloadEntityParent(map.get(downId))
    }

    /**
     * A null task, a param of another type, or a param with no current NoteDownload all give null.
     */
    private fun downloadEntityParent(task: m0_2?): DownloadParent? {
        val downloadParam = task?.state?.downloadParam
        if (downloadParam is LauncherDownloadParam) {
            return downloadParam.currentLauncherDownload?.entity
        } else {
            return null
        }
    }

    private fun extracted(param: LauncherDownloadParam, download: NoteDownload) {
        //没网错误
        if (!NetworkUtils.isConnected()) {
            // An offline start reports straight to the callback and never creates a task, so
            // nothing enters the map.
            val error = NoNetworkException()
            updateEvent(DownloadStatus.error(download, error))
            distributionError(error)
            Log.e(TAG, "下载网络异常 " + download.entity.downId())
            return
        }
        val statusFlow = MutableStateFlow<DownloadStatus>(DownloadStatus.idle(download))
        // Segments are 1024 * 1024 * 125 = 131,072,000 bytes (125 MiB) each, and maxConstasks is
        // 1.
        val task = mCoroutineScope.download(
            param, l_2(
                saveDuplicated = false,
                queue = h_2.get(2),
                segmentSize = 1024 * 1024 * 125L,
                maxConstasks = 1,
                postValidator = LauncherFileValidator(DEFAULT_SAVE_PATH)
            )
        )
        // A task already stored under the same tag is replaced, and its collector then stops at
        // its next emission because the identity check below fails.
        map.put(param.tag(), task)
        statusFlow.combine(task.state(1000L)) { status1, status2 ->
            when (status2) {
                is c -> {
                    // Progress is written onto the param's current NoteDownload when it is set,
                    // and otherwise onto the one passed in.
                    val templateDownload: NoteDownload =
                        ((status2.downloadParam as LauncherDownloadParam).currentLauncherDownload ?: download)
                    templateDownload.totalLength = status2.progress.totalSize
                    templateDownload.downloadProgress = status2.progress.percent().toFloat()
                    DownloadStatus.downloading(templateDownload)
                }

                is d_2 -> {
                    // The failed task is removed first. The retry below calls extracted
                    // recursively, which registers and starts a new task, while this flow emits
                    // waiting.
                    deleteDown(download.entity)
                    // If down() returns null, the retry is skipped and status2.error is reported
                    // just as when offline or when hasDown() is false.
                    if (download.hasDown() && NetworkUtils.isConnected()) {
                        download.down()?.let {
                            it.currentLauncherDownload = download
                            extracted(it, download)
                            DownloadStatus.waiting(download)
                        } ?: run {
                            val error = status2.error
                            distributionError(error)
                            DownloadStatus.error(download, error)
                        }
                    } else {
                        val error = status2.error
                        distributionError(error)
                        DownloadStatus.error(download, error)
                    }
                }

                is e_2 -> DownloadStatus.idle(download)
                is f_2 -> DownloadStatus.cancelled(download)

                is g_2 -> {
                    deleteDown(download.entity)
                    // The path is empty when task.file() gives null.
                    download.downloadFilePath = task.file()?.absolutePath ?: ""
                    DownloadStatus.completed(download)
                }

                is n3.h_2 -> {
                    DownloadStatus.waiting(download)
                }
            }

        }.onEach {
            if (LOG_ENABLE) {
                if (it !is DownloadStatus.downloading) {
                    Log.e(TAG, "onEach=" + it)
                }
            }
            // Each status is delivered on the main thread in its own coroutine.
            mCoroutineScope.launch(Dispatchers.Main) {
                updateEvent(it)
            }
        }.transformWhile {
            // statusFlow never completes, so collecting ends here once this task has left the map
            // (completed, failed, cancelled or replaced by a retry); a paused task stays followed.
            emit(it)
            map[param.tag()] === task
        }.launchIn(scope = mCoroutineScope)
        // Started only after the map entry and the collector are in place.
        task.start()
    }

    private fun updateEvent(status: DownloadStatus) {
        // When the NoteDownload has no callback, the status is only logged.
        status.data.downCallback?.updateEvent(status) ?: let {
            Log.e(TAG, "updateEvent callback is null: ${status}")
        }
    }

    private fun distributionError(e: Throwable?) {
        if (e == null) return
        // While offline, any error shows the network toast. While online, an s0_2 error shows the
        // storage toast and any other error shows nothing.
        if (e is NoNetworkException || !NetworkUtils.isConnected()) {
            showToast(getString(R.string.net_error))
        } else if (e is s0_2) {
            showToast(TranslateExt.getTranslate(R.string.insufficient_storage_space_036010))
        }
    }

    fun downloadState(downId: String): i_2? {
        return map.getOrDefault(downId, null)?.state
    }

    fun init(
        app: Application,
    ) {
        // getExternalFilesDir can return null, for example when external storage is unavailable,
        // and then the internal filesDir/record folder is used.
        DEFAULT_SAVE_PATH = app.getExternalFilesDir("down")?.absolutePath
            ?: File(app.filesDir, "record").absolutePath
        b_2.setDefaultSavePath(DEFAULT_SAVE_PATH)
    }

    /**
     * stop() keeps the map entry, so resumeDown can start the same task and its collector keeps
     * running.
     */
    fun pauseDown(entity: DownloadParent) {
        map.get(entity.downId())?.stop()
    }

    fun resumeDown(entity: DownloadParent) {
        map.get(entity.downId())?.start()
    }

    fun startDown(
        noteInfo: DownloadParent,
        callback: DownCallback?,
    ) {
        val download = NoteDownload(
            noteInfo,
            callback
        )
        // A null down() result throws DownloadException to the caller, with a translated message
        // and the id, instead of reporting through the callback.
        download.down()?.let {
            it.currentLauncherDownload = download
            extracted(it, download)
        } ?: let {
            throw DownloadException(TranslateExt.getTranslate(R.string.download_address_is_empty_0b4b9f) + " " + noteInfo.downId())
        }
    }


}
