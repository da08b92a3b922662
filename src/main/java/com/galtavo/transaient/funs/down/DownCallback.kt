/*
 * Receives DownloadStatus updates, which DownManger delivers on the main thread.
 */
package com.galtavo.transaient.funs.down

interface DownCallback {
    fun updateEvent(status: DownloadStatus)
}
