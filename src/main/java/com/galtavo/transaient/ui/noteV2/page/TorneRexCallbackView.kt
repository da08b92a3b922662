/*
 * A page view that submits an offline note for transcription and handles what comes back.
 * startRecognition registers listener with StarrySky and then calls trySubmitCacheIfNeeded, which
 * finds credentials and passes them to trySubmit. trySubmit runs its checks, records the note in
 * the shared submittingNoteId and hands off to submitToServer, which launches submitNoteTask in a
 * lifecycle scope. Failures go to handleError, which shows an upgrade dialog for a range of
 * AppException codes and otherwise forwards the error to detailsRequest. Detaching the view
 * cancels this note's upload and unregisters both listeners.
 */
package com.galtavo.transaient.ui.noteV2.page


import app.reflect.getStringRes
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ThreadUtils
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.message.ErrorMessage
import com.galtavo.entity.note.NoteInfo
import com.galtavo.string.R.string
import com.galtavo.transaient.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.LayoutTorneRexCallbackBinding
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.main_audio.dialog.DialogVipUserRightUserUp
import com.blankj.utilcode.util.ActivityUtils
import app.insets.showToast
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.galtavo.transaient.proider.gson.GsonHelper
import com.galtavo.transaient.ui.note.NoteDetailsRequest
import app.error.AppException
import app.error.DataSubmitException
import app.error.RequestHelper
import kotlin.jvm.internal.Ref
import app.loadstate.ErrorInfo
import app.note.ui.ActivityCompanion
import app.note.upload.UploadManager
import app.note.details.OfflineNoteDetailsHandler as Presenter
import tornerex.TorneRexRunnable
import tornerex.TorneRexStarrySkyListener
import tornerex.TorneRexUploadListener
import tornerex.submitNoteTask
import com.galtavo.transaient.funs.oss.OssManger

/**
 * Holds the note, presenter and submit flags that the TorneRex helpers reach through this
 * instance.
 */
