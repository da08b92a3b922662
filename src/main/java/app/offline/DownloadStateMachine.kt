/*
 * Turns one download event into status dispatches and decides when the waiting download run may
 * finish. A completion first reports 100% progress and then runs post-processing for the parent's
 * type. If that post-processing throws, an error is reported for parentInfo instead, and the
 * completion event itself is never dispatched. Otherwise the event is passed on, and only
 * completion or error events complete the continuation, so progress events leave the run waiting.
 */
package app.offline

import app.download.CompleteEvent
import app.download.DownloadTask
import app.download.DownloadingEvent
import app.download.ErrorEvent
import app.download.TaskEvent
import com.galtavo.entity.ann.DownloadParent
import com.galtavo.entity.general.SpeechModel
import com.galtavo.entity.offline.OfflinePackage
import kotlinx.coroutines.CompletableDeferred

internal suspend fun downloadStateMachine(
    downloadState: TaskEvent,
    packageInfo: DownloadParent,
    parentInfo: DownloadParent,
    continuation: CompletableDeferred<Unit>
) {
    when (downloadState) {
        is CompleteEvent -> {
            OfflinePackageManager.runOnIo(
                DownloadingEvent(
                    DownloadTask(packageInfo, null).also {
                        it.progress = 100f
                    }
                )
            )
            // Parents other than OfflinePackage or SpeechModel skip post-processing, but their
            // completion is still dispatched below.
            when (downloadState.task.parent) {
                is OfflinePackage -> {
                    try {
                        OfflinePackageManager.processDownloadedData(downloadState.task)
                    } catch (e: Exception) {
                        OfflinePackageManager.runOnIo(ErrorEvent(DownloadTask(parentInfo, null), e))
                        // Completing here ends the waiting run even though the download finished,
                        // because processing failed.
                        continuation.takeIf {
                            !it.isCompleted
                        }?.complete(Unit)
                        return
                    }
                }

                is SpeechModel -> {
                    try {
                        OfflinePackageManager.processSpeechModelData(downloadState.task)
                    } catch (e: Exception) {
                        OfflinePackageManager.runOnIo(ErrorEvent(DownloadTask(parentInfo, null), e))
                        continuation.takeIf {
                            !it.isCompleted
                        }?.complete(Unit)
                        return
                    }
                }
            }
        }
    }


    OfflinePackageManager.runOnIo(downloadState)

    if (downloadState is CompleteEvent || downloadState is ErrorEvent) {
        continuation.takeIf {
            !it.isCompleted
        }?.complete(Unit)
    }
}
