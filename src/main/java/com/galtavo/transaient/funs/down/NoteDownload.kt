/*
 * Holds the state of one download job: a stack of pending download parameters, the saved file
 * path, the total length, the progress and an optional callback. The constructor fills the stack
 * once from the entity's id, URL and target file, and leaves it empty when the URL is empty.
 * Callers check hasDown and then take the entry with down.
 */
package com.galtavo.transaient.funs.down

import android.text.TextUtils

import com.galtavo.entity.ann.DownloadParent

import java.util.Stack

class NoteDownload(val entity: DownloadParent, val mDownCallback: DownCallback?) {
    private val mDownloadParams = Stack<LauncherDownloadParam>()
    internal var downloadFilePath: String? = null
    internal var totalLength = 0L
    var downloadProgress = 0f
    val downCallback: DownCallback?
        get() = mDownCallback

    init {
        createDownDown3()?.run {
            mDownloadParams.add(this)
        }
    }

    private fun createDownDown3(): LauncherDownloadParam? {
        if (!TextUtils.isEmpty(entity.downUrl())) {
            return LauncherDownloadParam(entity.downId(), entity.downUrl(), savePath = entity.downFile())
        }
        return null
    }

    fun getDownloadFilePath(): String? {
        return downloadFilePath
    }

    fun setDownloadFilePath(filePath: String) {
        downloadFilePath = filePath
    }

    fun setTotalLength(totalLength: Long) {
        this.totalLength = totalLength
    }

    /**
     * Popping removes the entry, so after the single entry is taken, later calls return null.
     */
    fun down(): LauncherDownloadParam? {
        if (mDownloadParams.isEmpty()) {
            return null
        }
        return mDownloadParams.pop()
    }

    fun hasDown(): Boolean {
        return mDownloadParams.size > 0
    }
}
