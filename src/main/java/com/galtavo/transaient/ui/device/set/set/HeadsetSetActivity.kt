/*
 * Runs the headset settings screen. It mirrors the earphone and case connection state into the
 * bound views and fills the EQ, spatial audio and switch rows from live command results or stored
 * snapshots. It also previews sound effects through a lazily created AudioPlayer. onResume and
 * loadData both lead into applyDeviceState, which uses lastSnapshot to skip redraws that would
 * change nothing. loadData either launches a full load or shows snapshot data and polls again
 * through scheduleDelayedSync, using the backoff kept in retryDelayMs. The player must be set up
 * in initView before any preview, and onDestroy cancels every stored job and releases the player.
 */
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
import com.galtavo.entity.general.UpdateMessageBean
import com.galtavo.entity.media.PrireRia
import com.galtavo.string.R.string
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.R.drawable
import com.galtavo.transaient.R.id
import com.galtavo.transaient.databinding.ActivityHeadsetSetBinding
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ext.getDrawable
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

import app.ble.notify.CoroutineErrorHandler

import app.error.RequestHelper
import app.headset.set.CabConnectionState
import app.headset.set.DefaultsUiSignature
import app.headset.set.EnabledStateFactory
import app.headset.set.HeadsetClickListener
import app.headset.set.HeadsetLifecycleCallbacks
import app.headset.set.HeadsetOtaHelper
import app.headset.set.HeadsetSetBindingInflater
import app.headset.set.HeadsetSetCallback
import app.headset.set.HeadsetSetToggleHandler
import app.headset.set.HeadsetStateObserver
import app.headset.set.handleOtaCabSuccess
import app.headset.set.loadDataCoroutine
import app.headset.set.loadSoundEffect
import app.headset.set.prewarmCabSettings
import app.headset.set.updateDialogCoroutine
import app.headset.set.waitSignalCoroutine
import app.headset.set.watchEarphoneBle
import app.insets.ViewExtensions
import app.loadsir.StatusCallbackBase
import app.reflect.CompatUtils
import app.tws.BleController

import java.lang.ref.WeakReference
import java.util.ArrayList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

import loading.LoadingStyle

import app.audio2.AudioPlayer
import app.audio2.PlayerListener
import app.error.AppException



