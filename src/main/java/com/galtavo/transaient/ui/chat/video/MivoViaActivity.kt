/*
 * Hosts a full-screen voice chat page whose recording can be toggled by AI dialog control packets
 * from a cab device and by earphone key events, as well as by the input view's own callbacks.
 * initView sets up insets and the toolbar, reads the lazily loaded scene type, passes it to the
 * app interface and the foreground service, and stores a fresh random request id. loadData then
 * runs StartMivoViaCoroutine in the lifecycle scope, with MivoViaErrorHandler taking its failures.
 * Cab and earphone packets both go through extracted, which checks the record permission and the
 * matching device connection before starting or ending recording. onDestroy clears the request id
 * and the shared operate state, stops recording and releases the player.
 */
package com.galtavo.transaient.ui.chat.video

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Lifecycle

import app.insets.WindowInsetsUtils
import app.insets.ResourceDisplayKt.getDrawable
import app.insets.hideView
import app.insets.showToast
import app.insets.showView

import com.blankj.utilcode.util.AdaptScreenUtils
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabAIDialogControlPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneKeyeventInstructionPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.CabID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.devices.TwsDeviceState
import com.galtavo.entity.event.UserRightsEvent
import com.galtavo.entity.message.ErrorMessage
import com.galtavo.string.R
import mivovia.MivoViaErrorHandler as CoroutineErrorHandler
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.ActivityMivoViaBinding
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.galtavo.transaient.ui.base.BaseDialog
import com.galtavo.transaient.ui.main_audio.dialog.DialogVipUserRightUserUp
import com.galtavo.transaient.ui.play.AiProfileView
import com.hjq.permissions.permission.base.IPermission
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.atmosphere.protocol.IRecordingPhoneCallAiStopHost
import com.zenderex.atmosphere.protocol.ann.IRecordInterface
import com.zenderex.atmosphere.protocol.ann.ISetSystemWindow
import com.zenderex.flowbus.ApplicationScopeViewModelProvider
import com.zenderex.flowbus.EventBusCore

import app.permission.DialogResultListener
import app.permission.PermissionRequester
import app.permission.PermissionResult

import kotlinx.coroutines.Dispatchers

import java.util.UUID

import mivovia.ActivityMivoViaBindingInflater
import mivovia.AiAgentTypeLoader
import mivovia.MivoViaEventHandler
import mivovia.ModeFlag
import mivovia.ModeOneFlag
import mivovia.ModeZeroFlag
import mivovia.StartMivoViaCoroutine
import mivovia.VipRouteCallback

import kotlin.jvm.internal.Ref

import app.loadsir.ToolbarLoadingAdapter

import app.recording2.ForegroundServiceLauncher
import com.galtavo.transaient.funs.report.EquityActivationCheck as UserRightDialogHelper
import com.galtavo.transaient.funs.report.IEquityActivationCheck as UserRightDialogProvider

import app.tws.BleController

import com.zenderex.atmosphere.router.link.LinkBuilder

import com.galtavo.transaient.funs.blur.MainBlurManager as BlurBinder

import com.zenderex.atmosphere.protocol.IAppInterface.Companion.getInstance as appInterface

import common.isCabConnected
import common.isEarphoneConnected
import app.lifecycle.LifecycleScopes.lifecycleScopeOf

import app.error.RequestHelper.launchWithContext

import app.audio2.WelcomeState

import app.reflect.getStringRes

/**
 * The activity itself implements the listener, user-right, record, system-window and phone-call
 * host interfaces, so it can be passed wherever those are expected; its permission and user-right
 * methods forward to the composed helpers below.
 */
