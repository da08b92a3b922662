package com.galtavo.transaient.ui.device.set.set

import android.os.Bundle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope

import com.dalsaria.aw01.R
import com.dalsaria.aw01.base.util.TextUtil
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneEqPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneSpatialAudioPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.entity.EarphoneEQEntityInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.trace.BleTraceLogger
import com.galtavo.entity.devices.TwsDeviceState
import com.galtavo.entity.event.ButtonEvent
import com.galtavo.entity.event.OtaEvent
import com.galtavo.entity.media.PrireRia
import com.galtavo.string.R.string
import com.galtavo.transaient.ActivityErrorHandler
import com.galtavo.transaient.AppGlobals
import com.galtavo.transaient.R.drawable
import com.galtavo.transaient.R.id
import com.galtavo.transaient.databinding.ActivityHeadsetSetBinding
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.galtavo.transaient.ui.dialog.ConfirmMessageDialog
import com.galtavo.transaient.ui.words.SoundEffectDialog
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.atmosphere.headset.bean.EarphoneDeviceInfoPackInfoVm
import com.zenderex.atmosphere.headset.bean.EarphoneEQEntityInfoVm
import com.zenderex.atmosphere.headset.bean.SpatialAudioInfoVm
import com.zenderex.atmosphere.headset.server.EarphoneDeviceSnapshotStore
import com.zenderex.atmosphere.headset.server.EarphoneEqSnapshotStore
import com.zenderex.flowbus.ApplicationScopeViewModelProvider
import com.zenderex.flowbus.EventBusCore
import com.zenderex.loading.dialog.LoadingDialog
import com.tencent.cloud.tuikit.roomkit.utils.AudioFocusExt

import com.blankj.utilcode.util.AppUtils

import device.DeviceHub

import errors.CoroutineErrorHandler

import headset.CabOtaState
import headset.CabSyncTask
import headset.CabUpdateCheckTask
import headset.CollectStateTask
import headset.DelayedSyncTask
import headset.HeadsetAction
import headset.HeadsetBindingFactory
import headset.HeadsetCallback
import headset.HeadsetClickAction
import headset.HeadsetErrorHandler
import app.headset.set.HeadsetLifecycleCallbacks
import headset.HeadsetStateSnapshot
import headset.HeadsetStates
import headset.HeadsetSwitchListener
import headset.LoadEarphoneInfoTask
import headset.LoadSoundExperienceTask
import headset.OtaCabSuccessObserver
import headset.PlayerFactory
import headset.ResumeSyncTask

import java.lang.ref.WeakReference
import java.util.ArrayList

import kit.isEarphoneAttached
import kit.syncConnection

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

import app.activation.DialogDismissListener

import loading.LoadingStyles

import app.audio2.AudioPlayer

import page.PageOptions

import playback.PlayerStateCallback

import request.Launcher
import request.RequestFailure
import request.RequestResult

import trace.DeviceTrace

import views.ResourceExt
import views.ViewExt