class HeadsetSetActivity :
    BaseDataBindActivity<ActivityHeadsetSetBinding>(HeadsetSetBindingInflater(), StatusCallbackBase(true)) {

    // ========== 音效相关 ==========
    @JvmField
    var currentPrireRia: PrireRia? = null

    /**
     * The player is created on the first read of player, which normally happens in initView
     * through player.init(). Later reads, including stop and release in onDestroy, reach the same
     * instance.
     */
    val playerLazy: Lazy<AudioPlayer> = lazy(EnabledStateFactory)
    val player: AudioPlayer
        get() = playerLazy.value

    /**
     * openSoundEffect treats an empty list as "not loaded yet". The same list instance is handed
     * to SoundEffectDialog, so both see the same entries.
     */
    @JvmField
    val prireRiaList = ArrayList<PrireRia>()
    /**
     * Non-null only while a dialog is showing. The dismiss listener clears it, and
     * showSoundEffectDialog returns early while it is set, so at most one dialog exists.
     */
    var soundEffectDialog: SoundEffectDialog? = null

    /**
     * A preview that ends or fails shows its item as stopped again.
     */
    val playerListener = object : PlayerListener {
        override fun onResume() = onPreviewEnded()
        override fun error() = onPreviewEnded()
        override fun onProgress(progress: Long, total: Long) {}
        override fun pause() {}
        override fun prepare() {}
        override fun onBuffer() {}
        override fun start() {}
        override fun stop() {}
    }

    /**
     * Clears the playing flag on the current item, gives up audio focus and redraws the sound
     * experience row. With no current item, only the focus release and the redraw happen.
     */
    fun onPreviewEnded() {
        currentPrireRia?.isPlaying = false
        AudioFocusExt.abandonAudioFocus()
        refreshPrireRia()
    }

    // ========== 设备状态 ==========
    var lastSnapshot: DefaultsUiSignature? = null
    /**
     * When set, applyDeviceState prefers this EQ over the stored EQ snapshot. showEqInfo always
     * receives a copy of it, never this instance.
     */
    @JvmField
    var currentEqVm: EarphoneEQEntityInfoVm? = null
    /**
     * While non-null, showUpdateDialog returns without showing a second prompt.
     */
    var confirmDialog: ConfirmMessageDialog? = null
    /**
     * updateCabState compares against this value and returns at once when the same state arrives
     * again.
     */
    var cabState: CabConnectionState = CabConnectionState.IDLE

    // ========== 数据加载 ==========
    var loadJob: Job? = null
    /**
     * Replaced on every onResume after the previous job is cancelled, so only one watchEarphoneBle
     * coroutine runs at a time.
     */
    var resumeJob: Job? = null
    /**
     * Holds the single pending delayed reload; scheduleDelayedSync cancels the previous one before
     * starting a new one.
     */
    var delayedSyncJob: Job? = null
    /**
     * The case update check runs in ServiceHub.coroutineScope rather than lifecycleScope, so
     * onDestroy has to cancel it through this field.
     */
    var cabNotifyJob: Job? = null
    /**
     * Set to true when a load job is already running or when the snapshot path is taken in
     * loadData.
     */
    var dataLoaded: Boolean = false
    var requestCounter: Int = 0
    var pendingRefresh: Boolean = false

    // ========== 常量 ==========
    @JvmField
    val showCabControls: Boolean = true

    /**
     * Set while the app is in the background with a preview playing, so the preview resumes when
     * the app comes back (HeadsetLifecycleCallbacks).
     */
    @JvmField
    var autoSyncEnabled: Boolean = false

    /**
     * 生命周期回调
     */
    val lifecycleCallbacks = HeadsetLifecycleCallbacks(this)

    /**
     * Opens a trace session keyed by the earphone BLE MAC and registers the TWS state observer.
     * Both happen before the base class's own creation step runs.
     */
    override fun onCreate() {
        val state = HeadsetOtaHelper.currentTwsState()
        BleTraceLogger.ensureSession("headset_set", "earphone", state.earphoneBleMac)

        BleController.observeTwsState(this, HeadsetStateObserver(this, 0))

        super.onCreate()
    }


    /**
     * binding is only usable after super.onCreate, which is why the view work below follows it.
     */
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
                { event: OtaEvent.OtaCabSuccess -> handleOtaCabSuccess(event) }
            )

        // 注册应用生命周期回调
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks)

        // 如果需要直接打开音效设置
        if (intent.getBooleanExtra("show_sound_effect", false)) {
            // The intent can request the sound effect dialog at once. If the effect list is still
            // empty, this shows a loading dialog and fetches the list instead.
            openSoundEffect()
        }

        // Launched on lifecycleScope, so the wait is cancelled when the activity is destroyed.
        RequestHelper.launchDefault(lifecycleScope) { waitSignalCoroutine(this@HeadsetSetActivity) }
    }

    companion object {
        const val defaultMode = 0

        /**
         * Returns true when the failure is an AppException with the given code, or when its
         * message contains either the localized timeout text or the "headphones not connected"
         * text. A plain Throwable falls back to its own message, and a null message counts as
         * empty text. Matching is a case-sensitive substring check.
         */
        @JvmStatic
        fun isIgnorableError(activity: HeadsetSetActivity, result: Throwable): Boolean {
            val failure = result as? AppException
            val message = failure?.message ?: result.message ?: ""
            return failure?.code == "1009" ||
                    message.contains(CompatUtils.getStringRes(R.string.task_execute_timeout), false) ||
                    message.contains(CompatUtils.getStringRes(string.headphones_ble_not_connected), false)
        }

        /**
         * Every condition must hold. The last one accepts any of three signs that the earphone
         * link is up: BLE connected in the state, a GATT handle being present, or the device
         * manager reporting the earphone as connected.
         */
        @JvmStatic
        fun canSendEarphoneCommand(activity: HeadsetSetActivity, state: TwsDeviceState, mac: String): Boolean {
            return state.isBtConnected
                    && !mac.isBlank()
                    && !BleTraceLogger.isEarphoneCommandReady(mac)
                    && (state.isEarphoneBleConnected() || state.earphoneBleGatt != null || IDeviceManager.get().isEarphoneConnected())
        }

        /**
         * Builds a new model field by field. The gain and preset lists are copied into new mutable
         * lists, so edits to the copy never touch the source, and a null list stays null. The
         * casts require the source model to be an EarphoneEQEntityInfo, otherwise a
         * ClassCastException is thrown. A changed name is carried over only when it is non-empty.
         */
        @JvmStatic
        fun copyEqVm(vm: EarphoneEQEntityInfoVm): EarphoneEQEntityInfoVm {
            val model = EarphoneEQEntityInfo().apply {
                value = vm.model.value
                name = vm.model.name
                subTitle = vm.model.subTitle
                isSelect = vm.model.isSelect
                gainList = (vm.model as EarphoneEQEntityInfo).gainList?.toMutableList()
                presetList = (vm.model as EarphoneEQEntityInfo).presetList?.toMutableList()
            }
            return EarphoneEQEntityInfoVm(model).also {
                if (!TextUtil.isEmpty(vm.changeName)) {
                    it.changeName(vm.changeName.toString())
                }
            }
        }
    }

    /**
     * Redraws connection, switch, spatial audio and EQ rows. With useSnapshot true it fills them
     * from stored readings; otherwise switches show off and the EQ comes from the command cache.
     * The defaults read the current TWS state at call time.
     */
    fun applyDeviceState(
        state: TwsDeviceState = HeadsetOtaHelper.currentTwsState(),
        useSnapshot: Boolean = false
    ) {
        val isEarphoneConnectedAndCmdPass = IDeviceManager.get().isEarphoneConnectedAndCmdPass()
        val btConnected = state.isBtConnected
        val earphoneBleConnected = state.isEarphoneBleConnected()
        val caseBleConnected = state.isCaseBleConnected()
        val earphoneSppConnected = state.earphoneSppConnected
        val btMac = state.btMac
        val earphoneBleMac = state.earphoneBleMac
        val caseBleMac = state.caseBleMac
        val earphoneAttached = IDeviceManager.get().isEarphoneConnected()

        // Whether snapshots exist is part of the signature, so a snapshot appearing or vanishing
        // forces a full redraw even when every connection flag is unchanged.
        val hasStale = useSnapshot && EarphoneDeviceSnapshotStore.getStale() != null
        val hasEq = useSnapshot && (currentEqVm ?: EarphoneEqSnapshotStore.getCurrentEq()) != null
        val snapshot = DefaultsUiSignature(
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
            // Example: two calls with identical state while commands are not ready. The first
            // draws everything and stores the signature; the second lands here and only updates
            // the case and earphone items.
            Log.d("HeadsetSetActivity", "loadDataWithDefaults skip: cmd not ready, snapshot unchanged")
            binding.itemCab.updateState(state)
            binding.itemEarphone.updateState(state)
            return
        }

        // From here on the whole screen is redrawn.
        showSuccess()

        binding.itemCab.updateState(state)
        binding.itemEarphone.updateState(state)
        binding.switchCabAi.setSelectState(ServiceHub.getCacheInterface().isCabAiNotifyOpen())

        if (!showCabControls) {
            ViewExtensions.hideView(binding.switchCabAi)
            ViewExtensions.hideView(binding.switchCabAiDevide)
        } else {
            ViewExtensions.showView(binding.switchCabAi)
            ViewExtensions.showView(binding.switchCabAiDevide)
        }

        // Spatial audio entries from the command cache are shown only when present; an empty
        // result leaves whatever the view already holds.
        val list = EarphoneSpatialAudioPackInfo.GET_CMD()?.getSpatialAudioInfos()?.map { proto ->
            SpatialAudioInfoVm(proto)
        } ?: emptyList()

        if (list.isNotEmpty()) {
            binding.flSpatialAudioContent.setData(list)
        }

        // Switches reset to off first, so that without a stale snapshot they never keep values
        // from an earlier state.
        binding.switchSmartLowLatency.setSelectState(false)
        binding.switchDrop.setSelectState(false)
        binding.switchCervical.setSelectState(false)
        binding.itemControlMedia.setSelectState(false)

        // EQ source order: currentEqVm first, then the stored current EQ, then the stale
        // snapshot's own EQ. The stale branch also sets every switch and the spatial audio list
        // from that snapshot.
        if (useSnapshot) {
            val stale: EarphoneDeviceInfoPackInfoVm? = EarphoneDeviceSnapshotStore.getStale()
            if (stale != null) {
                binding.switchSmartLowLatency.setSelectState(stale.isLowLatencyOpen())
                binding.switchDrop.setSelectState(stale.isDropOpen())
                binding.switchCervical.setSelectState(stale.isCervicalOpen())
                binding.itemControlMedia.setSelectState(stale.isControlMediaOpen())

                val spatialAudioEffects = stale.getAllSpaceAudio()
                if (spatialAudioEffects.isNotEmpty()) {
                    binding.flSpatialAudioContent.setData(spatialAudioEffects)
                }

                val vm = currentEqVm
                    ?: EarphoneEqSnapshotStore.getCurrentEq() ?: stale.currentEq()
                showEqInfo(copyEqVm(vm))
                // The signature is remembered only while commands are not ready. Once they are
                // ready it is cleared to null, so the skip check above can never match on the next
                // call.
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

        // Last resort when no snapshot EQ applies: the cached EQ info, or an empty entity when
        // that is null.
        val eqInfo = EarphoneEqPackInfo.SET_EQ(0)?.currentEarphoneEQInfo ?: EarphoneEQEntityInfo()
        showEqInfo(EarphoneEQEntityInfoVm(eqInfo))
        lastSnapshot = if (isEarphoneConnectedAndCmdPass) null else snapshot
    }

    /**
     * Returns the current delay and doubles the stored one, capped at 5000 ms. Successive calls
     * return 1200, 2400, 4800, 5000, 5000 … until loadData resets the value to 1200.
     */
    fun nextRetryDelay(): Long {
        val delayMs = retryDelayMs
        retryDelayMs = (2 * delayMs).coerceAtMost(5000L)
        return delayMs
    }

    /**
     * The view model is kept as a tag on the audio mode row under note_update_id, so code holding
     * only that view can read back the EQ shown.
     */
    fun showEqInfo(vm: EarphoneEQEntityInfoVm) {
        binding.itemAudioMode.setTag(id.note_update_id, vm)
        binding.itemAudioMode.setOptionTv(vm.displayTitle())
    }

    fun openSoundEffect() {
        if (prireRiaList.isEmpty()) {
            LoadingDialog.create(this, LoadingStyle.DEFAULT).show()
            RequestHelper.launchWithContext(lifecycleScope, CoroutineErrorHandler(26)) { loadSoundEffect(this@HeadsetSetActivity) }
        } else {
            showSoundEffectDialog()
        }
    }

    /**
     * Waits on the IO dispatcher, then runs loadData on Main. Because loadData can call back in
     * here, this forms a polling loop with growing delays. The loop lasts while the earphone is
     * attached but not command-ready, or while the snapshot path keeps being taken.
     */
    fun scheduleDelayedSync(delay: Long) {
        delayedSyncJob?.cancel()
        delayedSyncJob = RequestHelper.launchWithContext(lifecycleScope, Dispatchers.IO) {
            delay(delay)
            withContext(Dispatchers.Main) { loadData() }
        }
    }

    /**
     * Always makes the row visible and reloads the animation. When not playing, it cancels the
     * animation and puts the play icon back in place of the animation frame.
     */
    fun refreshPrireRia() {
        ViewExtensions.showView(binding.itemSoundExperienceBg)
        ViewExtensions.showView(binding.itemSoundExperienceAnim)
        ViewExtensions.showView(binding.itemSoundExperienceText)

        binding.itemSoundExperienceText.text = currentPrireRia?.title ?: ""
        binding.itemSoundExperienceAnim.setAnimation("soundwave111.json")

        val isPlaying = currentPrireRia?.isPlaying == true
        if (isPlaying) {
            binding.itemSoundExperienceText.isSelected = true
            binding.itemSoundExperienceAnim.playAnimation()
        } else {
            binding.itemSoundExperienceText.isSelected = false
            binding.itemSoundExperienceAnim.cancelAnimation()
            binding.itemSoundExperienceAnim.setImageDrawable(drawable.icon_play_arrow_filled.getDrawable(this))
        }
    }

    fun showSoundEffectDialog() {
        if (soundEffectDialog != null) {
            return
        }
        val dialog = SoundEffectDialog(
            this,
            currentPrireRia,
            prireRiaList,
            player,
            HeadsetSetCallback(this, 3)
        )
        soundEffectDialog = dialog
        // Clearing the field on dismiss is what allows the next showSoundEffectDialog call to open
        // a new dialog.
        dialog.setOnDismissListener { soundEffectDialog = null }
        dialog.show()
    }

    /**
     * 重试延迟时间,从1200ms开始,逐渐增加到5000ms
     */
    @JvmField
    var retryDelayMs = 1200L

    /**
     * When commands are not ready, snapshot use follows whether the earphone is attached. When
     * commands are ready and the earphone is attached, nothing is redrawn here; loadData and the
     * observers handle that case.
     */
    fun refreshDeviceState(state: TwsDeviceState) {
        val isEarphoneConnectedAndCmdPass = IDeviceManager.get().isEarphoneConnectedAndCmdPass()
        if (!isEarphoneConnectedAndCmdPass) {
            applyDeviceState(state, IDeviceManager.get().isEarphoneConnected())
            return
        }
        if (!IDeviceManager.get().isEarphoneConnected()) {
            applyDeviceState(state, false)
        }
    }

    /**
     * Passing 0, 0 right after finish turns off the exit transition animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    /**
     * The player is set up and given its listener here, before any preview can call player.load in
     * togglePlayback.
     */
    override fun initView() {
        registerLoadSirByView(binding.root, null, HeadsetSetCallback(this, 0))
        player.init()
        player.setListener(playerListener)
    }

    /**
     * Three paths: (1) commands not ready, so show state from snapshots or defaults and poll if
     * attached; (2) ready with no recent reading, so start or reuse the full load job; (3) ready
     * with a recent reading, so show snapshots and poll.
     */
    override fun loadData() {
        super.loadData()

        // 关闭loading对话框
        LoadingDialog.dismiss()

        // 耳机指令未就绪时使用快照数据,必要时按退避延迟重试
        if (!IDeviceManager.get().isEarphoneConnectedAndCmdPass()) {
            // An attached earphone that is not yet command-ready is polled with backoff. A
            // detached one resets the backoff to 1200 ms and stops polling until another trigger
            // calls loadData.
            val attached = IDeviceManager.get().isEarphoneConnected()
            applyDeviceState(HeadsetOtaHelper.currentTwsState(), attached)
            if (!attached) {
                retryDelayMs = 1200L
            } else {
                scheduleDelayedSync(nextRetryDelay())
            }
            return
        }

        // 检查缓存数据
        if (IDeviceManager.get().isEarphoneConnectedAndCmdPass()) {
            // Earphone info is loaded only when no recent reading is stored. Otherwise the snapshot
            // path below runs.
            if (EarphoneDeviceSnapshotStore.getRecent() == null) {
                // 已有加载任务在运行时不重复启动
                loadJob?.let {
                    // A running load is reused rather than restarted, and the screen is still
                    // marked as loaded.
                    if (it.isActive) {
                        dataLoaded = true
                        return
                    }
                }
                // The job is stored so that a repeated loadData sees it as active and does not
                // launch a second one.
                loadJob = RequestHelper.launchDefault(lifecycleScope) { loadDataCoroutine(this@HeadsetSetActivity) }
                return
            }
        }

        // Example: commands ready and a recent reading stored. The snapshot is drawn, then
        // loadData runs again after 1200 ms, 2400 ms and so on, capped at 5000 ms.
        dataLoaded = true
        applyDeviceState(useSnapshot = true)
        scheduleDelayedSync(nextRetryDelay())
    }

    /**
     * Jobs are cancelled and the skip signature is dropped before the base teardown runs. The
     * lifecycle callback is removed only after super.onDestroy.
     */
    override fun onDestroy() {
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

    /**
     * On every return to the screen this reloads devices, restarts the retry, replaces the BLE
     * watch job and redraws the device items from the current state.
     */
    override fun onResume() {
        super.onResume()

        BleController.loadDevices("headset_set")

        BleTraceLogger.ensureSession("headset_set_enter")
        BleController.startRetry("headset_set", true)

        resumeJob?.cancel()
        resumeJob = RequestHelper.launchDefault(lifecycleScope) { watchEarphoneBle(this@HeadsetSetActivity) }

        val state = HeadsetOtaHelper.currentTwsState()
        BleTraceLogger.ensureSession("headset_set", "earphone", state.earphoneBleMac)
        binding.itemCab.updateState(state)
        binding.itemEarphone.updateState(state)
        refreshDeviceState(state)

        // 配件已连接时同步配件信息
        if (IDeviceManager.get().isCabConnected()) {
            // Case settings are fetched ahead of time only while the case is connected; errors go
            // to the given CoroutineErrorHandler.
            RequestHelper.launchWithContext(lifecycleScope, CoroutineErrorHandler(25)) { prewarmCabSettings() }
        }
    }

    /**
     * All event and instruction subscriptions take this activity as lifecycle owner. Each view
     * gets its own handler index on HeadsetSetToggleHandler or HeadsetClickListener, and clicks
     * are throttled to 200 ms.
     */
    override fun setListener() {
        super.setListener()

        // 监听按键事件
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
            .observeEvent(
                this,
                ButtonEvent::class.java.name,
                Lifecycle.State.STARTED,
                Dispatchers.Main.immediate,
                HeadsetSetCallback(this, 1)
            )

        // 设置空间音频回调
        IDeviceManager.get()
            .onSubscribeInstructionInfos(EarphoneID.GET_SPATIAL_AUDIO, this, HeadsetStateObserver(this, 1))

        // 设置低延迟状态回调
        IDeviceManager.get()
            .onSubscribeInstructionInfos(EarphoneID.GET_LOW_LATENCY_STATE, this, HeadsetStateObserver(this, 2))

        // 设置EQ状态回调
        IDeviceManager.get()
            .onSubscribeInstructionInfos(EarphoneID.GET_EQ_STATE, this, HeadsetStateObserver(this, 3))

        // 设置低延迟开关回调
        binding.switchSmartLowLatency.selectListener = HeadsetSetToggleHandler(this, 2)
        binding.switchDrop.selectListener = HeadsetSetToggleHandler(this, 3)
        binding.switchCervical.selectListener = HeadsetSetToggleHandler(this, 4)

        // 各设置项点击
        ViewExtensions.setThrottledClickListener(binding.itemAudioMode, 200L, HeadsetClickListener(this, 2))
        ViewExtensions.setThrottledClickListener(binding.itemSoundExperience, 200L, HeadsetClickListener(this, 3))
        ViewExtensions.setThrottledClickListener(binding.itemSoundExperienceAnim, 200L, HeadsetClickListener(this, 4))
        ViewExtensions.setThrottledClickListener(binding.itemSoundExperienceText, 200L, HeadsetClickListener(this, 5))
        ViewExtensions.setThrottledClickListener(binding.itemTouchControl, 200L, HeadsetClickListener(this, 6))
        ViewExtensions.setThrottledClickListener(binding.itemFindEarphones, 200L, HeadsetClickListener(this, 7))
        ViewExtensions.setThrottledClickListener(binding.itemCustomWallpaper, 200L, HeadsetClickListener(this, 8))
        ViewExtensions.setThrottledClickListener(binding.itemDeviceManagement, 200L, HeadsetClickListener(this, 0))
        ViewExtensions.setThrottledClickListener(binding.itemSideKey, 200L, HeadsetClickListener(this, 1))

        // 设置媒体控制开关回调
        binding.itemControlMedia.selectListener = HeadsetSetToggleHandler(this, 0)

        // 设置配件AI通知开关回调
        binding.switchCabAi.selectListener = HeadsetSetToggleHandler(this, 1)
    }

    /**
     * 切换音效播放状态
     * @param play 是否播放音效
     */
    fun togglePlayback(play: Boolean) {
        // 蓝牙连接状态检查
        if (!HeadsetOtaHelper.currentTwsState().isBtConnected && play) {
            // Only starting a preview is blocked while classic Bluetooth is down; stopping still
            // goes through.
            showBottomTip(this, CompatUtils.getStringRes(string.disconnect_earphone), null)
            return
        }

        // 停止当前正在播放的音效
        player.stop()

        // A playing item is stopped whatever play says. A stopped item starts only when play is
        // true. play false with nothing playing just stops the player and redraws.
        val isPlaying = currentPrireRia?.isPlaying == true
        if (isPlaying) {
            // 暂停当前播放
            currentPrireRia?.isPlaying = false
            AudioFocusExt.abandonAudioFocus()
        } else if (currentPrireRia != null && play) {
            // 标记正在播放
            currentPrireRia?.isPlaying = true

            // Audio focus is requested before the stream loads and is released on every stop path.
            AudioFocusExt.requestAudioFocus(1)
            player.load(currentPrireRia!!.mediaUrl!!, true)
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
    fun updateCabState(state: CabConnectionState) {
        // The new state is recorded before the time check. A change that arrives inside the
        // two-day window is therefore used up and will not prompt later.
        if (state == cabState) return
        cabState = state

        // The window is 48 h × 3,600,000 ms = 172,800,000 ms, counted from the time saved in
        // showUpdateDialog.
        if (System.currentTimeMillis() - ServiceHub.getCacheInterface().getLastShowUpdateTime() < 172800000L) {
            return
        }

        // 取消之前的更新通知任务
        cabNotifyJob?.cancel()

        // The job runs in ServiceHub.coroutineScope, which is not tied to this activity. Holding
        // only a WeakReference lets the activity be collected if the job outlives it.
        val reference = WeakReference(this)
        cabNotifyJob = RequestHelper.launchWithContext(ServiceHub.coroutineScope, Dispatchers.IO) { updateDialogCoroutine(reference) }
    }

    /**
     * Offers the earbuds' firmware update: confirming opens the equipment screen, which installs it.
     * The prompt time is kept so that it shows again only after two days.
     */
    fun showUpdateDialog(bean: UpdateMessageBean) {
        // The time is saved before the dialog shows, so the two-day window starts when the prompt
        // appears, not when the user answers.
        if (confirmDialog != null) return
        ServiceHub.getCacheInterface().saveLastShowUpdateTime(System.currentTimeMillis())
        val callback = HeadsetSetCallback(this, 2)
        confirmDialog = ConfirmMessageDialog(
            this, CompatUtils.getStringRes(string.headset_set_update_title), bean.updateDesc,
            null, true, null, null, null
        ) { callback(it) }.also { it.show() }
    }

    /**
     * Unlike refreshPrireRia, this hides the sound experience row completely and resets its text
     * and animation to the stopped look.
     */
    fun stopPrireRia() {
        player.stop()
        AudioFocusExt.abandonAudioFocus()

        if (currentPrireRia?.isPlaying == true) {
            currentPrireRia?.isPlaying = false
            AudioFocusExt.abandonAudioFocus()
        }

        ViewExtensions.hideView(binding.itemSoundExperienceBg)
        ViewExtensions.hideView(binding.itemSoundExperienceAnim)
        ViewExtensions.hideView(binding.itemSoundExperienceText)
        binding.itemSoundExperienceText.isSelected = false
        binding.itemSoundExperienceAnim.cancelAnimation()
        binding.itemSoundExperienceAnim.setImageDrawable(drawable.icon_play_arrow_filled.getDrawable(this))
    }

}
