/*
 * Defines the states a download can report. Each state holds its NoteDownload and a label read
 * from the app's string resources through Utils.getApp() when the state is constructed. DownManger
 * maps each task state to one of these and passes it to the download's callback.
 */
package com.galtavo.transaient.funs.down

import com.blankj.utilcode.util.Utils
import com.galtavo.string.R

sealed class DownloadStatus(val data: NoteDownload, val text: String) {
    /**
     * Appends the NoteDownload to the default class-and-hash string, which DownManger logs.
     */
    override fun toString(): String {
        return super.toString() + " " + data
    }

    class start(data: NoteDownload) : DownloadStatus(
        data,
        Utils.getApp().getString(R.string.stand_by_for_download)
    )

    /**
     * DownManger also seeds each task's status flow with this state.
     */
    class idle(data: NoteDownload) : DownloadStatus(
        data,
        Utils.getApp().getString(R.string.download)
    )


    class connecting(data: NoteDownload) : DownloadStatus(
        data,
        Utils.getApp().getString(R.string.connecting_now)
    )

    class downloading(data: NoteDownload) : DownloadStatus(
        data,
        Utils.getApp().getString(R.string.downloading_now)
    )

    class paused(data: NoteDownload) : DownloadStatus(
        data,
        Utils.getApp().getString(R.string.time_out2)
    )

    class pauseding(data: NoteDownload) : DownloadStatus(
        data,
        Utils.getApp().getString(R.string.we_re_pausing)
    )

    class resumed(data: NoteDownload) : DownloadStatus(
        data,
        Utils.getApp().getString(R.string.resume_download)
    )

    class cancelled(data: NoteDownload) : DownloadStatus(
        data,
        Utils.getApp().getString(R.string.has_been_canceled)
    )

    class completed(data: NoteDownload) : DownloadStatus(
        data,
        Utils.getApp().getString(R.string.download_complete)
    )

    /**
     * The only state carrying extra data, and its error may be null.
     */
    class error(data: NoteDownload, val error: Throwable?) : DownloadStatus(
        data,
        Utils.getApp().getString(R.string.download_error)
    )

    class waiting(data: NoteDownload) : DownloadStatus(
        data,
        Utils.getApp().getString(R.string.waiting___)
    )


}
