/*
 * Turns taps on offline rows into download actions and feeds download status events back into
 * those rows. handleDownState chooses an action from an item's current TaskEvent: start or
 * restart, resume, pause by cleaning up the active task, or nothing once complete. onStatusChanged
 * receives events from OfflinePackageManager and finds the matching row by download id, searching
 * header items for speech models and packageItems for packages. It stores the event as that row's
 * session and posts a refresh to the UI thread. The adapter listens for events only while it is
 * attached to a RecyclerView.
 */
package com.galtavo.transaient.ui.offline.manager.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ThreadUtils
import com.dalsaria.dbadapter.adapter.MultiStateAdapter
import com.galtavo.entity.ann.DownloadParent
import com.galtavo.entity.general.SpeechModel
import com.galtavo.entity.offline.OfflinePackage
import com.galtavo.string.R
import com.galtavo.transaient.ext.Log
import app.insets.showToast
import app.player.BluetoothUiHelper
import app.download.CanceledEvent
import app.download.CompleteEvent
import app.download.DownloadManager
import app.download.DownloadingEvent
import app.download.ErrorEvent
import app.download.StartEvent
import app.download.TaskEvent
import app.download.WaitingEvent
import app.download2.DownloadCleanup
import app.download2.DownloadTaskHandle
import app.reflect.getStringRes
import kotlinx.coroutines.launch
import app.offline.DownloadStatusListener
import app.offline.OfflinePackageManager
import app.offline.adapter.AdapterNotifyTask
import app.offline.adapter.OfflineDismissListener
import app.viewmodel.OfflineViewModel2
import app.viewmodel.StateViewModel

class OfflinePackageAdapter : MultiStateAdapter(), DownloadStatusListener {

    /**
     * The package rows, replaced by the activity when a load result arrives. onStatusChanged
     * indexes into this list.
     */
    var packageItems = ArrayList<OfflineViewModel2>()

    /**
     * status is the item's current session; null means no download has been started for it.
     */
    fun handleDownState(ctx: Context, status: TaskEvent?, item: DownloadParent) {
        Log.i("OfflinePackage", "handleDownState mOfflinePackageVm.status=$status")
        when (status) {
            is CompleteEvent -> {
                // A completed download needs no action.
                return
            }
            is ErrorEvent -> {
                Log.i("OfflinePackage", "startDown")
                // The callback is registered before enqueueing, so the new task's events reach
                // this adapter.
                OfflinePackageManager.addCallback(this)
                OfflinePackageManager.enqueueDownload(item)
            }
            null, is StartEvent -> {
                // An offline package needs the basic service package (first header item) first
                if (item is OfflinePackage) {
                    // The first header item is read as the basic service package row; its session
                    // decides whether a package download may start.
                    when ((header.getItem(0) as? StateViewModel)?.session) {
                        is DownloadingEvent -> {
                            // While the basic package is still downloading, only a toast is shown
                            // and nothing is enqueued. A completed basic package falls through to
                            // the enqueue below.
                            showToast(getStringRes(R.string.waiting_for_the_basic_service_package_download_to_complete))
                        }
                        is CompleteEvent -> {
                        }
                        else -> {
                            // If the basic package has not started, is paused or failed, or there
                            // is no header row, a confirm dialog is shown and the method returns
                            // without downloading. OfflineDismissListener handles the dialog's
                            // outcome.
                            val dialog = BluetoothUiHelper.createConfirmTipDialog(
                                ctx,
                                getStringRes(R.string.please_download_the_basic_service_package_first),
                                "",
                                getStringRes(R.string.download_now)
                            )
                            dialog.setOnDismissListener(
                                OfflineDismissListener(
                                    dialog,
                                    this,
                                    ctx
                                )
                            )
                            dialog.show()
                            return
                        }
                    }
                }
                Log.i("OfflinePackage", "startDown")
                OfflinePackageManager.addCallback(this)
                OfflinePackageManager.enqueueDownload(item)
            }
            is CanceledEvent -> {
                Log.i("OfflinePackage", "resumeDown")
                // A canceled task is treated as paused and resumed.
                OfflinePackageManager.resumeDownload(item)
            }
            is WaitingEvent, is DownloadingEvent -> {
                Log.i("OfflinePackage", "pauseDown")
                // A waiting or running task is paused by running DownloadCleanup in the task's own
                // scope. If no active task has this id, nothing happens.
                val task = DownloadManager.activeTasks[item.downId()] as DownloadTaskHandle?
                if (task != null) {
                    task.scope.launch { with(DownloadCleanup(task)) { cleanup() } }
                }
            }
            else -> {}
        }
    }

    override fun onStatusChanged(status: TaskEvent) {
        // The row is matched by the download id of the event's parent item.
        val downId = status.task.parent.downId()
        // Speech models sit in the header, offline packages in packageItems
        if (status.task.parent is SpeechModel) {
            // Logs each header item and whether it is a StateViewModel.
            with(header.items) {
                forEach {
                    Log.i(
                        "OfflinePackage",
                        (it is StateViewModel).toString() + "  " + it
                    )
                }
            }
            val index = header.items.indexOfFirst {
                it is StateViewModel && (it.model as SpeechModel).downId() == downId
            }
            // An event for a speech model with no header row is dropped.
            if (index == -1) return
            (header.items.getOrNull(index) as? StateViewModel ?: return).session = status
            // The refresh is posted to the UI thread because status events can arrive from
            // download threads. The third argument is 0 for header rows and 1 for package rows
            // below.
            ThreadUtils.runOnUiThread(AdapterNotifyTask(this, index, 0))
        } else {
            // Package rows are matched by comparing OfflinePackage.id with the download id.
            val index = packageItems.indexOfFirst {
                (it.model as OfflinePackage).id == downId
            }
            // Events for packages not in the current list are dropped.
            if (index == -1) return
            (packageItems.getOrNull(index) ?: return).session = status
            ThreadUtils.runOnUiThread(AdapterNotifyTask(this, index, 1))
        }

    }


    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Attaching subscribes to download events and detaching unsubscribes, so events only touch
        // a list that is on screen.
        OfflinePackageManager.addCallback(this)
    }
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        OfflinePackageManager.callbacks.remove(this)
    }


}
