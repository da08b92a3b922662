/*
 * Runs a live interpretation screen that shows recognized source text and its translation side by
 * side, lets the user change languages and the record method, and saves the session as a note.
 * initView creates the view models and wires the views. setListener registers observers and click
 * handlers. loadData applies the cached languages and speech model, then extracted() starts the
 * start coroutine in load2 and subscribes to app-wide events; loadData needs
 * mAudioTranscriptionRequester, which initView sets. Recording is driven through StarrySky. Back
 * presses and finish() both go through saveData, which may prompt to save; saveNote sends a
 * TscySaveRequest whose result observer closes the page. mNoteInfoVm is the shared flag for
 * whether a note has been kept.
 */
package com.galtavo.transaient.ui.main_simultaneous_interpretation

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.TextChangeWatcher
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.tws.BleController
import app.tws.ChangeObserverAdapter
import app.player.BluetoothUiHelper
import com.blankj.utilcode.util.AdaptScreenUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ThreadUtils
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.CabAiOpenValue
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.entity.event.NetEvent
import com.galtavo.entity.event.OrderSynchronousEvent
import com.galtavo.entity.event.UserRightsEvent
import com.galtavo.entity.message.ErrorMessage
import com.galtavo.entity.note.NoteDetailsList
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.recorder.RecorderState
import com.galtavo.string.R as StringR
import com.galtavo.transaient.R as AppR
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.ActivityVoiceTranslationBinding
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.funs.record.service.processor.NoteInfoVm
import com.galtavo.transaient.proider.net.websockt.bean.StreamSpeechResultBeanVm
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.galtavo.transaient.ui.main_audio.view.AudioTextUtils
import com.galtavo.transaient.ui.main_simultaneous_interpretation.dialog.MoreSettingsDialog
import com.galtavo.transaient.ui.note.NoteSaveRequest
import com.galtavo.transaient.ui.note.dialog.ConfirmSaveDialog
import com.galtavo.transaient.view.AutoScrollNestedScrollView
import com.hjq.permissions.permission.base.IPermission
import com.zenderex.atmosphere.protocol.IFunctionFinish
import com.zenderex.atmosphere.protocol.IFunctionSave
import com.zenderex.atmosphere.protocol.IRecordingPhoneCallInterruptHost
import com.zenderex.atmosphere.protocol.ann.IRecordInterface
import com.zenderex.atmosphere.protocol.ann.ISetSystemWindow
import com.zenderex.atmosphere.skin.R
import com.zenderex.atmosphere.statistics.StatisticsManager
import com.zenderex.flowbus.ApplicationScopeViewModelProvider
import com.zenderex.flowbus.EventBusCore
import com.zenderex.loading.dialog.LoadingDialog
import loading.LoadingStyle
import kotlinx.coroutines.launch
import app.player.BluetoothUiHelper.Companion.showConfirmSaveDialog as createEditInfoDialog
import app.drawable.DrawableBuilder
import app.ui.overlay.BaseRecordWindow
import app.ui.overlay.RecordWindowHelper
import app.translation2.AvPageLambda
import com.galtavo.transaient.error.ErrorCoroutineExceptionHandler
import app.loadstate.DialogErrorCallback
import app.translation2.LanguagePickResult
import app.translation2.VoiceTranslationExitAction as LanguageSelectionAction
import com.galtavo.transaient.ui.main_simultaneous_interpretation.dialog.MoreSettingsCallback
import app.translation2.UserRightsEventHandler
import app.translation2.VoiceTranslationEventHandler
import app.translation2.VoiceTranslationStarrySkyListener
import app.translation2.VoiceTranslationStartCoroutine
import kotlinx.coroutines.Dispatchers
import languagedialog.createVoiceLanguageDialog
import com.galtavo.entity.ann.IRecordMethod
import app.loadstate.LoadingDefault
import app.note.TscySaveRequest
import app.loadsir.PayResultCallback as PageOptions
import com.zenderex.gamma.callback.SuccessCallback
import com.zenderex.atmosphere.headset.util.CabAiJumpObservers
import app.translation2.VoiceTranslationExitAction
import app.permission.DialogResultListener
import app.permission.PermissionRequester
import app.permission.PermissionResult
import app.audio2.PlayerHolder
import app.beauty.PhoneCallUtils.tipIfInCall as isRecordingBlocked
import app.recording.RecordMethodManager
import app.speech.TextToSpeechConverter
import app.speech.TtsCallback
import app.reflect.getStringRes
import app.reflect.setTextSizePtRes
import com.galtavo.transaient.ext.getColor
import com.galtavo.transaient.ext.getDrawable
import app.insets.hideView
import app.insets.WindowInsetsUtils.setBackgroundColorWithInsets
import app.insets.setThrottledClickListener
import app.insets.showToast
import app.insets.showView
import app.recording2.ForegroundServiceLauncher
import com.galtavo.transaient.funs.report.EquityActivationCheck as UserRightDialogHelper
import com.galtavo.transaient.funs.report.IEquityActivationCheck as UserRightDialogProvider
import com.zenderex.atmosphere.router.link.LinkBuilder