class HeadsetSetActivity :
    BaseDataBindActivity<ActivityHeadsetSetBinding>(HeadsetBindingFactory.INSTANCE, PageOptions(true)) {

    // ========== 音效相关 ==========
    var currentPrireRia: PrireRia? = null

    /**
     * The player is created on first access. initView calls init() and attaches the listener
     * before the player is used.
     */
    val playerLazy: Lazy<AudioPlayer> = lazy(PlayerFactory.INSTANCE)
    val player: AudioPlayer
        get() = playerLazy.value

    val prireRiaList = ArrayList<PrireRia>()
    var soundEffectDialog: SoundEffectDialog? = null

    val playerListener = PlayerStateCallback(this, 1)

    // ========== 设备状态 ==========
    var lastSnapshot: HeadsetStateSnapshot? = null
    var currentEqVm: EarphoneEQEntityInfoVm? = null
    var confirmDialog: ConfirmMessageDialog? = null
    var cabState: CabOtaState = CabOtaState.IDLE

    // ========== 数据加载 ==========
    var loadJob: Job? = null
    var resumeJob: Job? = null
    var delayedSyncJob: Job? = null
    var cabNotifyJob: Job? = null
    var dataLoaded: Boolean = false
    var requestCounter: Int = 0
    var pendingRefresh: Boolean = false

    // ========== 常量 ==========
    val showCabControls: Boolean = true

    /**
     * 生命周期回调
     */
    val lifecycleCallbacks = HeadsetLifecycleCallbacks(this)

    override fun onCreate() {
        val state = HeadsetStates.currentDeviceState()
        DeviceTrace.bindDevice(state.btMac, state.earphoneBleMac)

        // Tracing is bound and the callback registered before super.onCreate(), so both are in
        // place before the base class runs.
        DeviceHub.register(this, HeadsetCallback(this, 0))

        super.onCreate()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        com.bumptech.glide.c.E(binding.root, this)

        // 显示成功状态
        showSuccess()

        // 订阅配件OTA成功事件
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
            .observeEvent(
                this,
                OtaEvent.OtaCabSuccess::class.java.name,
                Lifecycle.State.STARTED,
                Dispatchers.Main.immediate,
                OtaCabSuccessObserver(this)
            )

        // 注册应用生命周期回调
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks)

        // 如果需要直接打开音效设置
        if (intent.getBooleanExtra("show_sound_effect", false)) {
            // With this extra set, the sound effect dialog opens as soon as the page is created.
            openSoundEffect()
        }

        Launcher.launchDefault(lifecycleScope, CollectStateTask(this, null))
    }

    companion object {
        @JvmStatic
        fun isIgnorableError(activity: HeadsetSetActivity, result: RequestResult<*>): Boolean {
            val failure = result as? RequestFailure
            // A failure's own message wins over the result's message. With neither present, the
            // text checks run on "".
            val message = failure?.message ?: result.message ?: ""
            // Any one match makes the error ignorable. The text checks are case-sensitive.
            return failure?.code == "1009" ||
                    message.contains(AppUtils.getString(R.string.task_execute_timeout), false) ||
                    message.contains(AppUtils.getString(string.headphones_ble_not_connected), false)
        }

        @JvmStatic
        fun canSendEarphoneCommand(activity: HeadsetSetActivity, state: TwsDeviceState, mac: String): Boolean {
            // All four conditions must hold. A blank MAC always refuses the command.
            return state.isBtConnected
                    && !mac.isBlank()
                    && !BleTraceLogger.isEarphoneCommandReady(mac)
                    && (state.isEarphoneBleConnected || state.earphoneBleGatt != null || IDeviceManager.get().isEarphoneConnected)
        }

        @JvmStatic
        fun copyEqVm(vm: EarphoneEQEntityInfoVm): EarphoneEQEntityInfoVm {
            val model = EarphoneEQEntityInfo().apply {
                value = vm.model.value
                name = vm.model.name
                subTitle = vm.model.subTitle
                isSelect = vm.model.isSelect
                // The cast throws ClassCastException if the model is any other type. Both lists
                // are copied into new mutable lists, and a null list stays null.
                gainList = (vm.model as EarphoneEQEntityInfo).gainList?.toMutableList()
                presetList = (vm.model as EarphoneEQEntityInfo).presetList?.toMutableList()
            }
            return EarphoneEQEntityInfoVm(model).also {
                // A custom name is carried over only when it is non-empty.
                if (!TextUtil.isEmpty(vm.changeName)) {
                    it.changeName(vm.changeName.toString())
                }
            }
        }
    }

    fun applyDeviceState(
        state: TwsDeviceState = HeadsetStates.currentDeviceState(),
        useSnapshot: Boolean = false
    ) {
        val isEarphoneConnectedAndCmdPass = IDeviceManager.get().isEarphoneConnectedAndCmdPass
        val btConnected = state.isBtConnected
        val earphoneBleConnected = state.isEarphoneBleConnected
        val caseBleConnected = state.isCaseBleConnected
        val earphoneSppConnected = state.earphoneSppConnected
        val btMac = state.btMac
        val earphoneBleMac = state.earphoneBleMac
        val caseBleMac = state.caseBleMac
        val earphoneAttached = IDeviceManager.get().isEarphoneAttached()

        // hasStale and hasEq can be true only when useSnapshot is set. A snapshot taken before the
        // stores are filled therefore differs from one taken after.
        val hasStale = useSnapshot && EarphoneDeviceSnapshotStore.stale != null
        val hasEq = useSnapshot && (currentEqVm ?: EarphoneEqSnapshotStore.getCurrentEq()) != null
        // The early return below compares this snapshot with lastSnapshot using ==. Any change in
        // connection flags, MACs, attachment or store contents forces a full redraw.
        val snapshot = HeadsetStateSnapshot(
            useSnapshot,
            btConnected,
            earphoneBleConnected,
            caseBleConnected,
            earphoneSppConnected,
            btMac,
            earphoneBleMac,
            caseBleMac,
            earphoneAttached,
            hasStale,
            hasEq
        )

        // 指令未就绪且状态未变化时只刷新设备状态
        if (!isEarphoneConnectedAndCmdPass && snapshot == lastSnapshot) {
            // Repeated calls with the same state while commands are not ready only refresh the two
            // info items. The switches and EQ keep what was last drawn.
            Log.d("HeadsetSetActivity", "loadDataWithDefaults skip: cmd not ready, snapshot unchanged")
            binding.itemCaseInfo.updateState(state)
            binding.itemEarphoneInfo.updateState(state)
            return
        }

        showSuccess()

        binding.itemCaseInfo.updateState(state)
        binding.itemEarphoneInfo.updateState(state)
        binding.switchAiNotify.setSelectState(AppGlobals.settings().isCabAiNotifyOpen)

        // showCabControls is always true, so the accessory switch and divider are always made
        // visible.
        if (!showCabControls) {
            ViewExt.gone(binding.switchAiNotify)
            ViewExt.gone(binding.switchAiNotifyDivider)
        } else {
            ViewExt.visible(binding.switchAiNotify)
            ViewExt.visible(binding.switchAiNotifyDivider)
        }

        val list = EarphoneSpatialAudioPackInfo.GET_CMD()?.spatialAudioInfos?.map { proto ->
            SpatialAudioInfoVm(proto)
        } ?: emptyList()

        // An empty list leaves the effect data already shown in place.
        if (list.isNotEmpty()) {
            binding.itemAudioEffect.setData(list)
        }

        // Switches are reset to off first, so values from an earlier state never stay visible when
        // no stale snapshot is present.
        binding.switchLowLatency.setSelectState(false)
        binding.switchDrop.setSelectState(false)
        binding.switchCervical.setSelectState(false)
        binding.itemControlMedia.setSelectState(false)

        if (useSnapshot) {
            val stale: EarphoneDeviceInfoPackInfoVm? = EarphoneDeviceSnapshotStore.stale
            if (stale != null) {
                binding.switchLowLatency.setSelectState(stale.isLowLatencyOpen)
                binding.switchDrop.setSelectState(stale.isDropOpen)
                binding.switchCervical.setSelectState(stale.isCervicalOpen)
                binding.itemControlMedia.setSelectState(stale.isControlMediaOpen)

                val spatialAudioEffects = stale.allSpaceAudio
                if (spatialAudioEffects.isNotEmpty()) {
                    binding.itemAudioEffect.setData(spatialAudioEffects)
                }

                // The EQ is taken from the in-memory value first, then the EQ store, then the
                // stale snapshot's own current EQ.
                val vm = currentEqVm
                    ?: EarphoneEqSnapshotStore.getCurrentEq() ?: stale.currentEq()
                // A copy is shown, so the view tag never shares the model object held by the store
                // or the snapshot.
                showEqInfo(copyEqVm(vm))
                // lastSnapshot is stored only while commands are not ready. Once they pass it is
                // cleared, so the next not-ready call never matches and always redraws.
                lastSnapshot = if (isEarphoneConnectedAndCmdPass) null else snapshot
                return
            }

            val storedEq = currentEqVm ?: EarphoneEqSnapshotStore.getCurrentEq()
            if (storedEq != null) {
                showEqInfo(copyEqVm(storedEq))
                lastSnapshot = if (isEarphoneConnectedAndCmdPass) null else snapshot
                return
            }
        }

        // Used when no snapshot data applies. A null from SET_EQ(0) falls back to an empty entity.
        val eqInfo = EarphoneEqPackInfo.SET_EQ(0)?.currentEarphoneEQInfo ?: EarphoneEQEntityInfo()
        showEqInfo(EarphoneEQEntityInfoVm(eqInfo))
        lastSnapshot = if (isEarphoneConnectedAndCmdPass) null else snapshot
    }

    fun nextRetryDelay(): Long {
        // Returns the delay before updating it. The first call after a reset returns 1200, and the
        // stored value is then recomputed from 2 × 1200 and 5000.
        val delayMs = retryDelayMs
        retryDelayMs = com.bumptech.glide.d_2.e(2 * delayMs, 5000L)
        return delayMs
    }

    fun showEqInfo(vm: EarphoneEQEntityInfoVm) {
        // The shown model is kept on the view under note_update_id, together with its title.
        binding.itemAudioMode.setTag(id.note_update_id, vm)
        binding.itemAudioMode.setOptionTv(vm.displayTitle())
    }

    fun openSoundEffect() {
        // On first open the list is empty, so a loading dialog is shown and the list is fetched.
        // Later opens show the dialog directly.
        if (prireRiaList.isEmpty()) {
            LoadingDialog.create(this, LoadingStyles.DEFAULT).show()
            Launcher.launchWithContext(lifecycleScope, CoroutineErrorHandler(26), LoadSoundExperienceTask(this, null))
        } else {
            showSoundEffectDialog()
        }
    }

    fun scheduleDelayedSync(delay: Long) {
        // Cancelling first keeps at most one delayed sync pending. A new call restarts the wait.
        delayedSyncJob?.cancel()
        delayedSyncJob = Launcher.launchWithContext(lifecycleScope, Dispatchers.IO, DelayedSyncTask(delay, this, null))
    }

    fun refreshPrireRia() {
        ViewExt.visible(binding.itemPrireRiaBg)
        ViewExt.visible(binding.itemPrireRiaAnim)
        ViewExt.visible(binding.itemPrireRiaText)

        binding.itemPrireRiaText.text = currentPrireRia?.title ?: ""
        // The animation is set on every refresh. When not playing, it is cancelled and replaced by
        // the play icon.
        binding.itemPrireRiaAnim.setAnimation("soundwave111.json")

        val isPlaying = currentPrireRia?.isPlaying == true
        if (isPlaying) {
            binding.itemPrireRiaText.isSelected = true
            binding.itemPrireRiaAnim.playAnimation()
        } else {
            binding.itemPrireRiaText.isSelected = false
            binding.itemPrireRiaAnim.cancelAnimation()
            binding.itemPrireRiaAnim.setImageDrawable(ResourceExt.drawableOf(drawable.icon_play_arrow_filled, null))
        }
    }

    fun showSoundEffectDialog() {
        // Only one sound effect dialog exists at a time. A second call while the field is set does
        // nothing.
        if (soundEffectDialog != null) {
            return
        }
        val dialog = SoundEffectDialog(
            this,
            currentPrireRia,
            prireRiaList,
            player,
            HeadsetAction(this, 3)
        )
        soundEffectDialog = dialog
        dialog.setOnDismissListener(DialogDismissListener(this, 1))
        dialog.show()
    }

    /**
     * 重试延迟时间,从1200ms开始,逐渐增加到5000ms
     */
    var retryDelayMs = 1200L

    fun refreshDeviceState(state: TwsDeviceState) {
        val isEarphoneConnectedAndCmdPass = IDeviceManager.get().isEarphoneConnectedAndCmdPass
        if (!isEarphoneConnectedAndCmdPass) {
            // While commands are not ready, snapshot data is used only when an earphone is
            // attached.
            applyDeviceState(state, IDeviceManager.get().isEarphoneAttached())
            return
        }
        // When commands pass, a redraw happens here only if no earphone is attached, and snapshot
        // data is not used.
        if (!IDeviceManager.get().isEarphoneAttached()) {
            applyDeviceState(state, false)
        }
    }

    override fun finish() {
        super.finish()
        // Passing 0 and 0 right after finish() turns off the exit transition animation.
        overridePendingTransition(0, 0)
    }

    override fun initView() {
        registerLoadSirByView(binding.root, null, HeadsetAction(this, 0))
        player.init()
        player.setPlayerListener(playerListener)
    }

    override fun loadData() {
        super.loadData()

        // 关闭loading对话框
        LoadingDialog.dismiss()

        // 耳机指令未就绪时使用快照数据,必要时按退避延迟重试
        if (!IDeviceManager.get().isEarphoneConnectedAndCmdPass) {
            val attached = IDeviceManager.get().isEarphoneAttached()
            applyDeviceState(HeadsetStates.currentDeviceState(), attached)
            if (!attached) {
                // Without an attached earphone, no sync is scheduled and the delay goes back to
                // 1200. The next attached sequence then starts from the first step again.
                retryDelayMs = 1200L
            } else {
                // With an earphone attached, syncs keep being rescheduled with a growing delay
                // until commands pass.
                scheduleDelayedSync(nextRetryDelay())
            }
            return
        }

        // 检查缓存数据
        if (IDeviceManager.get().isEarphoneConnectedAndCmdPass) {
            val info = AppUtils.buildDeviceInfo(HeadsetStates.currentDeviceState())
            // Earphone info is loaded only when the version is empty or marked outdated. Otherwise
            // the snapshot path below runs.
            if (info.version.isEmpty() || info.outdated) {
                // 已有加载任务在运行时不重复启动
                loadJob?.let {
                    // An active load is not restarted. The page is marked loaded and left to that
                    // job.
                    if (it.isActive) {
                        dataLoaded = true
                        return
                    }
                }
                loadJob = Launcher.launchWithContext(lifecycleScope, ActivityErrorHandler(this), LoadEarphoneInfoTask(this, null))
                return
            }
        }

        dataLoaded = true
        // Cached data is drawn at once, then a delayed sync follows using the next backoff step.
        applyDeviceState(useSnapshot = true)
        scheduleDelayedSync(nextRetryDelay())
    }

    override fun onDestroy() {
        // Jobs are cancelled before the player is released, so none of them runs against a
        // released player.
        resumeJob?.cancel()
        resumeJob = null
        loadJob?.cancel()
        delayedSyncJob?.cancel()
        cabNotifyJob?.cancel()
        cabNotifyJob = null
        lastSnapshot = null

        // 停止音效并释放播放器
        player.stop()
        player.release()

        super.onDestroy()

        // 解除应用生命周期回调注册
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    override fun onResume() {
        super.onResume()

        DeviceHub.refresh()

        DeviceHub.track("headset_set_enter")
        DeviceHub.syncConnection(true)

        // Each resume cancels the previous sync job, so repeated resumes never run two at once.
        resumeJob?.cancel()
        resumeJob = Launcher.launchWithContext(lifecycleScope, HeadsetErrorHandler(3), ResumeSyncTask(this, null))

        val state = HeadsetStates.currentDeviceState()
        DeviceTrace.bindDevice(state.btMac, state.earphoneBleMac)
        binding.itemCaseInfo.updateState(state)
        binding.itemEarphoneInfo.updateState(state)
        refreshDeviceState(state)

        // 配件已连接时同步配件信息
        if (IDeviceManager.get().isCabConnected) {
            // The accessory sync is started only while the accessory is connected.
            Launcher.launchWithContext(lifecycleScope, CoroutineErrorHandler(25), CabSyncTask(2, null))
        }
    }

    override fun setListener() {
        super.setListener()

        // 监听按键事件
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
            .observeEvent(
                this,
                ButtonEvent::class.java.name,
                Lifecycle.State.STARTED,
                Dispatchers.Main.immediate,
                HeadsetAction(this, 1)
            )

        // 设置空间音频回调
        IDeviceManager.get()
            .onSubscribeInstructionInfos(EarphoneID.GET_SPATIAL_AUDIO, this, HeadsetCallback(this, 1))

        // 设置低延迟状态回调
        IDeviceManager.get()
            .onSubscribeInstructionInfos(EarphoneID.GET_LOW_LATENCY_STATE, this, HeadsetCallback(this, 2))

        // 设置EQ状态回调
        IDeviceManager.get()
            .onSubscribeInstructionInfos(EarphoneID.GET_EQ_STATE, this, HeadsetCallback(this, 3))

        // 设置低延迟开关回调
        binding.switchLowLatency.setSelectListener(HeadsetSwitchListener(this, 2))
        binding.switchDrop.setSelectListener(HeadsetSwitchListener(this, 3))
        binding.switchCervical.setSelectListener(HeadsetSwitchListener(this, 4))

        // 各设置项点击
        ViewExt.setThrottleClick(binding.itemAudioMode, 200L, HeadsetClickAction(this, 2))
        ViewExt.setThrottleClick(binding.itemPrireRia, 200L, HeadsetClickAction(this, 3))
        ViewExt.setThrottleClick(binding.itemPrireRiaAnim, 200L, HeadsetClickAction(this, 4))
        ViewExt.setThrottleClick(binding.itemPrireRiaText, 200L, HeadsetClickAction(this, 5))
        ViewExt.setThrottleClick(binding.itemTouchControl, 200L, HeadsetClickAction(this, 6))
        ViewExt.setThrottleClick(binding.itemFindEarphones, 200L, HeadsetClickAction(this, 7))
        ViewExt.setThrottleClick(binding.itemCustomWallpaper, 200L, HeadsetClickAction(this, 8))
        ViewExt.setThrottleClick(binding.itemDeviceManagement, 200L, HeadsetClickAction(this, 0))
        ViewExt.setThrottleClick(binding.itemSideKey, 200L, HeadsetClickAction(this, 1))

        // 设置媒体控制开关回调
        binding.itemControlMedia.setSelectListener(HeadsetSwitchListener(this, 0))

        // 设置配件AI通知开关回调
        binding.switchAiNotify.setSelectListener(HeadsetSwitchListener(this, 1))
    }

    /**
     * 切换音效播放状态
     * @param play 是否播放音效
     */
    fun togglePlayback(play: Boolean) {
        // 蓝牙连接状态检查
        if (!DeviceHub.currentState().isBtConnected && play) {
            showBottomTip(this, AppUtils.getString(string.disconnect_earphone), null)
            return
        }

        // 停止当前正在播放的音效
        player.stop()

        // A playing item is paused. A stopped item starts only when play is true, so
        // togglePlayback(false) never starts playback.
        val isPlaying = currentPrireRia?.isPlaying == true
        if (isPlaying) {
            // 暂停当前播放
            currentPrireRia?.isPlaying = false
            AudioFocusExt.abandonAudioFocus()
        } else if (currentPrireRia != null && play) {
            // 标记正在播放
            currentPrireRia?.isPlaying = true

            AudioFocusExt.requestAudioFocus(1)
            // Both !! throw if there is no current item or its mediaUrl is null.
            player.play(currentPrireRia!!.mediaUrl!!, true)
        }
        refreshPrireRia()
    }

    /**
     * 更新配件状态显示
     * @param state 配件状态
     *
     * 如果状态没有变化则直接返回,避免重复处理;
     * 如果距离上次显示不足2天则跳过。
     */
    fun updateCabState(state: CabOtaState) {
        // A repeated state returns here. The new state is recorded before the time check, so a
        // state skipped by that check is not retried by sending it again.
        if (state == cabState) return
        cabState = state

        // 172800000 ms is 48 hours since the last shown update prompt.
        if (System.currentTimeMillis() - AppGlobals.settings().lastShowUpdateTime < 172800000L) {
            return
        }

        // 取消之前的更新通知任务
        cabNotifyJob?.cancel()

        // The task runs in the application scope and can outlive this page. The weak reference
        // lets the page be collected when it finishes.
        val reference = WeakReference(this)
        cabNotifyJob = Launcher.launchWithContext(AppGlobals.appScope(), Dispatchers.IO, CabUpdateCheckTask(reference, null))
    }

    fun stopPrireRia() {
        player.stop()
        AudioFocusExt.abandonAudioFocus()

        if (currentPrireRia?.isPlaying == true) {
            currentPrireRia?.isPlaying = false
            AudioFocusExt.abandonAudioFocus()
        }

        // Hiding the three views also resets the selected text and the play icon, so a later
        // refresh starts clean.
        ViewExt.gone(binding.itemPrireRiaBg)
        ViewExt.gone(binding.itemPrireRiaAnim)
        ViewExt.gone(binding.itemPrireRiaText)
        binding.itemPrireRiaText.isSelected = false
        binding.itemPrireRiaAnim.cancelAnimation()
        binding.itemPrireRiaAnim.setImageDrawable(ResourceExt.drawableOf(drawable.icon_play_arrow_filled, null))
    }

}
