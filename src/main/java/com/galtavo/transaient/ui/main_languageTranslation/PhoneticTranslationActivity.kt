/*
 * Runs a phonetic translation screen. It loads or chooses a language model, starts a translation
 * session, and forwards StarrySky recording, recognition and speech-synthesis events to the
 * fragment that is currently selected. Fragments are built from a mode tag in createFragment and
 * registered through selectFragment, which sets mCurrentFragment; every event forward goes through
 * that field, so events that arrive while it is null are dropped. The playback object
 * currentPhoneticPlayer is picked to match the speech model and shared with
 * mRequester.audioControl. Leaving the screen normally passes through finish and then saveData,
 * which may show a confirm-save dialog; forceFinishActivity skips that dialog and deletes the
 * recorded files.
 */
package com.galtavo.transaient.ui.main_languageTranslation

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import android.text.TextUtils

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import app.insets.ResourceDisplayKt.getColor
import app.insets.showToast
import app.reflect.CompatUtils
import app.player.BluetoothUiHelper
import app.phonetic.ModeSwitchListener
import app.phonetic.PlayerProvider
import app.phonetic.startPhoneticTranslation
import app.phonetic.ActivityEventHandler
import app.phonetic.UserRightsEventHandler
import app.phonetic.LoadLanguagePairCoroutine
import app.phonetic.ActivityActionTask
import app.phonetic.BindingInflater
import app.phonetic.StatisticsParameterConfigurer
import app.phonetic.TranslationEventListener
import app.phonetic.SpeechSynthesisCallback
import app.phonetic.TtsPlayer
import app.audio2.AudioControl
import app.audio2.AudioController
import app.permission.PermissionRequester
import app.permission.PermissionResult
import app.permission.DialogResultListener
import app.loadsir.PayResultCallback
import app.beauty.FragmentSwitcher
import app.beauty.switchFragment
import app.recording2.ForegroundServiceLauncher
import com.galtavo.transaient.funs.report.EquityActivationCheck
import com.galtavo.transaient.funs.report.IEquityActivationCheck
import com.zenderex.atmosphere.router.link.LinkBuilder
import app.tws.BleController
import app.state.ReadyState
import app.state.IdleState
import app.state.TimedState
import app.state.TypedState
import app.loadstate.DialogErrorCallback
import app.loadstate.LoadingDefault
import com.zenderex.gamma.callback.SuccessCallback
import com.zenderex.atmosphere.protocol.ann.SpeechVoiceFunModel

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ThreadUtils
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.CabAiOpenValue
import com.galtavo.entity.ann.PhoneticTranslationModel
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.devices.DevicesInfoBean
import com.galtavo.entity.devices.TwsDeviceState
import com.galtavo.entity.event.LoginEvent
import com.galtavo.entity.event.OrderSynchronousEvent
import com.galtavo.entity.event.UserRightsEvent
import com.galtavo.entity.message.ErrorMessage
import com.galtavo.recorder.RecorderState
import com.galtavo.string.R
import com.galtavo.transaient.ActivityExceptionHandler
import com.galtavo.transaient.R as TransaientR
import com.galtavo.transaient.databinding.ActivityLanguageTranslationBinding
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.RecordingPhoneCallInterruptMonitor
import com.galtavo.transaient.funs.record.StarrySkyErrorEvent
import com.galtavo.transaient.funs.record.StarrySkyState
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.funs.record.interfaces.StarrySkyListener
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.net.websockt.bean.AsrResultCode
import com.galtavo.transaient.proider.net.websockt.bean.StreamSpeechResultBeanVm
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.galtavo.transaient.ui.dialog.ConfirmMessageDialog
import com.galtavo.transaient.ui.main_languageTranslation.dialog.PhoneticTranslationConfirmSaveDailog
import com.galtavo.transaient.ui.main_languageTranslation.one.OneSideSingleButtonFragment
import com.galtavo.transaient.ui.main_languageTranslation.one.TwoDirectionTwoButtonFragment
import com.galtavo.transaient.ui.main_languageTranslation.two.TwoSideSingleButtonFragment
import com.galtavo.transaient.ui.main_languageTranslation.two.TwoWayFragment
import com.galtavo.transaient.ui.note.dialog.ConfirmSaveDialog
import com.hjq.permissions.permission.base.IPermission
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.atmosphere.headset.util.CabAiJumpObservers
import com.zenderex.atmosphere.protocol.IFunctionFinish
import com.zenderex.atmosphere.protocol.IFunctionSave
import com.zenderex.atmosphere.protocol.IRecordingPhoneCallInterruptHost
import com.zenderex.atmosphere.protocol.ann.IRecordInterface
import com.zenderex.atmosphere.protocol.ann.ISetSystemWindow
import com.zenderex.atmosphere.skin.R as SkinR
import com.zenderex.atmosphere.statistics.StatisticsManager
import com.zenderex.flowbus.ApplicationScopeViewModelProvider
import com.zenderex.flowbus.EventBusCore

