/*
 * Runs the live transcription screen. It feeds the recording client's state stream into the
 * transcript list, the emotion panel and the controls, and sends every route out of the page
 * through one save-or-close path. initView builds the views, view models and back handler.
 * setListener attaches the clicks, bus events and the save-result observer. loadData shows the
 * loading state and launches the start coroutine. Back presses, finish() and the save result all
 * go through saveData; it either asks to save modified content or calls teardownAndFinish, which
 * alone calls the real Activity.finish. Shared state is the saved note, the last emotion text and
 * the earphone-error suppress flag that onStarryState reads.
 */
package com.galtavo.transaient.ui.main_audio

import android.content.Intent
import android.text.TextUtils
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.ui.click.ErrorDialogState
import com.blankj.utilcode.util.AdaptScreenUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ThreadUtils
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.CabAiOpenValue
import com.galtavo.entity.ann.IRecordMethod
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.event.NetEvent
import com.galtavo.entity.event.UserRightsEvent
import com.galtavo.entity.note.NoteInfo
import com.galtavo.recorder.RecorderState
import com.galtavo.string.R
import com.galtavo.transaient.R as AppR
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.ActivityAudioTranscriptionBinding
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.StarrySkyErrorEvent
import com.galtavo.transaient.funs.record.StarrySkyState
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.funs.record.service.processor.NoteInfoVm
import com.galtavo.transaient.proider.net.websockt.bean.AsrResultCode
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.galtavo.transaient.ui.main_audio.dialog.AudioTranscriptionSetDialog
import com.galtavo.transaient.ui.main_audio.dialog.DialogVipUserRightUserUp
import com.galtavo.transaient.ui.main_audio.view.AudioTextUtils
import com.galtavo.transaient.ui.note.NoteSaveRequest
import com.galtavo.transaient.ui.view.DbFrameLayout
import com.zenderex.atmosphere.headset.util.CabAiJumpObservers
import com.zenderex.atmosphere.protocol.IFunctionFinish
import com.zenderex.atmosphere.protocol.IFunctionSave
import com.zenderex.atmosphere.protocol.IRecordingPhoneCallInterruptHost
import com.zenderex.atmosphere.protocol.ann.IWindowsOperateActivity
import com.zenderex.atmosphere.skin.R as SkinR
import com.zenderex.flowbus.ApplicationScopeViewModelProvider
import com.zenderex.flowbus.EventBusCore
import com.zenderex.loading.dialog.LoadingDialog
import app.insets.ResourceDisplayKt.getColor
import app.insets.ResourceDisplayKt.getDrawable
import app.insets.hideView
import app.insets.WindowInsetsUtils.setBackgroundColorWithInsets
import app.insets.setThrottledClickListener
import app.insets.setViewVisible
import app.insets.showToast
import app.insets.showView
import app.ui.item.DefaultItem
import com.zenderex.gamma.callback.SuccessCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.loadstate.DialogErrorCallback
import app.loadstate.ErrorInfo
import app.loadstate.LoadingDefault
import app.note.LyzxSaveRequest
import app.note2.NormalNoteDetailsStatus
import app.ui.overlay.BaseRecordWindow
import app.ui.overlay.RecordWindowHelper
import app.loadsir.PayResultCallback
import app.permission.DialogResultListener
import app.permission.PermissionRequester
import app.beauty.PhoneCallUtils
import app.recording.RecordMethodManager
import com.galtavo.transaient.ext.getString as getResString
import app.drawable.DrawableBuilder
import app.audio.transcription.LanguageOrEmotionCallback
import app.audio.transcription.NoteSaveCallback
import com.galtavo.transaient.funs.record.interfaces.StarrySkyListener
import app.audio.transcription.TranscriptionBindingInflater
import app.audio.transcription.ActionRunnable
import app.audio.transcription.StartTranscriptionCoroutine
import app.audio.transcription.TranscriptionActionHandler
import com.galtavo.transaient.ui.main_audio.dialog.AudioTranscriptionLanguageDialog
import kotlinx.coroutines.CoroutineExceptionHandler
import app.error.RequestHelper
import app.error.WrappedException
import kotlin.coroutines.cancellation.CancellationException
import app.audio.transcription.UserRightsEventHandler
import app.player.BluetoothUiHelper
import app.recording2.ForegroundServiceLauncher
import app.recording2.UserRightDialogHelper
import app.recording2.UserRightDialogProvider