class MivoViaActivity :

    BaseDataBindActivity<ActivityMivoViaBinding>(ActivityMivoViaBindingInflater.INFLATER, ToolbarLoadingAdapter()),
    DialogResultListener,
    UserRightDialogProvider,
    IRecordInterface,
    ISetSystemWindow, IRecordingPhoneCallAiStopHost {

    companion object {
        private const val TAG = "MivoViaActivity"
    }

    // ── 组合协作者 ────────────────────────────────────────────────────────────
    private val permissionRequester = PermissionRequester()
    /**
     * Each user-right method overridden below forwards here unchanged, so any state kept between
     * showUserRight, repeatDisplayUserRight and clearUserRightState lives in this helper, not in
     * the activity.
     */
    private val userRightHelper = UserRightDialogHelper()
    /**
     * Drives the blur on bottomBlue: it is bound in onCreate, and onKeyDown is called on key
     * presses, on touches and when focus is gained.
     */
    private val mainBlurManager = BlurBinder()
    /**
     * Holds the out-of-time dialog from showUserRight(String), so a second call while that dialog
     * is showing does nothing.
     */
    private var mConfirmDialog: BaseDialog? = null
    var haveYouTriedItBefore = false
    /**
     * lateinit: it is assigned in initView, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mVolcanoRequest: VolcanoRequest

    // ── 懒加载 ─────────────────────────────────────────────────────────────────
    private val aiAgentTypeDelegate = lazy(AiAgentTypeLoader(this, 0))
    /**
     * The second constructor argument picks what the loader returns: the 0 instance backs
     * aiAgentType and the 1 instance backs aiCallSceneType. Each is computed on first access and
     * cached by lazy from then on.
     */
    private val aiCallSceneTypeDelegate = lazy(AiAgentTypeLoader(this, 1))
    /**
     * The cast runs on every read; a loader result that is not a Number throws ClassCastException.
     */
    val aiAgentType: Int get() = (aiAgentTypeDelegate.value as Number).toInt()
    val aiCallSceneType: SceneType get() = aiCallSceneTypeDelegate.value as SceneType

    /**
     * This page opts out of the base class's system bar insets; the bottom inset is applied by
     * hand in initView instead.
     */
    override fun shouldApplySystemBarInsets(): Boolean = false

    override fun initView() {
        binding.bottomBlue.apply {
            // Pads the bottom blur bar and the chat input view against the bottom system inset,
            // passing 52 pt (converted to pixels by AdaptScreenUtils) along with them.
            WindowInsetsUtils.applyBottomInsetToViews(
                this,
                AdaptScreenUtils.pt2Px(52f),
                arrayOf<View>(binding.aiChatInputView),
                false
            )
        }
        // The debug panel is shown only when ProviderApplicationInfo reports a debug build.
        if (ProviderApplicationInfo.isDebug()) {
            binding.debugView.showView()
        } else {
            binding.debugView.hideView()
        }

        binding.toolbar.apply {
            // Tints the back arrow white. The cast requires the first child of mBackView to be an
            // ImageView and throws ClassCastException otherwise.
            val drawable = getDrawable(com.galtavo.transaient.R.drawable.icon_arrow_left, context)
            drawable?.setTint(Color.WHITE)
            (mBackView.getChildAt(0) as android.widget.ImageView).setImageDrawable(drawable)
        }
        // This must be assigned before the pageState observation below, since mVolcanoRequest is
        // lateinit.
        mVolcanoRequest = getScopeViewModel(this, VolcanoRequest::class.java)

        // This is the first read of aiCallSceneType and triggers its loader; the same scene is
        // then passed to ForegroundServiceLauncher.
        appInterface().setAiCallScene(aiCallSceneType)

        // VolcanoRequest forwards every StatefulView call to pageState, so those states reach this
        // observer. The unchecked cast assumes the observer accepts MivoViaEvent.
        mVolcanoRequest.pageState.observe(this, getObserver() as androidx.lifecycle.Observer<app.loadstate.MivoViaEvent>)

        ForegroundServiceLauncher.startForScene(aiCallSceneType)
        // Registers the load-state layer on the root view, with MivoViaEventHandler in mode 0 as
        // its callback.
        registerLoadSirByView(binding.root, null, MivoViaEventHandler(this, 0))
        // Stores a new random UUID as this page's request id; onDestroy overwrites it with an
        // empty string.
        ServiceHub.getCacheInterface().saveMivoViaRequestId(UUID.randomUUID().toString())
        // Hands the player view to the input view; onDestroy later stops and releases this same
        // player view.
        binding.aiChatInputView.player = binding.playerView
    }

    override fun loadData() {
        super.loadData()

        // Runs StartMivoViaCoroutine in this activity's lifecycle scope, and MivoViaErrorHandler
        // receives any failure instead of the caller.
        launchWithContext(lifecycleScopeOf(this), CoroutineErrorHandler(this), { StartMivoViaCoroutine(this@MivoViaActivity).run() })
    }

    override fun setListener() {
        super.setListener()
        // Both subscriptions pass this as their lifecycle owner. The handlers use safe casts, so
        // packets of any other payload type are dropped.
        IDeviceManager.get().onSubscribeInstructionInfos(CabID.AI_DIALOG_CONTROL, this) { onCabAiDialogControl(it) }
        IDeviceManager.get().onSubscribeInstructionInfos(EarphoneID.NOTIFY_KEYEVENT_INSTRUCTION, this) { onEarphoneKeyEvent(it) }

        // Every input-view callback is a MivoViaEventHandler, told apart by mode numbers 1 to 3.
        // Mode 4 handles UserRightsEvent from the event bus while the activity is at least
        // CREATED, and those events are delivered on Dispatchers.Main.immediate.
        binding.aiChatInputView.mArsRecordFinish = MivoViaEventHandler(this, 1)
        binding.aiChatInputView.onFishCallback = MivoViaEventHandler(this, 2)
        binding.aiChatInputView.mOnRecordStartFinish = MivoViaEventHandler(this, 3)

        // 用户权益订阅
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java).observeEvent(
            this,
            UserRightsEvent::class.java.name,
            Lifecycle.State.CREATED,
            Dispatchers.Main.immediate,
            MivoViaEventHandler(this, 4)
        )
        BleController.observeTwsState(this) { onTwsDeviceState(it) }
    }

    /**
     * Only a CabAIDialogControlPackInfo is handled; its value is wrapped in a ModeZeroFlag, which
     * makes extracted check the cab connection.
     */
    private fun onCabAiDialogControl(info: BasePayloadPackInfo) {
        (info as? CabAIDialogControlPackInfo)?.let {
            extracted(ModeZeroFlag(it.value))
        }

    }

    private fun onEarphoneKeyEvent(info: BasePayloadPackInfo) {
        val i = info as? EarphoneKeyeventInstructionPackInfo ?: return
        // Key events whose actionEvent is 1 are skipped. Any other action is wrapped in a
        // ModeOneFlag, so extracted checks the earphone connection instead of the cab one.
        if (i.actionEvent == 1) return
        extracted(ModeOneFlag(i.action))
    }


    private fun onTwsDeviceState(state: TwsDeviceState) {
    }


    /**
     * Called when a phone call connects. It clears the input view's recording state and the shared
     * operate state, but unlike onDestroy it leaves the page open and keeps the request id.
     */
    override fun onPhoneCallConnectedStopRecordingOnly() {
        binding.aiChatInputView.resetRecordState()
        appInterface().resetMivoViaOperate()
    }

    /**
     * The checks run in order: record permission first (toast), then the connection of the device
     * matching the flag type (bottom tip). A flag of any other ModeFlag subtype skips the
     * connection check. If every check passes, enabled true starts recording, and false resets the
     * touch state and ends recording. Example: a ModeOneFlag with enabled false while the
     * earphones are disconnected only shows the disconnect tip.
     */
    fun extracted(operateFlag: ModeFlag) {
        if (!hasRecordPermission()) {
            showToast(getStringRes(R.string.no_recording_permission_d74c4a))
            return
        }

        if (operateFlag is ModeZeroFlag) {
            if (!isCabConnected(IDeviceManager.get())) {
                showBottomTip(
                    this@MivoViaActivity,
                    getStringRes(R.string.disconnect_cab),
                    null
                )
                return
            }
        } else if (operateFlag is ModeOneFlag) {
            if (!isEarphoneConnected(IDeviceManager.get())) {
                showBottomTip(
                    this@MivoViaActivity,
                    getStringRes(R.string.disconnect_earphone),
                    null
                )
                return
            }
        }
        if (operateFlag.enabled) {
            binding.aiChatInputView.onRecordStart()
        } else {
            binding.aiChatInputView.resetTouchState()
            binding.aiChatInputView.onRecordEnd()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 内容区子布局不再适配系统窗口，并允许绘制到内边距区域
        val group = findViewById<View>(android.R.id.content) as ViewGroup
        // Only the direct ViewGroup children of the content frame are changed; deeper views keep
        // their own settings.
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            if (child is ViewGroup) {
                child.fitsSystemWindows = false
                child.clipToPadding = false
            }
        }

        // This uses binding, so it stays after super.onCreate.
        mainBlurManager.bind(this, binding.bottomBlue)
    }

    override fun isFullBleedImageBackground(): Boolean = true

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // The event is dispatched first and its result is returned unchanged. The blur manager is
        // only notified, once per key press, on ACTION_DOWN.
        val b = super.dispatchKeyEvent(event)
        if (event.action == KeyEvent.ACTION_DOWN) {
            mainBlurManager.onKeyDown()
        }
        return b
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val b = super.dispatchTouchEvent(ev)
        // Both down and move call onKeyDown, so a drag notifies the blur manager on every move
        // event; up and cancel do not.
        when (ev.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                mainBlurManager.onKeyDown()
            }
        }
        return b
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // On losing focus, the blur is paused directly on the view; on regaining focus, the call
        // goes through the manager's onKeyDown instead.
        if (hasFocus) {
            mainBlurManager.onKeyDown()
        } else {
            binding.bottomBlue.pauseBlur()
        }
    }

    override fun onDestroy() {
        // Shared state is cleared before super.onDestroy: the operate state, the content-change
        // listener and the request id saved in initView. StarrySky recording is then stopped.
        appInterface().resetMivoViaOperate()
        appInterface().setMonitorContentChangeListener(null)
        ServiceHub.getCacheInterface().saveMivoViaRequestId("")
        StarrySky.stopRecording()
        super.onDestroy()
        // After super.onDestroy, AiProfileView's shared state is set to WelcomeState.state, the
        // player is stopped if one is attached, and the view is released. Finally, startSecondary
        // switches the foreground service.
        val playerView = binding.playerView
        AiProfileView.currentState = WelcomeState.state
        playerView.player?.stop()
        playerView.release()
        ForegroundServiceLauncher.startSecondary()
    }

    /**
     * Every permission method below forwards its arguments unchanged to permissionRequester. Only
     * hasRecordPermission fixes the argument, to RECORD_AUDIO.
     */
    override suspend fun requestScreenCapturePermission(activity: Activity): Intent? {
        return permissionRequester.requestScreenCapturePermission(activity)
    }

    override suspend fun requestNotificationBarMessage(activity: Activity): Boolean {
        return permissionRequester.requestNotificationBarMessage(activity)
    }

    override suspend fun requestBlePermission(activity: Activity): Boolean {
        return permissionRequester.requestBlePermission(activity)
    }

    override suspend fun requestBleScanPermission(activity: Activity): Boolean {
        return permissionRequester.requestBleScanPermission(activity)
    }

    override suspend fun requestRecordPermission(activity: Activity): Boolean {
        return permissionRequester.requestRecordPermission(activity)
    }

    override suspend fun requestTakePicturesPermission(activity: Activity): Boolean {
        return permissionRequester.requestTakePicturesPermission(activity)
    }

    override suspend fun requestReadAudioPermission(activity: Activity): Boolean {
        return permissionRequester.requestReadAudioPermission(activity)
    }

    override suspend fun requestReadMediaImagesPermission(activity: Activity): Boolean {
        return permissionRequester.requestReadMediaImagesPermission(activity)
    }

    override suspend fun requestPermission(
        activity: Activity,
        permission: IPermission,
        mPermissionResult: PermissionResult
    ): Boolean {
        return permissionRequester.requestPermission(activity, permission, mPermissionResult)
    }

    override fun hasBlePermission(): Boolean {
        return permissionRequester.hasBlePermission()
    }


    override fun hasBleScanPermission(): Boolean {
        return permissionRequester.hasBleScanPermission()
    }

    override fun hasBleLocationPermission(): Boolean {
        return permissionRequester.hasBleLocationPermission()
    }

    override fun hasPermission(permission: String): Boolean {
        return permissionRequester.hasPermission(permission)
    }

    /**
     * extracted calls this before any device-triggered recording starts or ends.
     */
    override fun hasRecordPermission(): Boolean {
        return permissionRequester.hasPermission("android.permission.RECORD_AUDIO")
    }

    //region UserRightDialogProvider 委托
    override suspend fun startLanguageTranslation(activity: Activity, haveYouTriedItBefore: Boolean) {
        // These user-right calls pass their own haveYouTriedItBefore parameter, not the activity
        // field of the same name.
        userRightHelper.startLanguageTranslation(activity, haveYouTriedItBefore)
    }

    override suspend fun startVoiceTranslation(activity: Activity, haveYouTriedItBefore: Boolean) {
        userRightHelper.startVoiceTranslation(activity, haveYouTriedItBefore)
    }

    override suspend fun startMivoVia(activity: Activity, haveYouTriedItBefore: Boolean) {
        userRightHelper.startMivoVia(activity, haveYouTriedItBefore)
    }

    override suspend fun startAiChatScene(activity: Activity, haveYouTriedItBefore: Boolean) {
        userRightHelper.startAiChatScene(activity, haveYouTriedItBefore)
    }

    override suspend fun startAiChat(activity: Activity, haveYouTriedItBefore: Boolean) {
        userRightHelper.startAiChat(activity, haveYouTriedItBefore)
    }

    override suspend fun startOfflineTranscription(activity: Activity, state: String, haveYouTriedItBefore: Boolean) {
        userRightHelper.startOfflineTranscription(activity, state, haveYouTriedItBefore)
    }

    override suspend fun startTranscription(activity: Activity, state: String, haveYouTriedItBefore: Boolean) {
        userRightHelper.startTranscription(activity, state, haveYouTriedItBefore)
    }

    override fun setUserRightListener(callBack: () -> Unit) {
        userRightHelper.setUserRightListener(callBack)
    }

    override fun startVip(
        activity: Activity,
        state: (LinkBuilder.() -> Unit)?,
        purchaseRetryCallback: () -> Unit,
        finishCallback: () -> Unit
    ) {
        userRightHelper.startVip(activity, state, purchaseRetryCallback, finishCallback)
    }

    override fun showUserRight(
        activity: Activity,
        mSceneType: SceneType,
        state: Int,
        message: ErrorMessage?,
        purchaseRetryCallback: () -> Unit
    ): Dialog {
        return userRightHelper.showUserRight(activity, mSceneType, state, message, purchaseRetryCallback)
    }

    override fun repeatDisplayUserRight() {
        userRightHelper.repeatDisplayUserRight()
    }

    override fun dismissUserRightDialog() {
        userRightHelper.dismissUserRightDialog()
    }

    override fun clearUserRightState() {
        userRightHelper.clearUserRightState()
    }
    //endregion

    fun showUserRight(s: String) {
        // Returns early while a dialog is already showing, so repeated out-of-time signals open
        // only one dialog.
        if (mConfirmDialog?.isShowing() == true) return

        // The Ref.BooleanRef is one shared object, so VipRouteCallback can set the flag and the
        // dismiss listener below can read it later.
        val isVip = Ref.BooleanRef()
        mConfirmDialog = DialogVipUserRightUserUp(
            this@MivoViaActivity,
            getStringRes(R.string.insufficient_duration_d820d3),
            getStringRes(R.string.your_time_is_up_you_can_continue_the_call_after_6dbe8e),
            "",
            getStringRes(R.string.cancel),
            getStringRes(R.string.buy_now_5fd2f9),
            VipRouteCallback(isVip, this@MivoViaActivity)
        ).apply {
            // 未开通会员时关闭弹窗即退出页面
            setOnDismissListener {
                if (!isVip.element) {
                    this@MivoViaActivity.finish()
                }
            }
            // The dismiss listener is attached before show(), so the dismissal of this dialog
            // reaches it.
            show()
        }

    }

}