import java.io.File
import java.lang.ref.WeakReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Acts as the host for many interfaces at once. Permission checks go to permissionRequester,
 * user-rights and VIP flows go to userRightDialogHelper, and the recording, fragment-switching and
 * player contracts are handled here.
 */
class PhoneticTranslationActivity : BaseDataBindActivity<ActivityLanguageTranslationBinding>(
    BindingInflater.BINDING_INFLATER,
    PayResultCallback(true)
), FragmentSwitcher,
    ModeSwitchListener,
    DialogResultListener,
    IEquityActivationCheck,
    ISetSystemWindow,
    IRecordInterface,
    IFunctionFinish,
    StarrySkyListener,
    PlayerProvider,
    IFunctionSave,
    IRecordingPhoneCallInterruptHost {
    
    /**
     * Assigned first in initView. Anything that reads it earlier throws
     * UninitializedPropertyAccessException, and that includes switchPlayerToMatchSpeechModel,
     * isSmartTranslate and saveData.
     */
    lateinit var mRequester: PhoneticTranslationRequest
    /**
     * Set only by selectFragment, using a safe cast. A fragment that does not implement
     * TranslationEventListener leaves this null, and later events are then ignored.
     */
    var mCurrentFragment: TranslationEventListener? = null
    
    private val permissionRequester: PermissionRequester = PermissionRequester()
    private val userRightDialogHelper = EquityActivationCheck()
    
    
    //一边双向双按
    val MODE_ONE_DIRECTION_TWO_BUTTON: String = "one_direction_two_button"
    
    //一边双向单按
    val MODE_ONE_DIRECTION_SINGLE_BUTTON: String = "one_direction_single_button"
    
    //两边双向双按
    private val MODE_TWO_DIRECTION_TWO_BUTTON: String = "two_direction_two_button"
    
    //两边双向单按单按
    private val MODE_TWO_DIRECTION_SINGLE_BUTTON: String = "two_direction_single_button"
    
    
    /**
     * Added as a lifecycle observer in initView, and its cabAiOpenValue is sent to the device
     * manager in extracted.
     */
    private val aiJumpObservers: CabAiJumpObservers =
        CabAiJumpObservers(CabAiOpenValue.TRANSLATE, false)
    /**
     * Enabled from the start, so every back press goes to saveData instead of the default finish.
     */
    private lateinit var onBackPressedCallback: OnBackPressedCallback

    /**
     * The Bluetooth-disconnect dialog. It is kept so that a reconnect can dismiss it and so that a
     * second copy is not stacked while one is showing.
     */
    private var dialog: ConfirmMessageDialog? = null
    /**
     * Holds the confirm-save dialog that saveData showed most recently, whether it was newly built
     * or reused.
     */
    private var mConfirmSaveDialog: ConfirmSaveDialog? = null
    /**
     * Reset to 0 on every mode switch, in both switchHomonymous and switchOneWay.
     */
    private var closeIconMarginTop = 0
    /**
     * Stays null until initView calls switchPlayerToMatchSpeechModel. While it is null, getPlayer
     * throws. It is released in onDestroy.
     */
    private var currentPhoneticPlayer: AudioControl? = null
    
    
    /**
     * Stops recording and sends empty partial text to the current fragment, so that any
     * half-recognised line it shows is replaced.
     */
    override fun saveFunction() {
        StarrySky.stopRecording()
        mCurrentFragment?.onPartialText("")
    }
    
    /**
     * Registers the fragment that was switched in as the receiver of translation events. A
     * fragment of any other type clears the receiver.
     */
    override fun selectFragment(fragment: Fragment?) {
        mCurrentFragment = fragment as? TranslationEventListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
    
    /**
     * The order of steps matters here. mRequester has to exist before
     * switchPlayerToMatchSpeechModel, because that method writes mRequester.audioControl. The
     * player is picked from the cached speech model before any page state is observed.
     */
    override fun initView() {
        mRequester = getScopeViewModel(this, PhoneticTranslationRequest::class.java)
        switchPlayerToMatchSpeechModel(ServiceHub.getCacheInterface().getSpeechVoiceFunModel())
        // Changes to the requester's page state drive the observer supplied by the base class.
        mRequester.pageState.observe(this, getObserver() as androidx.lifecycle.Observer<app.loadstate.MivoViaEvent>)
        
        registerLoadSirByView(binding.root, null, ActivityEventHandler(this, 0))
        
        // The callback is registered against this activity's lifecycle, so the dispatcher removes
        // it automatically when the activity is destroyed.
        onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                saveData()
            }
        }.also {
            onBackPressedDispatcher.addCallback(this, it)
        }

        lifecycle.addObserver(aiJumpObservers)
    }
    
    /**
     * The loading page is shown first. When no language selection is recorded, the stored source
     * and target languages are handed to LoadLanguagePairCoroutine and this method returns without
     * calling extracted. Otherwise a model is chosen and extracted starts the session.
     */
    override fun loadData() {
        showLoading(LoadingDefault.INSTANCE)
        
        if (!ServiceHub.getCacheInterface().isSelectLanguageTranslation()) {
            val fromLanguageTranslation = ServiceHub.getCacheInterface().getFromLanguageTranslation()
            val toLanguageTranslation = ServiceHub.getCacheInterface().getToLanguageTranslation()
            lifecycleScope.launch {
                LoadLanguagePairCoroutine(this@PhoneticTranslationActivity, fromLanguageTranslation, toLanguageTranslation).run()
            }
            
            return
        }
        
        
        // The earphone device, if any, is read from the current BLE state. A null value means no
        // device, and it drives the model choice below.
        val btDevice: DevicesInfoBean? = BleController.requireState().btDevice
        val model: PhoneticTranslationModel
        // With no earphone device, the stored model is reset to PhoneToEarphones, and this
        // session runs with PhoneToEarphones as well.
        if (btDevice == null) {
            ServiceHub.getCacheInterface().saveLanguageTranslationModel(PhoneticTranslationModel.PhoneToEarphones)
            model = PhoneticTranslationModel.PhoneToEarphones
        } else {
            model = ServiceHub.getCacheInterface().getLanguageTranslationModel()
        }
        // The model is set on the requester before extracted runs, so the session that
        // startPhoneticTranslation launches sees it.
        mRequester.setLanguageModel(model)

        extracted()
    }

    /**
     * Tells the device manager which AI function opened, records statistics, and then starts
     * translation in lifecycleScope. Because of that scope the coroutine is cancelled when the
     * activity is destroyed. Exceptions from it go to ActivityExceptionHandler.
     */
    fun extracted() {
        IDeviceManager.get().notifyCabAiOpen(aiJumpObservers.cabAiOpenValue)
        addStatistics()
        lifecycleScope.launch(ActivityExceptionHandler(this)) { startPhoneticTranslation(this@PhoneticTranslationActivity) }
    }
    
    /**
     * The three event-bus subscriptions deliver only while the activity is at least STARTED, on
     * Main.immediate, so their handlers run on the main thread and can touch views. Changes in TWS
     * state go to the private setListener overload.
     */
    override fun setListener() {
        setUserRightListener(ActivityActionTask(this, 2))
        
        ApplicationScopeViewModelProvider
            .getApplicationScopeViewModel(EventBusCore::class.java)
            .observeEvent(
                this,
                UserRightsEvent::class.java.name, Lifecycle.State.STARTED, Dispatchers.Main.immediate,
                UserRightsEventHandler(this)
            )
        ApplicationScopeViewModelProvider
            .getApplicationScopeViewModel(EventBusCore::class.java)
            .observeEvent(
                this,
                LoginEvent::class.java.name, Lifecycle.State.STARTED, Dispatchers.Main.immediate,
                ActivityEventHandler(this, 2)
            )
        ApplicationScopeViewModelProvider
            .getApplicationScopeViewModel(EventBusCore::class.java)
            .observeEvent(
                this,
                OrderSynchronousEvent::class.java.name, Lifecycle.State.STARTED, Dispatchers.Main.immediate,
                ActivityEventHandler(this, 3)
            )
        BleController.observeTwsState(this) { state ->
            setListener(this, state)
        }
    }
    
    override fun startVip(
        activity: Activity,
        callback: (LinkBuilder.() -> Unit)?,
        purchaseRetryCallback: () -> Unit,
        finishCallback: () -> Unit
    ) {
        userRightDialogHelper.startVip(activity, callback, purchaseRetryCallback, finishCallback)
    }
    
    /**
     * A shorter form of startVip that passes no link-builder configuration and uses a fixed
     * ActivityActionTask for purchase retries.
     */
    fun startVip(finishCallback: () -> Unit) {
        startVip(this, null, ActivityActionTask(this, 4), finishCallback)
    }

    /**
     * This method and the user-rights entry points that follow forward their arguments unchanged
     * to userRightDialogHelper and return its result.
     */
    override fun setUserRightListener(callBack: () -> Unit) {
        userRightDialogHelper.setUserRightListener(callBack)
    }
    
    override suspend fun startOfflineTranscription(activity: Activity, state: String, haveYouTriedItBefore: Boolean) {
        return userRightDialogHelper.startOfflineTranscription(activity, state, haveYouTriedItBefore)
    }
    
    override suspend fun startTranscription(activity: Activity, state: String, haveYouTriedItBefore: Boolean) {
        return userRightDialogHelper.startTranscription(activity, state, haveYouTriedItBefore)
    }
    
    override fun repeatDisplayUserRight() {
        userRightDialogHelper.repeatDisplayUserRight()
    }

    override fun dismissUserRightDialog() = userRightDialogHelper.dismissUserRightDialog()

    override fun clearUserRightState() = userRightDialogHelper.clearUserRightState()
    
    override fun showUserRight(activity: Activity, mSceneType: SceneType, showType: Int, message: ErrorMessage?, purchaseRetryCallback: () -> Unit): Dialog {
        return userRightDialogHelper.showUserRight(activity, mSceneType, showType, message, purchaseRetryCallback)
    }
    
    /**
     * Overridden so that any finish() call, including the one made after a Bluetooth disconnect,
     * goes through saveData and its possible save prompt. The real close is done by super.finish
     * inside saveData and teardownAndFinish.
     */
    override fun finish() {
        saveData()
    }
    
    /**
     * Leaves without the save prompt and deletes the recorded audio.
     */
    override fun forceFinishActivity() {
        //退出到首页不需要展示弹框
        teardownAndFinish(true)
    }

    /**
     * Recording is stopped before any file is deleted. When deleteFiles is true and a note exists,
     * its main recording file and the audio file of each item detail are removed. If getNoteVm
     * returns null, nothing is deleted. Calling super.finish skips the overridden finish, so no
     * dialog appears.
     */
    private fun teardownAndFinish(deleteFiles: Boolean) {
        StarrySky.stopRecording()
        if (deleteFiles) {
            val noteVm = StarrySky.getNoteVm()
            if (noteVm != null) {
                FileUtils.delete(noteVm.recordFile)
                for (details in noteVm.noteInfo.noteInfoItemDetails) {
                    FileUtils.delete(details.audioLocalPath)
                }
            }
        }
        super.finish()
    }
    
    override fun systemBarBackgroundColor(): Int {
        return getColor(SkinR.color.colorbgcontainer, this@PhoneticTranslationActivity)
    }
    
    /**
     * Marks the page as no longer active for the phone-call interruption monitor. Errors from
     * releasing the player are logged instead of thrown, so the remaining cleanup still runs. It
     * then starts both foreground services, stops recording, and clears StarrySky.mLifecycle so
     * StarrySky keeps no lifecycle of this destroyed activity.
     */
    override fun onDestroy() {
        RecordingPhoneCallInterruptMonitor.onNoteInterruptHostPageActive(false, SceneType.PhoneticTranslation)
        try {
            currentPhoneticPlayer?.release()
        } catch (e: Exception) {
            Log.e("PhoneticTranslationActivity", "释放TTS资源失败", e)
        }
        ForegroundServiceLauncher.startPrimary()
        ForegroundServiceLauncher.startSecondary()
        StarrySky.stopRecording()
        StarrySky.mLifecycle = null
        super.onDestroy()
    }

    /**
     * The page is reported as an active interruption host only when the success layout is showing.
     * A loading or error page does not register for phone-call handling.
     */
    override fun onResume() {
        super.onResume()
        if (getCurrentPageState()?.layout?.getCurrentCallback() == SuccessCallback::class.java) {
            RecordingPhoneCallInterruptMonitor.onNoteInterruptHostPageActive(true, SceneType.PhoneticTranslation)
        }
    }
    
    /**
     * Throws IllegalStateException with the given message if no player has been created yet.
     */
    override fun getPlayer(): AudioControl =
        checkNotNull(currentPhoneticPlayer) { "PhoneticTranslationActivity player not initialized" }
    
    
    /**
     * The permission checks here and below come straight from permissionRequester. Record
     * permission is checked as Manifest.permission.RECORD_AUDIO.
     */
    override fun hasBlePermission(): Boolean {
        return permissionRequester.hasBlePermission()
    }
    
    override fun hasBleScanPermission(): Boolean {
        return permissionRequester.hasBleScanPermission()
    }
    
    override fun hasBleLocationPermission(): Boolean {
        return permissionRequester.hasBleLocationPermission()
    }
    
    override fun hasRecordPermission(): Boolean {
        return permissionRequester.hasPermission(Manifest.permission.RECORD_AUDIO)
    }


    private fun addStatistics() {
        StatisticsManager.coreAiAbility(StatisticsParameterConfigurer(this))
    }
    
    /**
     * Maps a mode tag to a fragment. For example, the tag "two_direction_single_button" gives
     * OneSideSingleButtonFragment, and "one_direction_single_button" gives
     * TwoSideSingleButtonFragment. The else branch covers MODE_ONE_DIRECTION_TWO_BUTTON as well as
     * null or unknown tags, and all of them give TwoWayFragment.
     */
    override fun createFragment(tag: String?): Fragment {
        return when {
            TextUtils.equals(tag, MODE_ONE_DIRECTION_SINGLE_BUTTON) -> {
                TwoSideSingleButtonFragment()
            }
            
            TextUtils.equals(tag, MODE_TWO_DIRECTION_TWO_BUTTON) -> {
                TwoDirectionTwoButtonFragment()
            }
            
            TextUtils.equals(tag, MODE_TWO_DIRECTION_SINGLE_BUTTON) -> {
                OneSideSingleButtonFragment()
            }
            
            //MODE_ONE_DIRECTION_TWO_BUTTON
            else -> {
                TwoWayFragment()
            }
        }
    }
    
    /**
     * Supplies the id of the container view that hosts the switched fragments.
     */
    override fun context(): Int {
        return TransaientR.id.content_parent
    }
    
    /**
     * Recording is stopped and the playback state adjusted before the fragment is replaced, so the
     * old fragment gets no further recording events. With smart translate on, the tag is
     * MODE_ONE_DIRECTION_SINGLE_BUTTON and the result is TwoSideSingleButtonFragment; with it off,
     * the result is TwoWayFragment.
     */
    override fun switchHomonymous() {
        closeIconMarginTop = 0
        stopRecordingAndResetStateBeforeSwitch()
        switchFragment(supportFragmentManager, this, if (isSmartTranslate()) MODE_ONE_DIRECTION_SINGLE_BUTTON else MODE_ONE_DIRECTION_TWO_BUTTON, true)
    }
    
    /**
     * Follows the same stop-then-switch order. Smart translate gives
     * MODE_TWO_DIRECTION_SINGLE_BUTTON, which is OneSideSingleButtonFragment; otherwise the result
     * is TwoDirectionTwoButtonFragment.
     */
    override fun switchOneWay() {
        closeIconMarginTop = 0
        stopRecordingAndResetStateBeforeSwitch()

        switchFragment(supportFragmentManager, this, if (isSmartTranslate()) MODE_TWO_DIRECTION_SINGLE_BUTTON else MODE_TWO_DIRECTION_TWO_BUTTON, true)
    }


    /**
     * Depends on mRequester, so it may only be called after initView.
     */
    fun isSmartTranslate(): Boolean {
        return mRequester.isSmartTranslate()
    }

    override suspend fun startMivoVia(activity: Activity, haveYouTriedItBefore: Boolean) {
        return userRightDialogHelper.startMivoVia(activity, haveYouTriedItBefore)
    }

    override suspend fun startVoiceTranslation(activity: Activity, haveYouTriedItBefore: Boolean) {
        return userRightDialogHelper.startVoiceTranslation(activity, haveYouTriedItBefore)
    }

    override suspend fun startLanguageTranslation(activity: Activity, haveYouTriedItBefore: Boolean) {
        return userRightDialogHelper.startLanguageTranslation(activity, haveYouTriedItBefore)
    }

    override suspend fun startAiChatScene(activity: Activity, haveYouTriedItBefore: Boolean) {
        return userRightDialogHelper.startAiChatScene(activity, haveYouTriedItBefore)
    }

    /**
     * Playback is stopped without waiting. The device is told that UI-side voice translation has
     * ended, and any exception from the device manager is swallowed so that onStop still
     * completes.
     */
    override fun onStop() {
        super.onStop()
        currentPhoneticPlayer?.stopAsync()
        try {
            IDeviceManager.get().sendVoiceTranslateEndFromUI()
        } catch (ignored: Exception) {
        }
    }
    
    /**
     * Kept public so that synthesis events can be passed to the current fragment from outside
     * onStarryState, and it is also used on the earphone-error path.
     */
    fun onSpeechSynthesis(synthesis: StarrySkyState.SpeechSynthesis) {
        mCurrentFragment?.onSpeechSynthesis(synthesis)
    }
    
    /**
     * The log line includes the current fragment, which shows whether a result was dropped because
     * no fragment was selected.
     */
    private fun onTranslateResult(streamSpeechResultBeanVm: StreamSpeechResultBeanVm) {
        Log.e("onTranslateResult", "onTranslateResult: $streamSpeechResultBeanVm mCurrentFragment=$mCurrentFragment")
        mCurrentFragment?.onTranslateResult(streamSpeechResultBeanVm)
    }
    
    /**
     * Events that arrive while the activity is finishing or destroyed are ignored, so no error
     * page or dialog is attached to a dying window. Each event type is then sent to its own
     * handler.
     */
    override fun onStarryState(state: StarrySkyState) {
        if (isFinishing || isDestroyed) {
            return
        }
        if (state is StarrySkyState.OnFailed) {
            // A parse error is acted on only when the detail code is the very object
            // AsrResultCode.EARPHONE_DEVICE_ERROR, compared with ===. Any other parse error is
            // ignored. Failures that are not parse errors show their message on an error page.
            if (state.errorEvent is StarrySkyErrorEvent.ParseError) {
                val parseError = state.errorEvent as StarrySkyErrorEvent.ParseError
                if (parseError.asrError.asrDetailError === AsrResultCode.EARPHONE_DEVICE_ERROR) {
                    // The error tip is preferred, and the string resource is used when the tip is
                    // null. After the error page is shown, recording stops and the fragment
                    // receives a synthesis event with empty audio.
                    showExPage(DialogErrorCallback(parseError.asrError.tip ?: CompatUtils.getStringRes(R.string.data_parsing_exception_7ca463)))
                    StarrySky.stopRecording()
                    onSpeechSynthesis(StarrySkyState.SpeechSynthesis(1, ByteArray(0), "", ""))
                }
            } else {
                showExPage(DialogErrorCallback(state.errorEvent.msg))
            }
        } else if (state is StarrySkyState.RecordState) {
            onRecordStateChange(state.state)
        } else if (state is StarrySkyState.RecordingFile) {
            onFileSaveSuccess(File(state.file))
        } else if (state is StarrySkyState.YyfyResult) {
            onTranslateResult(state.ext)
        } else if (state is StarrySkyState.SpeechSynthesis) {
            onSpeechSynthesis(state)
        }
    }
    
    /**
     * When recording starts, Bluetooth SCO is stopped and switched off, so the recording does not
     * use a SCO link to a headset. The new state is passed to the fragment in every case.
     */
    private fun onRecordStateChange(recorderState: RecorderState) {
        if (RecorderState.RECORDING == recorderState) {
            val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
            audioManager.stopBluetoothSco()
            audioManager.isBluetoothScoOn = false
        }

        mCurrentFragment?.onRecorderStateChanged(recorderState)
    }
    
    private fun onFileSaveSuccess(file: File) {
        mCurrentFragment?.onRecordingFinished(file)
    }
    
    /**
     * There are four outcomes. If the success page is not showing, the activity closes. If a
     * pending note exists, it closes. If the note is unmodified, it closes. If the note has been
     * modified, a confirm-save dialog is shown.
     */
    private fun saveData() {
        //当前如果展示的是保存Fragment，则提示是否保存功能
        if (getCurrentPageState()?.layout?.getCurrentCallback() == SuccessCallback::class.java) {
            if (mRequester.pendingNoteVm != null) {
                super.finish()
            } else {
                if (mRequester.noteVm.hasModify()) {
                    ThreadUtils.runOnUiThread {
                        val listener = ActivityEventHandler(this, 1)
                        // The dialog reference is shared through the dialog class and held as a
                        // weak reference. If a dialog from that reference is still showing it is
                        // reused, so repeated back presses do not stack dialogs.
                        val reference = PhoneticTranslationConfirmSaveDailog.dialogReference
                        val confirmDialog: PhoneticTranslationConfirmSaveDailog
                        if (reference != null && reference.get()?.isShowing == true) {
                            confirmDialog = reference.get()!!
                        } else {
                            confirmDialog = PhoneticTranslationConfirmSaveDailog(this, "", listener, true)
                            // A newly built dialog is dismissed when the activity is destroyed, so
                            // no window outlives its activity. The shared reference is cleared on
                            // dismiss, so a dismissed dialog is never reused.
                            lifecycle.addObserver(object : DefaultLifecycleObserver {
                                override fun onDestroy(owner: LifecycleOwner) {
                                    confirmDialog.dismiss()
                                }
                            })
                            confirmDialog.setOnDismissListener { PhoneticTranslationConfirmSaveDailog.dialogReference = null }
                            PhoneticTranslationConfirmSaveDailog.dialogReference = WeakReference(confirmDialog)
                        }
                        mConfirmSaveDialog = confirmDialog
                        confirmDialog.show()
                    }
                } else {
                    super.finish()
                }
            }
        } else {
            super.finish()
        }
    }
    
    var haveYouTriedItBefore = false
    /**
     * A phone call that connects during recording ends the current conversation without leaving
     * the page.
     */
    override fun onPhoneCallConnectedDuringRecording() {
        stopCurrentConversationOnPhoneCall()
    }
    
    /**
     * The playback state is forced to TypedState(0) after the usual reset. Stopping the player is
     * wrapped in a try block, so a failure there does not stop the handling of the call.
     */
    private fun stopCurrentConversationOnPhoneCall() {
        stopRecordingAndResetStateBeforeSwitch()
        mRequester.setPlaybackState(TypedState(0))
        try {
            currentPhoneticPlayer?.stopAsync()
        } catch (_: Exception) {
        }
    }
    
    /**
     * Recording always stops. The playback state changes only when it is IdleState, which becomes
     * TypedState(1), or ReadyState, which becomes TypedState(2). Any other state is left
     * unchanged.
     */
    private fun stopRecordingAndResetStateBeforeSwitch() {
        StarrySky.stopRecording()
        when (mRequester.playbackState.value) {
            is IdleState -> {
                mRequester.playbackState.value = TypedState(1)
            }

            is ReadyState -> {
                mRequester.playbackState.value = TypedState(2)
            }

            else -> {
            }
        }
    }
    
    /**
     * The existing player is kept when its type already fits the model: an offline model with a
     * TtsPlayer, or an online model with a player of another type. Otherwise it is stopped and
     * released before a new one is created. For example, switching to an online model while a
     * TtsPlayer is active builds an AudioController. Stop and release each have their own try
     * block, so release still runs if stop throws.
     */
    fun switchPlayerToMatchSpeechModel(speechVoiceFunModel: SpeechVoiceFunModel) {
        val previousPlayer = currentPhoneticPlayer
        if (previousPlayer != null) {
            val sameChannel = speechVoiceFunModel.isOffline() && previousPlayer is TtsPlayer ||
                !speechVoiceFunModel.isOffline() && previousPlayer !is TtsPlayer
            if (sameChannel) {
                // Even when the player is reused, the requester is pointed at it again, so both
                // always hold the same instance.
                mRequester.audioControl = previousPlayer
                return
            }
            try {
                previousPlayer.stopAsync()
            } catch (_: Exception) {
            }
            try {
                previousPlayer.release()
            } catch (_: Exception) {
            }
        }
        val newPlayer = createPlayerForSpeechModel(speechVoiceFunModel)
        currentPhoneticPlayer = newPlayer
        mRequester.audioControl = newPlayer
    }
    
    /**
     * An offline model gets a TtsPlayer whose synthesis output goes back through
     * SpeechSynthesisCallback. Any other model gets an AudioController.
     */
    private fun createPlayerForSpeechModel(speechVoiceFunModel: SpeechVoiceFunModel): AudioControl {
        return if (speechVoiceFunModel.isOffline()) {
            TtsPlayer(this, SpeechSynthesisCallback(this), ActivityActionTask(this, 0))
        } else {
            AudioController(ActivityActionTask(this, 1))
        }
    }
    
    fun getAiJumpObservers(): CabAiJumpObservers {
        return aiJumpObservers
    }
    
    /**
     * Permission requests here and below suspend until permissionRequester returns its result.
     */
    override suspend fun requestPermission(activity: Activity, permission: IPermission, mPermissionResult: PermissionResult): Boolean {
        return permissionRequester.requestPermission(activity, permission, mPermissionResult)
    }
    
    override suspend fun requestBlePermission(activity: Activity): Boolean {
        return permissionRequester.requestBlePermission(activity)
    }
    
    override suspend fun requestBleScanPermission(activity: Activity): Boolean {
        return permissionRequester.requestBleScanPermission(activity)
    }
    
    override suspend fun requestScreenCapturePermission(activity: Activity): Intent? {
        return permissionRequester.requestScreenCapturePermission(activity)
    }
    
    /**
     * On reconnect, any disconnect dialog is dismissed. On disconnect, recording stops first, and
     * the method then decides between closing the screen and offering to save.
     */
    private fun setListener(activity: PhoneticTranslationActivity, state: TwsDeviceState) {
        if (state.isBtConnected) {
            dialog?.dismiss()
        } else {
            StarrySky.stopRecording()
            val nvm = StarrySky.getNoteVm()
            // The screen closes with a toast when there is nothing worth saving. That means no
            // note, null or empty details, or exactly one detail with empty text, for example a
            // single detail whose details field is "". It also closes when no fragment is
            // selected. The finish call here still goes through saveData.
            if (nvm == null || nvm.noteInfo.noteInfoItemDetails == null || nvm.noteInfo.noteInfoItemDetails.isEmpty() || (nvm.noteInfo.noteInfoItemDetails.size == 1 && TextUtils.isEmpty(nvm.noteInfo.noteInfoItemDetails[0].details)) || mCurrentFragment == null) {
                showToast(CompatUtils.getStringRes(R.string.bluetooth_disconnected_unable_to_use_face_to_face_translation_function))
                activity.finish()
                return
            }
            val dia: Dialog? = dialog
            // A disconnect dialog that is already showing is left in place, so repeated disconnect
            // events do not stack dialogs.
            if (dia?.isShowing ?: false) {
                return
            }
            // The new dialog is stored in the dialog field so that a later reconnect can dismiss
            // it.
            dialog = BluetoothUiHelper.createConfirmMessageDialog(
                activity,
                CompatUtils.getStringRes(R.string.bluetooth_disconnected_unable_to_use_face_to_face_translation_function),
                CompatUtils.getStringRes(R.string.optional_to_save_local_note_content),
                CompatUtils.getStringRes(R.string.save_notes),
                true,
                onSubmit = ActivityEventHandler(activity, 4)
            ).also {
                it.show()
            }
        }
    }
    
    override suspend fun requestRecordPermission(activity: Activity): Boolean {
        return permissionRequester.requestRecordPermission(activity)
    }
    
    override suspend fun requestTakePicturesPermission(activity: Activity): Boolean {
        return permissionRequester.requestTakePicturesPermission(activity)
    }
    
    /**
     * Checks any permission given by name, through the same permissionRequester used above.
     */
    override fun hasPermission(permission: String): Boolean {
        return permissionRequester.hasPermission(permission)
    }
    
    override suspend fun requestNotificationBarMessage(activity: Activity): Boolean {
        return permissionRequester.requestNotificationBarMessage(activity)
    }
    
    override suspend fun requestReadAudioPermission(activity: Activity): Boolean {
        return permissionRequester.requestReadAudioPermission(activity)
    }
    
    override suspend fun requestReadMediaImagesPermission(activity: Activity): Boolean {
        return permissionRequester.requestReadMediaImagesPermission(activity)
    }

    /**
     * Forwards to userRightDialogHelper, like the other start entry points.
     */
    override suspend fun startAiChat(activity: Activity, haveYouTriedItBefore: Boolean) {
        return userRightDialogHelper.startAiChat(activity, haveYouTriedItBefore)
    }
    
}