/**
 * The private constructor takes the helper, so one instance both backs the UserRightDialogProvider
 * delegation and serves startTranscription and repeatDisplayUserRight directly.
 */
class AudioTranscriptionActivity private constructor(private val userRightHelper: UserRightDialogHelper) : BaseDataBindActivity<ActivityAudioTranscriptionBinding>(TranscriptionBindingInflater, PayResultCallback(true)),
    IWindowsOperateActivity, DialogResultListener by PermissionRequester(),
    UserRightDialogProvider by userRightHelper, IFunctionFinish, IFunctionSave,
    IRecordingPhoneCallInterruptHost {

    /**
     * Android creates activities through a no-argument constructor; this one supplies a fresh
     * UserRightDialogHelper.
     */
    constructor() : this(UserRightDialogHelper())

    /**
     * Assigned in initView. setListener reads it, so initView must run first, or access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mNoteDetailsRequest: NoteSaveRequest
    lateinit var mAudioTranscriptionRequester: AudioTranscriptionRequester
    private lateinit var onBackPressedCallback: OnBackPressedCallback

    /**
     * 耳机 ASR 设备异常等：已展示错误页或错误弹窗后，不再叠加整页 ErrorInfo，
     * 且后续录音相关 OnFailed / RecordState 不再刷新主页面。
     */
    var suppressPageReloadForEarphoneAsrError = false

    var haveYouTriedItBefore = true

    companion object {
        const val KEY_ignore = "ignore"
        const val KEY_retry = "retry"
        const val KEY_start = "start"
    }

    /**
     * Recording stops before the purchase flow opens. On a purchase, the used-up dialog is
     * dismissed and recording restarts through extracted. Otherwise the caller's callback runs.
     */
    private fun startVip(callback: () -> Unit) {
        StarrySky.stopRecording()
        ServiceHub.router.startVip(this, "3", callback = { bought, _ ->
            if (bought) {
                mDialogUserRightUsedUp?.dismiss()
                extracted("retry")
            } else {
                callback()
            }
        })
    }

    override fun initView() {
        setBackgroundColorWithInsets(getColor(SkinR.color.colorbgcontainer, this), binding.activityAudioBottomLl)
        binding.toolbar.setup()
        binding.noteDetailsTitleV.apply {
            isClickable = false
            isEnabled = false
            setNoteDetailsState(NormalNoteDetailsStatus(0))
        }

        com.bumptech.glide.c.E(binding.root, this)
        // Both view models are obtained before anything observes them, because the observers below
        // and in setListener need them.
        mNoteDetailsRequest = getScopeViewModel(this, NoteSaveRequest::class.java)
        mAudioTranscriptionRequester = getScopeViewModel(this, AudioTranscriptionRequester::class.java)
        mAudioTranscriptionRequester.pageStateViewModel.observe(this, getObserver() as androidx.lifecycle.Observer<app.loadstate.MivoViaEvent>)
        mAudioTranscriptionRequester.output(this) { }
        registerLoadSirByView(binding.root, null, TranscriptionActionHandler(this, 1))
        //录音方式选择
        mRecordMethodController.bindRecordMethod(this)

        binding.recordControlView.emotionCallBack = TranscriptionActionHandler(this, 2)
        setRecordingControlVisible(false)
        binding.audioRecordRv.apply {
            // Bottom padding is 258pt only when both the agent and emotion switches are on, and
            // 20pt otherwise. This is the same rule showEmotionView applies later when the panel
            // is toggled.
            setPadding(0, 0, 0, if (ServiceHub.cacheInterface.getAgentStatus() && ServiceHub.cacheInterface.getEmotionStatus()) AdaptScreenUtils.pt2Px(258f) else AdaptScreenUtils.pt2Px(20f))
        }

        // 创建 OnBackPressedCallback 实例
        onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                //系统拦截返回键
                saveData()
            }
        }
        // 添加回调到 OnBackPressedDispatcher
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        lifecycle.addObserver(CabAiJumpObservers(CabAiOpenValue.TRANSCRIPTION, true))
        // The selected state is later set to !isRecording on each RecordState, so the tinted icon
        // shows only while not recording.
        binding.activityAudioSetBtnNet.isSelected = false
        // 选中态使用着色后的地球图标
        val tintedEarth = getDrawable(AppR.drawable.icon_earth, null)?.mutate()?.apply {
            setTint(getColor(SkinR.color.colorfillsecondary, null))
        }
        binding.activityAudioSetBtnNet.setImageDrawable(DrawableBuilder().apply {
            normalDrawable = getDrawable(AppR.drawable.icon_earth, null)
            stateful = true
            selectedDrawable = tintedEarth
        }.build())
    }

    override fun shouldApplyBottomSystemInset(): Boolean {
        return false
    }

    override fun systemBarBackgroundColor(): Int =
        getColor(SkinR.color.colorbgsurface, this)

    /**
     * Each item's trimmed tempDetails is appended to details with no separator, then cleared to
     * "". For example, details "Hello " plus tempDetails " there " gives "Hello there". Items
     * whose tempDetails is null or blank are left untouched, and a null note does nothing.
     */
    fun commitUnconfirmedContent(starryNote: NoteInfoVm?) {
        starryNote?.noteInfo?.noteInfoItemDetails?.forEach { item ->
            val tempDetails = item.tempDetails?.trim().orEmpty()
            if (tempDetails.isNotBlank()) {
                val currentDetails = item.details.orEmpty()
                item.details = if (currentDetails.isBlank()) {
                    tempDetails
                } else {
                    currentDetails + tempDetails
                }
                item.tempDetails = ""
            }
        }
    }

    fun extracted(s: String) {
        // The launch is tied to the activity's lifecycle scope, so it is cancelled on destroy.
        // Other failures reach the page's error handler.
        lifecycleScope.launch(PageCoroutineExceptionHandler(this)) {
            StarrySky.startRecording()
        }
    }

    override fun setListener() {
        // Switching language is refused while recording, with an error tip; the user has to stop
        // first.
        binding.activityAudioSetBtnNet.setThrottledClickListener(200L) {
            if (StarrySky.isRecording()) {
                Log.e("TAG", "setListener: ")
                showErrorTip(this@AudioTranscriptionActivity, getResString(R.string.stop_recording_to_switch_languages))
                return@setThrottledClickListener
            }
            val recording = StarrySky.isRecording()
            if (recording) {
                StarrySky.pauseRecording()
            }
            val setAudioTranscription = ServiceHub.cacheInterface.getSetAudioTranscription()
            val dialog = AudioTranscriptionLanguageDialog.newInstance(
                this@AudioTranscriptionActivity,
                SceneType.OfflineTranscription,
                setAudioTranscription,
                LanguageOrEmotionCallback(this@AudioTranscriptionActivity, 0)
            )
            // Recording resumes only if it was running before the dialog opened and no phone call
            // is active now. Otherwise it stays paused.
            dialog.dismissCallback = {
                if (recording && !PhoneCallUtils.isInCall(this@AudioTranscriptionActivity)) {
                    StarrySky.startRecording()
                }
            }
            dialog.show(supportFragmentManager, "AudioTranscriptionLanguageDialog")
        }
        // Acts as a toggle. While recording it pauses. Otherwise a call in progress blocks the
        // start, and in every other case recording starts.
        binding.recordControlView.binding.button3.setThrottledClickListener(200L) {
            if (StarrySky.isRecording()) {
                StarrySky.pauseRecording()
                return@setThrottledClickListener
            }
            if (PhoneCallUtils.tipIfInCall(this@AudioTranscriptionActivity, true)) {
                return@setThrottledClickListener
            }
            StarrySky.startRecording()
        }
        binding.activityAudioSetBtnMore.setThrottledClickListener(200L) {
            //更多点击
            showSetDialog()
        }

        binding.audioRecordRv.isNestedScrollingEnabled = false

        // 设置保存回调
        binding.recordControlView.saveNoteInfoCallback = ActionRunnable(this, 0)

        // Both bus observers deliver only while the page is at least STARTED, on Main.immediate,
        // so handlers run inline when already on the main thread.
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java).observeEvent(
            this, NetEvent::class.java.name, Lifecycle.State.STARTED, Dispatchers.Main.immediate,
            TranscriptionActionHandler(this, 3)
        )
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java).observeEvent(
            this, UserRightsEvent::class.java.name, Lifecycle.State.STARTED, Dispatchers.Main.immediate,
            UserRightsEventHandler(this)
        )
        mNoteDetailsRequest.output(this) {
            if (it is LyzxSaveRequest) {
                if (it.done) {
                    val noteInfoVm = it.noteInfoVm
                    // Storing the saved note matters for the finish() calls below. finish() is
                    // overridden to call saveData, which sees a non-null mNoteInfoVm and goes
                    // straight to teardownAndFinish(false).
                    mNoteInfoVm = noteInfoVm
                    if (it.from != 1) {
                        finish()
                        return@output
                    }
                    // With content, the note detail page opens. With none, checkRecordContent has
                    // already dismissed loading and shown a toast; the recording file is deleted
                    // and finish is posted 500 ms later on the UI thread.
                    if (checkRecordContent(noteInfoVm.noteInfo)) {
                        LoadingDialog.dismiss()
                        ServiceHub.router.startNoteDetail(this, noteInfoVm.noteInfo)
                        finish()
                    } else {
                        FileUtils.delete(mNoteInfoVm?.recordFile)
                        ThreadUtils.runOnUiThreadDelayed({ finish() }, 500L)
                    }
                } else {
                    // A failed save clears the stored note, so a later back press goes through the
                    // save confirmation again.
                    mNoteInfoVm = null
                }
            }
        }
        binding.audioRecordRv.callBack = LanguageOrEmotionCallback(this, 1)
    }

    /**
     * Non-null once a save has succeeded. saveData then closes without asking.
     */
    var mNoteInfoVm: NoteInfoVm? = null
    /**
     * Returns false when there are no items, or when there is exactly one item and both its
     * details and tempDetails are empty. For example, one item with details "" and tempDetails
     * null counts as empty, but two empty items count as content. On false it also dismisses
     * loading and shows a toast.
     */
    fun checkRecordContent(mNoteInfoVm: NoteInfo): Boolean {
        val detailsSize = mNoteInfoVm.noteInfoItemDetails.size
        if (detailsSize == 0 || (TextUtils.isEmpty(mNoteInfoVm.noteInfoItemDetails.getOrNull(0)?.details) && detailsSize == 1 && TextUtils.isEmpty((mNoteInfoVm.noteInfoItemDetails.getOrNull(0)?.tempDetails) ?: ""))) {
            LoadingDialog.dismiss()
            showToast(getResString(R.string.no_record_content_and_no_save))
            return false
        }
        return true
    }

    /**
     * Last emotion message shown. It is updated only when showEmotion is called with show true,
     * and showEmotionView replays it.
     */
    private var currentShowEmotion: String? = null

    /**
     * Kept as a field so the same listener instance can be passed to reRemove in onDestroy.
     */
    val mStarrySkyListener = StarrySkyListener { onStarryState(it) }
    /**
     * Bound in initView, handed to the settings dialog, and switched to the phone mic on SCO
     * fallback.
     */
    val mRecordMethodController = RecordMethodManager()
    public override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        RecordWindowHelper.dismissWindow()
    }

    /**
     * Pausing rather than stopping keeps the session, so recording can be resumed once the call
     * ends.
     */
    override fun onPhoneCallConnectedDuringRecording() {
        if (StarrySky.isRecording()) {
            StarrySky.pauseRecording()
        }
    }

    override fun onDestroy() {
        suppressPageReloadForEarphoneAsrError = false
        // The listener is removed before super.onDestroy, so no further state reaches views being
        // torn down.
        StarrySky.reRemove("AudioTranscriptionActivity#onDestroy", mStarrySkyListener)

        super.onDestroy()
        val activeWindow = BaseRecordWindow.activeWindow
        // With no floating record window attached, the two foreground services are started and
        // recording stops. With an attached window, recording is not stopped here.
        if (activeWindow?.floatView?.isAttachedToWindow != true) {
            ForegroundServiceLauncher.startPrimary()
            ForegroundServiceLauncher.startSecondary()
            StarrySky.stopRecording()
        }
    }

    var mDialogUserRightUsedUp: DialogVipUserRightUserUp? = null

    fun onStarryState(event: StarrySkyState) {
        when (event) {
            is StarrySkyState.OnFailed -> {
                // When the suppress flag is set, RecordError failures are dropped entirely,
                // because an earphone error page is already showing. Every other failure type
                // continues.
                if (
                    !(event.errorEvent is StarrySkyErrorEvent.RecordError &&
                            suppressPageReloadForEarphoneAsrError)
                ) {
                // Any failure other than a parse error replaces the page with the error state.
                if (event.errorEvent !is StarrySkyErrorEvent.ParseError) {
                    showError(ErrorInfo(event.errorEvent.msg, null, null, 6))
                } else if ((event.errorEvent as StarrySkyErrorEvent.ParseError).asrError.asrDetailError == AsrResultCode.EARPHONE_DEVICE_ERROR) {
                    if (!suppressPageReloadForEarphoneAsrError) {
                        val dialogHost =
                            (getCurrentPageState()?.layout?.currentCallback == ErrorDialogState::class.java)
                        if (!dialogHost) {
                            suppressPageReloadForEarphoneAsrError = true
                            StarrySky.stopRecording()
                            StarrySky.sendEndEvent("stop")
                            val tip = (event.errorEvent as StarrySkyErrorEvent.ParseError).asrError.tip
                                ?: getResString(R.string.data_parsing_exception_7ca463)
                            showExPage(DialogErrorCallback(tip))
                        }
                    }
                }
                }
            }

            is StarrySkyState.RecordState -> {
                // RECORDING swaps in the control view. ERROR shows the error page unless an
                // earphone error is being suppressed. Other states leave the controls as they are.
                val isRecording = event.state is RecorderState.RECORDING
                if (isRecording) {
                    setRecordingControlVisible(true)
                } else if (event.state is RecorderState.ERROR && !suppressPageReloadForEarphoneAsrError) {
                    showError(ErrorInfo(getResString(R.string.recording_exception_e38a8b), null, null, 6))
                }
                binding.activityAudioSetBtnNet.apply {
                    this.isSelected = !isRecording
                }
            }

            is StarrySkyState.AsrLyzxResult -> {
                applyLyzxStreamDisplayToRecycler(event)
            }

            is StarrySkyState.AsrEmotionResult -> {
                // With the agent switched off, emotion results only hide the panel. Results
                // without a sentence are ignored.
                if (!ServiceHub.cacheInterface.getAgentStatus()) {
                    binding.emotionTvContainer.hideView()
                    return
                }
                if (event.st.sentence != null) {
                    binding.audioRecordRv.onStarryState(event)
                }
            }

            StarrySkyState.ScoFallbackToPhoneMic -> {
                val phone = IRecordMethod.MobilePhone
                // The controller and its callback are updated only on an actual change, but the
                // toast shows on every fallback event.
                if (mRecordMethodController.recordMethod != phone) {
                    mRecordMethodController.recordMethod = phone
                    mRecordMethodController.methodCallback.invoke(phone)
                }
                showToast(getResString(R.string.sco_fallback_to_phone_mic))
            }

            else -> {}
        }
    }

    private fun applyLyzxStreamDisplayToRecycler(
        event: StarrySkyState.AsrLyzxResult,
    ) {
        // Only streaming (non-sentence) results are truncated. The event's content is overwritten
        // in place, so anything reading the event afterwards sees the shortened text. Null or
        // empty content passes through unchanged.
        val streamLayer = !event.isSentence
        if (streamLayer) {
            val content = event.data.content
            event.data.content = if (content.isNullOrEmpty()) content else AudioTextUtils.truncateContent(content)
        }
        binding.audioRecordRv.onStarryState(event)
    }

    /**
     * 保存录音数据的统一方法
     */
    private fun saveData() {
        // The confirmation is offered only when the page shows its success layout, no save has
        // completed yet, and the note has modifications. Every other case closes directly.
        val isNoteList = getCurrentPageState()?.layout?.currentCallback == SuccessCallback::class.java
        if (isNoteList) {
            val starryNote = StarrySky.getNoteVm()
            if (mNoteInfoVm == null) {
                if (starryNote != null && starryNote.hasModify()) {
                    // Unconfirmed text is committed first so the dialog saves it. Recording is
                    // paused, and wasRecording is handed to the callback so it can resume.
                    commitUnconfirmedContent(starryNote)
                    val wasRecording = StarrySky.isRecording()
                    if (wasRecording) {
                        StarrySky.pauseRecording()
                    }
                    BluetoothUiHelper.showOfflineConfirmSaveDialog(
                        this,
                        "",
                        NoteSaveCallback(
                            this,
                            starryNote,
                            wasRecording
                        ), true
                    ).show()
                } else {
                    teardownAndFinish(false)
                }
            } else {
                teardownAndFinish(false)
            }
        } else {
            teardownAndFinish(false)
        }
    }

    /**
     * Exactly one of the idle container and the control view is visible at any time.
     */
    private fun setRecordingControlVisible(visible: Boolean) {
        if (visible) {
            binding.recordControlIdleContainer.hideView()
            binding.recordControlView.showView()
        } else {
            binding.recordControlIdleContainer.showView()
            binding.recordControlView.hideView()
        }
    }

    /**
     * Recording pauses while the settings dialog is open and, on dismiss, resumes under the same
     * rule as the language dialog: only if it was running and no call is active.
     */
    private fun showSetDialog() {
        val isRecording = StarrySky.isRecording()
        if (isRecording) {
            StarrySky.pauseRecording()
        }
        AudioTranscriptionSetDialog(
            this,
            mAudioTranscriptionRequester.audioTranscriptionLanguage,
            null // this version's dialog hands its language row the language; the screen has nothing that takes it
        ).apply {
            setOnDismissListener {
                if (isRecording && !PhoneCallUtils.isInCall(this@AudioTranscriptionActivity)) {
                    StarrySky.startRecording()
                }
            }
            // The controller is set before show() so the dialog opens with the current record
            // method.
            recordMethodState = mRecordMethodController
            show()
        }
    }

    /**
     * The message is stored only when show is true. It is displayed only when the agent and
     * emotion switches are both on and the message is non-empty; otherwise the panel is hidden
     * even if show is true. The display step is posted with runOnUiThread.
     */
    fun showEmotion(show: Boolean, message: String) {
        if (show) {
            currentShowEmotion = message
        }
        if (ServiceHub.cacheInterface.getAgentStatus() && ServiceHub.cacheInterface.getEmotionStatus() && !TextUtils.isEmpty(
                message
            )
        ) {
            this@AudioTranscriptionActivity.runOnUiThread {
                showEmotionLambda(show, message)
            }
        } else {
            binding.emotionTvContainer.hideView()
        }
    }

    private fun showEmotionLambda(it: Boolean, message: String) {
        if (it) {
            binding.emotionTvContainer.showView()
            binding.emotionTv.setMarkdownText(message)
        } else {
            binding.emotionTvContainer.hideView()
        }
    }

    /**
     * Padding follows the same 258pt or 20pt rule as initView. The stored message is then
     * replayed; with isFull false this ends in the panel being hidden.
     */
    fun showEmotionView(isFull: Boolean) {
        binding.audioRecordRv.apply {
            setPadding(
                0, 0, 0,
                if (isFull) AdaptScreenUtils.pt2Px(258f) else AdaptScreenUtils.pt2Px(
                    20f
                )
            )
        }
        binding.emotionTvContainer.setViewVisible(isFull)
        showEmotion(isFull, currentShowEmotion ?: "")
    }

    /**
     * 停止录音并关闭页面
     * @param deleteCurrentRecordingFile true 时同时删除当前录音文件
     */
    fun teardownAndFinish(deleteCurrentRecordingFile: Boolean) {
        StarrySky.stopRecording()
        if (deleteCurrentRecordingFile) {
            StarrySky.getNoteVm()?.let {
                FileUtils.delete(it.recordFile)
            }
        }
        super.finish()
    }

    /**
     * Every finish() call, including those from the save result, is redirected into the
     * save-or-close decision.
     */
    override fun finish() {
        saveData()
    }

    /** Starts the recording (type "start", "retry" or "ignore") and its cost timer. */
    suspend fun startTranscription(activity: AudioTranscriptionActivity, type: String, showUserRight: Boolean) =
        userRightHelper.startCosTimeService(activity, type, showUserRight)

    fun repeatDisplayUserRight() = userRightHelper.showDialog()

    /**
     * Closes without saving and deletes the current recording file.
     */
    override fun forceFinishActivity() {
        teardownAndFinish(true)
    }

    /**
     * Recording stops before unconfirmed text is committed, so no new text arrives mid-save. The
     * result comes back through the mNoteDetailsRequest observer in setListener. Without a note,
     * the page force-closes instead.
     */
    override fun saveFunction() {
        StarrySky.stopRecording()
        StarrySky.getNoteVm()?.let {
            commitUnconfirmedContent(it)
            mNoteDetailsRequest.input(LyzxSaveRequest(2, it, mAudioTranscriptionRequester.audioTranscriptionLanguage))
        } ?: forceFinishActivity()
    }

    override fun loadData() {
        // The loading state is shown before the start coroutine runs. A failure replaces it with
        // the error page through the handler.
        showLoading(LoadingDefault.INSTANCE)
        lifecycleScope.launch(PageCoroutineExceptionHandler(this)) { StartTranscriptionCoroutine(this@AudioTranscriptionActivity)() }
    }

}

/**
 * The page's coroutine error handler: a failure other than a cancellation is logged and shown on
 * the error page, on the main thread.
 */
private fun PageCoroutineExceptionHandler(activity: AudioTranscriptionActivity) = CoroutineExceptionHandler { _, th ->
    if (th is CancellationException || th.cause is CancellationException) return@CoroutineExceptionHandler
    // The throwable is converted once, so both the log line and the page message come from the
    // same app exception and its source.
    val appException = RequestHelper.toAppException(th)
    Log.e("ErrorCoroutineExceptionHandler", "runTry error:" + th + "  from=" + appException.source.orEmpty())
    // The handler may run on any thread, so showing the error is posted to the UI thread.
    ThreadUtils.runOnUiThread { activity.showError(ErrorInfo(WrappedException(null, appException, 1).message, null, null, 6)) }
}