class TorneRexCallbackView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    @JvmField var detailsRequest: NoteDetailsRequest? = null
    @JvmField var noteInfo: NoteInfo? = null
    @JvmField var presenter: Presenter? = null
    /**
     * handleError and onDetachedFromWindow both reset this to false.
     */
    @JvmField var isSubmitting = false
    var isRecording = false
    @JvmField var lastActionTime = 0L
    /**
     * 5 * 60 * 1000 = 300,000 ms, five minutes.
     */
    val longTimeoutMs = 5 * 60 * 1000L
    /**
     * 2 * 60 * 1000 = 120,000 ms, two minutes.
     */
    val shortTimeoutMs = 2 * 60 * 1000L

    @JvmField
    val binding: LayoutTorneRexCallbackBinding =
        LayoutTorneRexCallbackBinding.bind(inflate(context, R.layout.layout_record_to_text_callback, this))

    /**
     * Unregistered from UploadManager in onDetachedFromWindow.
     */
    val uploadListener = TorneRexUploadListener(this)

    init {
        // The runnable is queued and runs later on the view's thread, so fields declared below
        // this block, such as listener, are set by the time it runs.
        post(TorneRexRunnable(this, 1))
    }

    /**
     * Passed to StarrySky.init in startRecognition and removed from StarrySky on detach.
     */
    val listener = TorneRexStarrySkyListener(this, context)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        binding.realTimeViewWithAnim.post(TorneRexRunnable(this, 0))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        val info = noteInfo
        Log.e("UploadManger", "cancelCurrent noteInfo.noteId=${info?.noteId} currentUploadingNoteId=${UploadManager.currentNoteId}")
        // Cancels OSS only when this page's note is the one uploading, so another note's upload
        // keeps going.
        if (info != null && TextUtils.equals(info.noteId, UploadManager.currentNoteId)) {
            Log.e("OssManger", "closecloseclose 3")
            OssManger.cancel()
        }
        isSubmitting = false
        StarrySky.reRemove("TorneRexCallback", listener)
        UploadManager.removeCallback(uploadListener)
    }

    /**
     * If init throws, the error is wrapped in DataSubmitException(null), so handleError unwraps it
     * to a null cause and goes straight to showError.
     */
    suspend fun startRecognition() {
        showDebugMessage(getStringRes(string.register_listening_ddf6ed))
        val scene = resolveSceneType()
        try {
            StarrySky.init(com.bumptech.glide.c.k(binding.root), scene) {
                // Nothing is recorded: the page listens for the transcription's result.
                it.initSoundRecording = false
                it.listener = listener
            }
            // Runs only after StarrySky.init returns without throwing.
            trySubmitCacheIfNeeded()
        } catch (e: Exception) {
            showDebugMessage(getStringRes(string.register_listening_failed_e2dd01))
            handleError(ErrorInfo(e.message ?: getStringRes(string.register_listening_failed_e2dd01), "", DataSubmitException(null)))
        }
    }

    fun submitToServer(info: NoteInfo, accessKeySecret: String, accessKeyId: String) {
        ActivityCompanion.cacheIfNeeded(info.noteId, accessKeyId, accessKeySecret)
        val owner = com.bumptech.glide.c.k(binding.root)
        if (owner != null) {
            RequestHelper.launchDefault(owner.lifecycleScope) { submitNoteTask(accessKeySecret, accessKeyId, info, this@TorneRexCallbackView) }
        } else {
            // Clears the duplicate guard so a later trySubmit for this note is not ignored.
            submittingNoteId = null
            val error = DataSubmitException(null)
            handleError(ErrorInfo(error.message, "", error))
        }
    }

    /**
     * Checks run in order: a missing note, a task already waiting on the server, a submit already
     * running for this note, a missing noteNetId; only then is the note marked as submitting.
     */
    fun trySubmit(accessKeyId: String, accessKeySecret: String) {
        val info = noteInfo
        if (info == null) {
            showDebugMessage("noteInfo is null")
            return
        }
        ActivityCompanion.cacheIfNeeded(info.noteId, accessKeyId, accessKeySecret)
        if (info.isProcessing() && !TextUtils.isEmpty(info.thirdTaskId)) {
            showDebugMessage(getStringRes(string.waiting_for_results_to_return_fb3fbe))
            return
        }
        // submittingNoteId lives in the companion, so the guard applies across every instance of
        // this view.
        if (submittingNoteId == info.noteId) {
            return
        }
        if (TextUtils.isEmpty(info.noteNetId)) {
            handleError(ErrorInfo(getStringRes(string.data_exception_please_try_again_fe6612), "noteNet.noteNetId is null", null))
            return
        }
        submittingNoteId = info.noteId
        showDebugMessage(getStringRes(string.task_submission_f5f585))
        submitToServer(info, accessKeySecret, accessKeyId)
    }

    fun trySubmitCacheIfNeeded() {
        val info = noteInfo ?: return
        if (!info.thirdTaskId.isNullOrEmpty()) {
            showDebugMessage(getStringRes(string.waiting_for_results_to_return_fb3fbe))
            return
        }
        val noteId = info.noteId
        // Looks for this note's cached credentials first and then the persistent ones; with
        // neither, nothing is submitted.
        val credentials = ActivityCompanion.getCachedCredentials(noteId)
            ?: StarrySky.getPersistentWsCredentials()
            ?: return
        // Reads the cache again only to log where the credentials came from.
        val fromCache = ActivityCompanion.getCachedCredentials(info.noteId) != null
        Log.e("TorneRex", "trySubmitWithCachedWsIfNeeded noteId=${info.noteId} source=${if (fromCache) "cache" else "ws"}")
        trySubmit(credentials.first, credentials.second)
    }

    fun handleError(errorInfo: ErrorInfo) {
        isSubmitting = false
        var cause = errorInfo.cause
        // An exception with status 1 that carries both content and title has those values cached
        // for its note before the error is handled.
        if (cause is DataSubmitException && cause.status == 1 && cause.noteInfo != null
            && !cause.content.isNullOrEmpty() && !cause.title.isNullOrEmpty()
        ) {
            val noteId = cause.noteInfo!!.noteId
            ActivityCompanion.cacheIfNeeded(noteId, cause.content!!, cause.title!!)
        }
        if (cause is DataSubmitException) {
            // Unwraps one level, so the range check below tests the wrapped exception.
            cause = (cause as Throwable).cause
        }
        // The bounds are exclusive: code 42001 opens the dialog, while 41000 or 45000 goes to
        // showError.
        if (cause is AppException && cause.code.toInt() > 41000 && cause.code.toInt() < 45000) {
            val message = cause.message
            val scene = resolveSceneType()
            // The parsed message stays null if the text is null or is not ErrorMessage JSON.
            val errorMessage = Ref.ObjectRef<ErrorMessage?>()
            if (message != null) {
                try {
                    errorMessage.element = GsonHelper.gson.fromJson(message, ErrorMessage::class.java)
                } catch (e: Exception) {
                    // a message that is not an ErrorMessage json is dispatched without details
                }
            }
            // The used-up rights dialog: buying retries the submit; closing it shows the error.
            ThreadUtils.runOnUiThread {
                DialogVipUserRightUserUp.createVipUpgradeDialog(context, scene, 3, errorMessage.element) { confirmed ->
                    val activity = ActivityUtils.getActivityByContext(context)
                    if (confirmed && activity != null) {
                        ServiceHub.getRouter().startVip(activity, "3", null) { success, _ ->
                            if (success) trySubmitCacheIfNeeded() else detailsRequest?.showError(errorInfo)
                        }
                    } else {
                        detailsRequest?.showError(errorInfo)
                    }
                }.show()
            }
            // showError is not called here; the dialog callbacks call it when the user declines or
            // the purchase fails.
            return
        }
        detailsRequest?.showError(errorInfo)
    }

    fun resolveSceneType(): SceneType {
        val scene = noteInfo?.noteScene
        // For example, OfflineCallRecording is kept, while a null scene or any other scene becomes
        // OfflineTranscription.
        return if (scene != null && (scene == SceneType.OfflineTranscription || scene == SceneType.OfflineCallRecording
            || scene == SceneType.OfflineLiveRecording)
        ) scene else SceneType.OfflineTranscription
    }

    fun showDebugMessage(message: String) {
        // Toasts appear only in debug builds and are posted to the UI thread, so any thread may
        // call this.
        if (ProviderApplicationInfo.isDebug()) {
            ThreadUtils.runOnUiThread { showToast(message) }
        }
    }

    companion object {
        @Volatile
        @JvmField
        var lastNoteId: String? = null

        @Volatile
        @JvmField
        var lastTaskId: String? = null

        @Volatile
        @JvmField
        var lastMessage: String? = null

        @Volatile
        @JvmField
        var submittingNoteId: String? = null
    }
}