class VoiceTranslationActivity :
    BaseDataBindActivity<ActivityVoiceTranslationBinding>(
        ActivityVoiceTranslationBinding::inflate,
        PageOptions(true)
    ),
    DialogResultListener,
    UserRightDialogProvider,
    ISetSystemWindow, IRecordInterface,
    IFunctionFinish,
    IFunctionSave,
    TtsCallback,
    IRecordingPhoneCallInterruptHost {

    /**
     * Holds the settings dialog most recently opened from the menu, and stays null until the first
     * open. The TWS observer refreshes it while it is showing, and onRecordStateChange enables its
     * record-method switch when recording starts.
     */
    var mMoreSettingsDialog: MoreSettingsDialog? = null
    /**
     * The save prompt that saveData shows most recently; it is only assigned here.
     */
    private var mConfirmSaveDialog: ConfirmSaveDialog? = null

    /**
     * Created in initView so that the system back action runs saveData instead of closing the page
     * directly.
     */
    private lateinit var onBackPressedCallback: OnBackPressedCallback


    /**
     * 权限请求组件
     */
    private val permissionRequester = PermissionRequester()

    /**
     * UserRight 交互组件
     */
    private val userRightHelper = UserRightDialogHelper()

    /**
     * One controller instance is shared by the record control view and by each settings dialog, so
     * all of them read and change the same record method.
     */
    val mRecordMethodController = RecordMethodManager()
    /**
     * While this is null, saveData may show the save prompt; once it is set, saveData closes the
     * page directly. It is set by a finished save or by saveData itself. It is cleared by a failed
     * save, a null note in saveNote, the resume choice in the prompt, and teardownAndFinish.
     */
    var mNoteInfoVm: NoteInfoVm? = null
    /**
     * Holds the origin and target languages and the speech model state; the language dialogs,
     * saveNote, load2 and the button-state code all read it.
     */
    lateinit var mAudioTranscriptionRequester: VoiceTranslationRequest
    private lateinit var mNoteDetailsRequest: NoteSaveRequest
    /**
     * Created in loadData only when the cached speech model is offline, so in online mode every ?.
     * call on it does nothing.
     */
    var mTextToSpeechConverter: TextToSpeechConverter? = null
    var haveYouTriedItBefore = false
    /**
     * Created at most once, by load2 in online mode. The TWS observer stops it when Bluetooth
     * disconnects, and onDestroy releases it.
     */
    var mContinuousAudioPlayer: PlayerHolder? = null
    /**
     * Its items are inserted ahead of the note's details in saveNote; items the note already
     * contains are skipped.
     */
    var mClearList: NoteDetailsList<NoteInfoItemDetails> = NoteDetailsList()
    var suppressPageReloadForEarphoneAsrError: Boolean = false

    /**
     * Returning false keeps the base class from applying the bottom system inset; initView paints
     * bottomContainer through setBackgroundColorWithInsets instead.
     */
    override fun shouldApplyBottomSystemInset(): Boolean {
        return false
    }

    override fun systemBarBackgroundColor(): Int = getColor(R.color.colorbgsurface, this)

    /**
     * Removed from StarrySky in onDestroy under the key "VoiceTranslationActivity".
     */
    val mStarrySkyListenerImpl: VoiceTranslationStarrySkyListener =
        VoiceTranslationStarrySkyListener(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Builds both view models with this activity as their scope before anything reads them. It
     * then sets paddings, sizes and drawables, and binds the record controller and the back-press
     * handling.
     */
    override fun initView() {
        val rootContainer = binding.bottomContainer
        setBackgroundColorWithInsets(getColor(R.color.colorbgcontainer, this), rootContainer)

        mNoteDetailsRequest = getScopeViewModel(this, NoteSaveRequest::class.java)

        mAudioTranscriptionRequester = getScopeViewModel(this, VoiceTranslationRequest::class.java)
        // The base class observer drives the page's load state (loading, content or error) from
        // the requester's page state.
        mAudioTranscriptionRequester.pageStateViewModel.observe(this, getObserver() as androidx.lifecycle.Observer<app.loadstate.MivoViaEvent>)
        binding.transToLanguageV.setPadding(
            AdaptScreenUtils.pt2Px(8f),
            AdaptScreenUtils.pt2Px(8f),
            AdaptScreenUtils.pt2Px(8f),
            AdaptScreenUtils.pt2Px(8f)
        )
        binding.transFromLanguageV.setPadding(
            AdaptScreenUtils.pt2Px(8f),
            AdaptScreenUtils.pt2Px(8f),
            AdaptScreenUtils.pt2Px(8f),
            AdaptScreenUtils.pt2Px(8f)
        )
        // VoiceTranslationEventHandler is also used with 0 for NetEvent and with 2 for speech
        // model changes; the integer picks which case a given instance handles.
        registerLoadSirByView(binding.root, null, VoiceTranslationEventHandler(this, 1))
        binding.recordTitleBar.setup()
        // 两侧语言区域各占语言切换栏的一半宽度
        binding.vLanguage.post {
            // post runs after layout, so the width is already measured. For example, with a 720 px
            // bar and 40 pt mapping to 60 px, each side gets 360 − 60 = 300 px.
            val halfWidth = binding.vLanguage.width / 2
            val fromParams = binding.transFromLanguageLayout.layoutParams
            fromParams.width = halfWidth - AdaptScreenUtils.pt2Px(40f)
            binding.transFromLanguageLayout.layoutParams = fromParams
            val toParams = binding.transToLanguageLayout.layoutParams
            toParams.width = halfWidth - AdaptScreenUtils.pt2Px(40f)
            binding.transToLanguageLayout.layoutParams = toParams
        }
        // bg is tinted with the quaternary text color and serves only as the arrow's disabled
        // drawable; the normal drawable comes from a separate getDrawable call.
        var bg =
            getDrawable(
                AppR.drawable.icon_arrow_right,
                null
            )
        bg?.setTint(getColor(R.color.colortextquaternary, this))
        binding.transIconArrowIv.setImageDrawable(
            DrawableBuilder().apply {
                normalDrawable = getDrawable(
                    AppR.drawable.icon_arrow_right,
                    null
                )
                useDisabledState = true
                disabledDrawable = bg
            }.build()
        )

        // Both text views take their size from the same cached font setting, so source and
        // translation always render at one size.
        binding.transFromTv.setTextSizePtRes(
            ServiceHub
                .getCacheInterface()
                .voiceTranslationFontSettings
                .size
        )
        binding.transToTv.setTextSizePtRes(
            ServiceHub
                .getCacheInterface()
                .voiceTranslationFontSettings
                .size
        )

        // A scroll view is bound only when the direct parent is an AutoScrollNestedScrollView;
        // with any other parent, nothing is bound.
        binding.transFromTv.parent?.let { parent ->
            if (parent is AutoScrollNestedScrollView) {
                binding.transFromTv.bindScrollView(parent)
            }
        }
        binding.transToTv.parent?.let { parent ->
            if (parent is AutoScrollNestedScrollView) {
                binding.transToTv.bindScrollView(parent)
            }
        }
        // Starts recording only when isRecordingBlocked reports no ongoing call. It then swaps the
        // idle control for the full record controls; when recording is blocked, the idle control
        // stays visible.
        binding.recordControlNoPlayLl.setThrottledClickListener(
            clickInterval = 200L,
            action = {
                if (!isRecordingBlocked(this@VoiceTranslationActivity, true)) {
                    StarrySky.startRecording()
                    binding.recordControlNoPlayLl.hideView()
                    binding.recordControlLl.showView()
                }
            }
        )
        // When Bluetooth disconnects, continuous playback stops. An open settings dialog is
        // refreshed so that it reflects the new headset state.
        BleController.observeTwsState(this) { state ->
            if (!state.isBtConnected) {
                mContinuousAudioPlayer?.player?.stop()
            }
            if (mMoreSettingsDialog?.isShowing == true) {
                mMoreSettingsDialog?.refreshViews()
            }
        }
        binding.vLanguage.request = mAudioTranscriptionRequester
        mRecordMethodController.bindRecordMethod(this)
        binding.recordControlView.recordController = mRecordMethodController
        // The current method is applied once here; the callback set below handles later changes,
        // and its argument is cast to IRecordMethod.
        binding.recordControlView.updateRecordMethod(mRecordMethodController.recordMethod)
        val o = { method: Any? -> binding.recordControlView.updateRecordMethod(method as IRecordMethod) }
        Log.e("RecordMethodController", "33 addRecordMethodListener: listener=$o")
        mRecordMethodController.methodCallback = o
        // Enabled from the start, so every back press goes to saveData, which decides between the
        // prompt and closing the page.
        onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                saveData()
            }
        }
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
        // The lifecycle observer receives the INTERPRETATION value so that it is tied to this
        // screen's lifetime.
        lifecycle.addObserver(CabAiJumpObservers(CabAiOpenValue.INTERPRETATION, true))
    }

    override fun setListener() {
        // Speech model changes go to the handler with case 2, wrapped in ChangeObserverAdapter
        // with 1.
        mAudioTranscriptionRequester.speechModelState.observe(
            this,
            ChangeObserverAdapter(
                1,
                VoiceTranslationEventHandler(this, 2)
            )
        )
        // Handles the result of a save request. The page finishes in both outcomes, and finish()
        // re-enters saveData. After a successful save mNoteInfoVm is set, so saveData goes
        // straight to super.finish(). After a failure mNoteInfoVm is null, so saveData can prompt
        // again if the note is still modified. The detail page opens first only when the request's
        // operationSource is 1; saveNote(2) does not open it.
        mNoteDetailsRequest.output(this) { result ->
            if (result is TscySaveRequest) {
                if (result.done) {
                    val vm = result.noteInfoVm
                    mNoteInfoVm = vm
                    if (result.operationSource == 1) {
                        ServiceHub.router.startNoteDetail(this, vm.noteInfo)
                    }
                } else {
                    mNoteInfoVm = null
                }
                finish()
            }
        }
        // The user-rights callback is LanguageSelectionAction with case 0; the record view's save
        // callback uses the same class with case 1.
        this.setUserRightListener(LanguageSelectionAction(this, 0))

        binding.transFromTv.addTextChangedListener(TextChangeWatcher(this, 7))

        // 清空文本
        binding.transFromTv.text = ""
        // Each click builds a new dialog and replaces the stored reference, so only the latest
        // dialog is refreshed by the TWS observer.
        binding.transSwitchLanguageMenu.setThrottledClickListener(
            clickInterval = 200L,
            action = {
                val dialog = MoreSettingsDialog(
                    this@VoiceTranslationActivity,
                    MoreSettingsCallback(this@VoiceTranslationActivity, 1),
                    SceneType.SimultaneousInterpretation
                )
                mMoreSettingsDialog = dialog
                dialog.recordMethodController = mRecordMethodController
                dialog.show()
            }
        )

        // Pauses recording before the picker opens. Mode 1 with LanguagePickResult case 0 marks
        // the source side, and both current languages are passed so the dialog can show the pair.
        binding.transFromLanguageV.setThrottledClickListener(
            clickInterval = 200L,
            action = {
                StarrySky.pauseRecording()
                createVoiceLanguageDialog(
                    this@VoiceTranslationActivity,
                    SceneType.SimultaneousInterpretation,
                    1,
                    mAudioTranscriptionRequester.originLanguage,
                    mAudioTranscriptionRequester.targetLanguage,
                    LanguagePickResult(this@VoiceTranslationActivity, 0)
                ).show(supportFragmentManager, "VoiceLanguageDialog")
            }
        )

        // Same flow as the source picker, but mode 2 with LanguagePickResult case 1 marks the
        // target side.
        binding.transToLanguageV.setThrottledClickListener(
            clickInterval = 200L,
            action = {
                StarrySky.pauseRecording()
                createVoiceLanguageDialog(
                    this@VoiceTranslationActivity,
                    SceneType.SimultaneousInterpretation,
                    2,
                    mAudioTranscriptionRequester.originLanguage,
                    mAudioTranscriptionRequester.targetLanguage,
                    LanguagePickResult(this@VoiceTranslationActivity, 1)
                ).show(supportFragmentManager, "VoiceLanguageDialog")
            }
        )
        binding.recordControlView.saveNoteInfoCallback = (LanguageSelectionAction(
            this,
            1
        ))
        // Works as a toggle: it pauses while recording, and otherwise starts recording only when
        // no call blocks it.
        binding.recordControlView.binding.button3.setThrottledClickListener(
            clickInterval = 200L,
            action = {
                if (StarrySky.isRecording()) {
                    StarrySky.pauseRecording()
                } else if (!isRecordingBlocked(this@VoiceTranslationActivity, true)) {
                    StarrySky.startRecording()
                }
            }
        )
    }

    override fun loadData() {
        // Shows the loading state and keeps the language buttons disabled until the recognition
        // state allows changes.
        showLoading(LoadingDefault.INSTANCE)
        // 初始化语言选择按钮为不可用样式
        applyRecordingButtonStyle()
        val fromLanguageSimultaneousInterpretation =
            ServiceHub.getCacheInterface().getFromLanguageSimultaneousInterpretation()
        val toLanguageSimultaneousInterpretation =
            ServiceHub.getCacheInterface().getToLanguageSimultaneousInterpretation()
        val speechVoiceFunModel = ServiceHub.getCacheInterface().getSpeechVoiceFunModel()
        mAudioTranscriptionRequester.speechModelLiveData.setValue(speechVoiceFunModel)
        // The TTS converter exists only for the offline model; it reports back through this
        // activity's TtsCallback methods.
        if (speechVoiceFunModel.isOffline()) {
            mTextToSpeechConverter = TextToSpeechConverter().apply {
                listener = this@VoiceTranslationActivity
            }
        }
        // Both languages are applied to the view, the cache, the requester and StarrySky before
        // extracted() runs load2 and launches the start coroutine.
        setSourceLanguage(fromLanguageSimultaneousInterpretation)
        setTargetLanguage(toLanguageSimultaneousInterpretation)
        extracted()
        StatisticsManager.coreAiAbility(AvPageLambda.statisticsFiller)
    }

    @SuppressLint("SetTextI18n")
    fun load2(latestText: String = "") {
        // Failures inside the start coroutine show an error page with the initialization message;
        // runOnUiThread keeps the page change on the main thread.
        lifecycleScope.launch(ErrorCoroutineExceptionHandler { _, _ ->
            runOnUiThread { showExPage(DialogErrorCallback(getStringRes(StringR.string.initialization_exception_e6e525))) }
        }) { VoiceTranslationStartCoroutine(this@VoiceTranslationActivity).run() }
        // The same cached speed size is passed to setSpeechRate in offline mode and to setVolume
        // in online mode.
        val speedSettings = ServiceHub.getCacheInterface().getSpeedSetting().size
        // 离线模式调整 TTS 语速，在线模式初始化连续音频播放器
        if (mAudioTranscriptionRequester.speechModelState.value?.isOffline() == true) {
            mTextToSpeechConverter?.engine?.setSpeechRate(speedSettings)
        } else if (mContinuousAudioPlayer == null) {
            val player = PlayerHolder()
            mContinuousAudioPlayer = player
            val autoBroadcastingEnabled =
                ServiceHub.getCacheInterface().getAutomaticBroadcasting()
            // With auto broadcasting off, the new player is stopped right away.
            if (!autoBroadcastingEnabled) {
                player.player.stop()
            }
            mContinuousAudioPlayer?.player?.setVolume(speedSettings)
        }
    }

    /**
     * The prompt is shown only when the page shows its content (SuccessCallback) and no
     * note is kept yet. In every other case the page closes through super.finish().
     */
    private fun saveData() {
        if (getCurrentPageState()?.layout?.currentCallback == SuccessCallback::class.java &&
            mNoteInfoVm == null
        ) {
            // mNoteInfoVm is set before hasModify is checked. A note that exists but is unmodified
            // therefore counts as kept, and later calls skip straight to super.finish().
            val noteVm = StarrySky.getNoteVm()
            mNoteInfoVm = noteVm

            if (noteVm != null && noteVm.hasModify()) {
                // Whether recording was active is remembered, so that the resume choice can
                // restart only a recording that this prompt paused.
                val isRecording = StarrySky.isRecording()
                if (isRecording) {
                    StarrySky.pauseRecording()
                }
                // 显示保存记录对话框
                val dialog = createEditInfoDialog(
                    this,
                    getStringRes(StringR.string.do_you_want_to_save_this_simultaneous_interpretation_as_a_063709),
                    { choice: Int ->
                        // 1 saves the note, 2 discards it, any other choice resumes.
                        when (choice) {
                            1 -> {
                                // Stops recording and submits the save with source 2. On success
                                // the page closes from the save result observer; when saveNote
                                // returns false, the loading dialog is dismissed and the page
                                // stays open.
                                LoadingDialog.create(this, LoadingStyle.DEFAULT).show()
                                StarrySky.stopRecording()
                                if (!saveNote(2)) LoadingDialog.dismiss()
                            }
                            // The discard choice deletes the record file and closes the page.
                            2 -> teardownAndFinish(true)
                            else -> {
                                // Clearing mNoteInfoVm lets the next back press prompt again.
                                // Recording resumes only if it was running and no call is active;
                                // otherwise it stays paused.
                                mNoteInfoVm = null
                                if (isRecording && !app.beauty.PhoneCallUtils.isInCall(this)) StarrySky.startRecording()
                                repeatDisplayUserRight()
                            }
                        }
                    },
                    true
                )
                mConfirmSaveDialog = dialog
                dialog.show()
                // Returning here keeps the page open while the prompt is up; the choice callback
                // decides what happens next.
                return
            }
        }
        super.finish()
    }

    private fun extracted() {
        // Starts the session first. The three observers then deliver OrderSynchronousEvent,
        // NetEvent and UserRightsEvent on Main.immediate, only while the page is at least STARTED.
        load2()
        // 注册应用级同步事件监听（UI线程）并绑定到生命周期
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
            .observeEvent(
                this,
                OrderSynchronousEvent::class.java.name,
                Lifecycle.State.STARTED,
                Dispatchers.Main.immediate,
                AvPageLambda.refreshOnSyncEvent
            )

        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
            .observeEvent(
                this,
                NetEvent::class.java.name,
                Lifecycle.State.STARTED,
                Dispatchers.Main.immediate,
                VoiceTranslationEventHandler(this, 0)
            )
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
            .observeEvent(
                this,
                UserRightsEvent::class.java.name,
                Lifecycle.State.STARTED,
                Dispatchers.Main.immediate,
                UserRightsEventHandler(this)
            )
    }

    /**
     * Disables both language views and the arrow. The background is built the same way as in the
     * enabled branch of refreshButtonsForState, so only the enabled flag tells the two states
     * apart.
     */
    private fun applyRecordingButtonStyle() {
        binding.transFromLanguageV.setEnabled(false)
        binding.transFromLanguageV.background = DrawableBuilder().apply {
            cornerRadius = AdaptScreenUtils.pt2Px(14f).toFloat()
            strokeColor = getColor(R.color.colorbgcomponentborder, null)
            strokeSize = AdaptScreenUtils.pt2Px(1f).toFloat()
            solidColor = getColor(R.color.colorbgcontainer, null)
        }.build()
        binding.transIconArrowIv.setEnabled(false)
        binding.transToLanguageV.setEnabled(false)
        binding.transToLanguageV.background = DrawableBuilder().apply {
            cornerRadius = AdaptScreenUtils.pt2Px(14f).toFloat()
            strokeColor = getColor(R.color.colorbgcomponentborder, null)
            strokeSize = AdaptScreenUtils.pt2Px(1f).toFloat()
            solidColor = getColor(R.color.colorbgcontainer, null)
        }.build()
    }

    // 根据识别模式刷新语言选择按钮的可用状态
    fun refreshButtonsForState() {
        // Offline or recording states lock language changes. In online mode both language views
        // are enabled, but the arrow stays disabled.
        val isOffline =
            mAudioTranscriptionRequester.speechModelState.value?.isOffline()

        if (isOffline == true) {
            applyRecordingButtonStyle()
        } else {
            binding.transFromLanguageV.setEnabled(true)
            binding.transFromLanguageV.background = DrawableBuilder().apply {
                cornerRadius = AdaptScreenUtils.pt2Px(14f).toFloat()
                strokeColor = getColor(R.color.colorbgcomponentborder, null)
                strokeSize = AdaptScreenUtils.pt2Px(1f).toFloat()
                solidColor = getColor(R.color.colorbgcontainer, null)
            }.build()
            binding.transToLanguageV.setEnabled(true)
            binding.transToLanguageV.background = DrawableBuilder().apply {
                cornerRadius = AdaptScreenUtils.pt2Px(14f).toFloat()
                strokeColor = getColor(R.color.colorbgcomponentborder, null)
                strokeSize = AdaptScreenUtils.pt2Px(1f).toFloat()
                solidColor = getColor(R.color.colorbgcontainer, null)
            }.build()
            binding.transIconArrowIv.setEnabled(false)
        }
    }

    // 根据录音状态切换语言选择按钮的可用状态，停止时结束朗读
    fun onRecordStateChange(state: RecorderState) {

        // While recording, language changes are locked and the settings dialog's record-method
        // switch is enabled; every other state re-derives the buttons from the speech model.
        when (state) {
            is RecorderState.RECORDING -> {
                applyRecordingButtonStyle()
                mMoreSettingsDialog?.binding?.switchRecordMethod?.setEnabled(true)
            }

            else -> {
                refreshButtonsForState()
            }
        }


        when (state) {
            is RecorderState.STOP -> {
                // Only STOP stops TTS; pausing leaves speech that is already playing untouched.
                mTextToSpeechConverter?.stopSpeaking()
            }

            else -> {

            }
        }

    }

    /**
     * Updates both text views with the current and the full text from each result. It speaks only
     * when all four conditions hold: the segment is final (not partial), the model is offline, a
     * Bluetooth device is present, and auto broadcasting is on.
     */
    fun onSimultaneousInterpretationResult(vm: StreamSpeechResultBeanVm) {
        binding.transTargetLanguageTv.hideView()
        binding.sourceLanguageTv.hideView()
        binding.transFromTv.setTexts(vm.tscyContentResult, vm.tscyContentResultFull)
        binding.transToTv.setTexts(vm.tscyTranResult, vm.tscyTranResultFull)
        // 离线模式下段落结束、已连接耳机且开启自动播报时朗读最新译文
        val result = vm.mData.result
        if (result != null && !result.partial) {
            if (mAudioTranscriptionRequester.speechModelState.value?.isOffline() == true) {
                val autoBroadcastingEnabled =
                    ServiceHub.getCacheInterface().getAutomaticBroadcasting()
                // Speaking also needs a connected Bluetooth device. The text and language come
                // from the latest note detail.
                val btDevice = BleController.getTwsState().btDevice
                if (btDevice != null && autoBroadcastingEnabled) {
                    val b =
                        StarrySky.getNoteVm()?.noteInfo?.noteInfoItemDetails?.lastOrNull()
                    mTextToSpeechConverter?.let { converter ->
                        val langCode = b?.targetLanguage?.langCode ?: ""
                        if (!TextUtils.isEmpty(langCode)) {
                            converter.voiceName = langCode
                            // voiceName is always updated, but the engine language is set only
                            // after initialization.
                            if (converter.initialized) {
                                converter.engine?.setLanguage(langCode)
                            }
                        }
                    }
                    mTextToSpeechConverter?.speak(this, b?.translation ?: "")
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun setSourceLanguage(languageBean: LanguageBean) {
        binding.transFromLanguageV.setLanguage(languageBean)
        ServiceHub.getCacheInterface().saveFromLanguageSimultaneousInterpretation(languageBean)
        mAudioTranscriptionRequester.originLanguage = languageBean
        StarrySky.setOriginLanguageBean(languageBean)
        binding.sourceLanguageTv.text =
            getStringRes(StringR.string.source_language) + " - " + languageBean.langCn
    }

    @SuppressLint("SetTextI18n")
    fun setTargetLanguage(languageBean: LanguageBean) {
        // Mirrors setSourceLanguage for the target side, including the cache write and the label.
        binding.transToLanguageV.setLanguage(languageBean)
        mAudioTranscriptionRequester.targetLanguage = languageBean
        StarrySky.setTargetLanguageBean(languageBean)
        ServiceHub.getCacheInterface().saveToLanguageSimultaneousInterpretation(languageBean)
        binding.transTargetLanguageTv.text =
            getStringRes(StringR.string.target_language) + " - " + languageBean.langCn
    }

    /**
     * 保存当前笔记记录，并跳转至详情页
     */
    fun saveNote(operationSource: Int, suppressSuccessToast: Boolean = false): Boolean {
        // 获取当前笔记信息
        val noteVm = StarrySky.getNoteVm()
        Log.e("saveNote", "operationSource:$operationSource")
        if (noteVm == null) {
            mNoteInfoVm = null
            Log.e("saveNote", "noteVm is null")
            LoadingDialog.dismiss()
            return false
        }

        // 校验是否有内容变化
        if (!noteVm.hasModify()) {
            Log.e("saveNote", "noteVm has no modify noteVm=$noteVm")
            showToast(getStringRes(StringR.string.no_record_content_and_no_save))
            LoadingDialog.dismiss()
            return false
        }

        commitUnconfirmedContent(noteVm)

        // 校验是否有有效转录内容
        val noteInfoItemDetailsList = noteVm.noteInfo.noteInfoItemDetails

        if (noteInfoItemDetailsList.isNotEmpty() && noteInfoItemDetailsList.any { it.hasVisibleText() }) {
            // 获取转录语言配置
            val fromLanguage = mAudioTranscriptionRequester.originLanguage
            val toLanguage = mAudioTranscriptionRequester.targetLanguage
            val noteInfoItemDetailsList1 = noteVm.noteInfo.noteInfoItemDetails

            // Builds the text of mClearList only for the debug log.
            val a = StringBuilder()
            mClearList.forEach { item ->
                a.append(item.details).append("\n")
            }
            Log.d("saveNote", "内容：$a")
            // The mClearList items are inserted ahead of the existing details in the note's own
            // list. Items already present are skipped, so repeated calls do not insert them again.
            noteInfoItemDetailsList1.addAll(0, mClearList.filter { it !in noteInfoItemDetailsList1 })
            // 构造并发送保存请求
            val request = TscySaveRequest(
                noteVm,
                fromLanguage,
                toLanguage,
                binding.recordControlView.playTime,
                operationSource
            ).apply {
                // silent carries suppressSuccessToast into the request.
                this.silent = suppressSuccessToast
            }

            mNoteDetailsRequest.input(request)
            return true
        }
        Log.e("saveNote", "noteInfoItemDetails has no visible text")
        showToast(getStringRes(StringR.string.no_record_content_and_no_save))
        LoadingDialog.dismiss()
        return false
    }

    // 提交未确认的临时文本到明细
    private fun commitUnconfirmedContent(noteVm: NoteInfoVm?) {
        // A null note, or null details, returns without changes.
        val items = noteVm?.noteInfo?.noteInfoItemDetails ?: return

        for (item in items) {
            // Blank or whitespace-only temp text is left in place. Other temp text is trimmed and
            // merged into details through concatAvoidingDuplicate, and is then cleared so that a
            // second call does not merge it again.
            val pending = item.tempDetails?.trim().orEmpty()
            if (pending.isNotBlank()) {
                item.details = AudioTextUtils.concatAvoidingDuplicate(item.details, pending)
                item.tempDetails = ""
            }
        }
    }

    override fun finish() {
        // Every finish() call, including the one from the save observer, goes through saveData on
        // the UI thread. The page actually closes only through super.finish() in saveData or in
        // teardownAndFinish.
        ThreadUtils.runOnUiThread { saveData() }
    }

    /**
     * 关闭所有资源及页面
     */
    override fun forceFinishActivity() {
        // Closes the page without a prompt and deletes the record file.
        teardownAndFinish(true)
    }


    /**
     * 停止录音并结束Activity
     * @param isForceFinish 是否删除录音文件
     */
    fun teardownAndFinish(isForceFinish: Boolean) {
        // A failure while stopping or deleting is only printed, so the page still closes.
        try {
            StarrySky.stopRecording()
            if (isForceFinish) {
                val noteVm = StarrySky.getNoteVm()
                noteVm?.let { FileUtils.delete(it.recordFile) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.finish()
        // Cleared after super.finish(), so any later check sees that no note has been kept.
        mNoteInfoVm = null
    }


    override fun onDestroy() {
        // The TTS engine is shut down before super.onDestroy(); the loading dialog and the player
        // are released after it.
        suppressPageReloadForEarphoneAsrError = false
        mTextToSpeechConverter?.shutdownEngine()
        super.onDestroy()
        LoadingDialog.dismiss()
        mContinuousAudioPlayer?.player?.releaseSafely()
        val contentView = BaseRecordWindow.activeWindow?.floatView
        // 悬浮窗未显示时才停止录音服务
        if (contentView == null || !contentView.isAttachedToWindow) {
            ForegroundServiceLauncher.startPrimary()
            ForegroundServiceLauncher.startSecondary()
            StarrySky.stopRecording()
        }
        // The listener is removed in every case, whether or not the floating window keeps
        // recording.
        StarrySky.reRemove("VoiceTranslationActivity", this.mStarrySkyListenerImpl)
    }

    override fun onPhoneCallConnectedDuringRecording() {
        // During a phone call only a running recording is paused; other states are left unchanged.
        if (StarrySky.isRecording()) {
            StarrySky.pauseRecording()
        }
    }

    override fun onResume() {
        super.onResume()
        // Returning to this page closes the floating record window.
        RecordWindowHelper.dismissWindow()
    }

    override fun setUserRightListener(callBack: () -> Unit) {
        // All user-rights and VIP calls are passed to userRightHelper, which keeps that state.
        userRightHelper.setUserRightListener(callBack)
    }

    override fun showUserRight(
        activity: Activity,
        mSceneType: SceneType,
        intentSource: Int,
        message: ErrorMessage?,
        purchaseRetryCallback: () -> Unit
    ): Dialog {
        return userRightHelper.showUserRight(
            activity, mSceneType, intentSource, message,
            purchaseRetryCallback
        )
    }

    override fun dismissUserRightDialog() = userRightHelper.dismissUserRightDialog()

    override fun clearUserRightState() = userRightHelper.clearUserRightState()

    override fun repeatDisplayUserRight() {
        userRightHelper.repeatDisplayUserRight()
    }

    override fun startTts() {
    }

    override fun voiceDataMissing(language: String) {

    }

    override fun speakFailed() {

    }

    override fun ttsDone() {

    }

    /**
     * Online and offline transcription starts are delegated to userRightHelper; the other scene
     * starters below do nothing here.
     */
    override suspend fun startTranscription(
        activity: Activity,
        state: String,
        haveYouTriedItBefore: Boolean
    ) =
        userRightHelper.startTranscription(activity, state, haveYouTriedItBefore)

    override suspend fun startOfflineTranscription(
        activity: Activity,
        state: String,
        haveYouTriedItBefore: Boolean
    ) =
        userRightHelper.startOfflineTranscription(activity, state, haveYouTriedItBefore)

    override suspend fun startAiChatScene(
        activity: Activity,
        haveYouTriedItBefore: Boolean
    ) {

    }

    override suspend fun startAiChat(
        activity: Activity,
        haveYouTriedItBefore: Boolean
    ) {
    }

    override suspend fun startLanguageTranslation(
        activity: Activity,
        haveYouTriedItBefore: Boolean
    ) {

    }

    override suspend fun startMivoVia(
        activity: Activity,
        haveYouTriedItBefore: Boolean
    ) {

    }

    override suspend fun startVoiceTranslation(
        activity: Activity,
        haveYouTriedItBefore: Boolean
    ) {

    }

    /**
     * All permission requests and checks are passed to permissionRequester.
     */
    override suspend fun requestRecordPermission(activity: Activity): Boolean =
        permissionRequester.requestRecordPermission(activity)

    override suspend fun requestReadAudioPermission(activity: Activity): Boolean =
        permissionRequester.requestReadAudioPermission(activity)

    override suspend fun requestPermission(
        activity: Activity,
        permission: IPermission,
        mPermissionResult: PermissionResult
    ): Boolean =
        permissionRequester.requestPermission(activity, permission, mPermissionResult)

    override suspend fun requestNotificationBarMessage(activity: Activity): Boolean =
        permissionRequester.requestNotificationBarMessage(activity)

    override suspend fun requestScreenCapturePermission(activity: Activity): Intent? =
        permissionRequester.requestScreenCapturePermission(activity)

    override suspend fun requestTakePicturesPermission(activity: Activity): Boolean =
        permissionRequester.requestTakePicturesPermission(activity)

    override suspend fun requestReadMediaImagesPermission(activity: Activity): Boolean =
        permissionRequester.requestReadMediaImagesPermission(activity)

    override suspend fun requestBlePermission(activity: Activity): Boolean =
        permissionRequester.requestBlePermission(activity)

    override suspend fun requestBleScanPermission(activity: Activity): Boolean =
        permissionRequester.requestBleScanPermission(activity)

    override fun initFailed() {
    }

    override fun saveFunction() {
        // Stops recording and saves with source 2. When there is nothing to save, it dismisses the
        // loading dialog and force-finishes, which deletes the record file.
        StarrySky.stopRecording()
        if (!saveNote(2)) {
            LoadingDialog.dismiss()
            forceFinishActivity()
        }
    }


    /**
     * 判断是否拥有录音权限
     */
    override fun hasRecordPermission(): Boolean =
        permissionRequester.hasPermission("android.permission.RECORD_AUDIO")

    /**
     * 判断是否拥有蓝牙位置权限
     */
    override fun hasBleLocationPermission(): Boolean {
        return permissionRequester.hasBleLocationPermission()

    }

    /**
     * 判断是否拥有蓝牙扫描权限
     */
    override fun hasBleScanPermission(): Boolean {
        return permissionRequester.hasBleScanPermission()
    }

    /**
     * 判断是否拥有蓝牙连接权限
     */
    override fun hasBlePermission(): Boolean {
        return permissionRequester.hasBlePermission()

    }

    /**
     * 开通会员
     */
    override fun startVip(
        activity: Activity,
        source: (LinkBuilder.() -> Unit)?,
        purchaseRetryCallback: () -> Unit,
        finishCallback: () -> Unit
    ) {
        userRightHelper.startVip(activity, source, purchaseRetryCallback, finishCallback)
    }

    /**
     * 判断是否拥有指定权限
     */
    override fun hasPermission(permission: String): Boolean {
        return permissionRequester.hasPermission(permission)
    }

}
