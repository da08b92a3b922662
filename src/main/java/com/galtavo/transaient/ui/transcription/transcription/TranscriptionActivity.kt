/*
 * Runs a bottom-panel transcription screen where the user picks one of up to three modes and
 * reaches the file, help, language and agent controls around it. buildModeList decides from the
 * earphone connection and the device model which modes are listed. populateModeList draws one
 * TranscriptionItemView per mode, and updateModeViews restyles those rows, or rebuilds them when
 * their count no longer matches. selectMode stores the choice, restyles the rows and starts that
 * kind's request task. refreshModes runs on each earbud state change and keeps the choice valid
 * against the current list.
 */
package com.galtavo.transaient.ui.transcription.transcription

import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.CabAiOpenValue
import com.galtavo.string.R
import com.galtavo.entity.devices.TwsDeviceState
import com.galtavo.transaient.R.drawable
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.ActivityTranscriptionBinding
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.galtavo.transaient.ui.device.set.view.setSelectListener
import com.galtavo.transaient.ui.main_audio.dialog.page.AudioTranscriptionMultilingualVm
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.atmosphere.headset.util.CabAiJumpObservers
import app.error.RequestHelper
import app.insets.WindowInsetsUtils.applyInsetPadding
import app.insets.applyInsetPadding
import app.insets.ViewExtensions.hideView
import app.insets.hideView
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.insets.ViewExtensions.showView
import app.insets.showView
import app.lifecycle.LifecycleScopes
import app.player.BluetoothUiHelper
import app.reflect.getStringRes
import app.tws.BleController
import app.device.adaptation.AdaptationManager
import app.translation2.ConfirmDialogGravityListener1
import app.ui.layout2.ViewRelayoutTask
import transcription.ActivityTranscriptionBindingInflater
import transcription.CallTranscriptionTask
import transcription.RealTimeTranscriptionTask
import transcription.RecordingTranscriptionTask
import transcription.TranscriptionActionRunnable
import transcription.TranscriptionClickAction
import transcription.TranscriptionPanelReleaseAction
import transcription.TranscriptionStateLoader
import transcription.TranscriptionSwitchHandler
import transcription.TranscriptionTab
import kotlinx.coroutines.launch

class TranscriptionActivity :
    BaseDataBindActivity<ActivityTranscriptionBinding>(
        ActivityTranscriptionBindingInflater
    ) {

    private val viewModel: AudioTranscriptionMultilingualVm by viewModels()

    /**
     * Kind 2. It is listed only while earphones are connected, and isModeEnabled applies further
     * checks before it is enabled.
     */
    val callRecordingMode =
        TranscriptionTab(
            drawable.icon_call_voice_filled,
            2,
            getStringRes(R.string.call_recording_2790a0),
            getStringRes(R.string.call_recording_translate_to_text_des),
        )

    /**
     * Kind 0. It is the one mode buildModeList always adds, so the list is never empty and
     * getSelectedMode's index 0 lookup always finds an entry.
     */
    private val realTimeMode =
        TranscriptionTab(
            drawable.icon_microphone_filled,
            0,
            getStringRes(R.string.real_time_translate_to_write),
            getStringRes(R.string.real_time_translate_to_write_des),
        )

    /**
     * Kind 1. It is listed only when AdaptationManager.isAir1() returns true.
     */
    private val recordingMode =
        TranscriptionTab(
            drawable.icon_sound_recording_play,
            1,
            getStringRes(R.string.recording_translate_to_text),
            getStringRes(R.string.recording_translate_to_text_des),
        )

    /**
     * Stays null until the first selectMode; read it through getSelectedMode, which falls back to
     * the first listed mode.
     */
    private var selectedMode: TranscriptionTab? = null

    /**
     * 更新模式视图
     */
    private fun updateModeViews() {
        val container = binding.activityTranscriptionModeList
        // A changed mode count means the earphone or device state has changed and rows no longer
        // line up with modes by position, so the rows are rebuilt instead of restyled.
        if (container.childCount != buildModeList().size) {
            populateModeList()
            return
        }
        val selectedMode = getSelectedMode()
        for (index in 0 until container.childCount) {
            val modeView = container.getChildAt(index) as? TranscriptionItemView ?: continue
            // Rows and modes are matched by position, and buildModeList is evaluated again on each
            // use, so it reads the current connection state every time.
            val mode = buildModeList().getOrNull(index) ?: continue
            modeView.setLineViewVisible(index != buildModeList().lastIndex)
            modeView.setModeEnabledVisual(isModeEnabled(mode))
            modeView.setSelected(mode == selectedMode)
        }
    }

    /**
     * 选择转写模式
     * 0 实时转写
     * 1 录音转写
     * 2 通话录音转写
     */
    private fun selectMode(mode: TranscriptionTab) {
        selectedMode = mode
        updateModeViews()

        if (getSelectedMode() != null) {
            // Each kind starts its own request task in the activity's lifecycle scope, turns the
            // emotion flag off, hides the hint and posts TranscriptionActionRunnable with the same
            // kind number to run after the current UI work; any other kind only restyles the rows.
            when (getSelectedMode()!!.kind) {
                0 -> {
                    RequestHelper.launchRequest(
                        LifecycleScopes.scopeOf(this),
                        RealTimeTranscriptionTask(this, null)
                    )
                    StarrySky.setOpenEmotion(false)
                    binding.modeHintContainer.hideView()
                    binding.root.post(TranscriptionActionRunnable(this, 0))
                }

                1 -> {
                    RequestHelper.launchRequest(
                        LifecycleScopes.scopeOf(this),
                        RecordingTranscriptionTask(this, null)
                    )
                    StarrySky.setOpenEmotion(false)
                    binding.modeHintContainer.hideView()
                    binding.root.post(TranscriptionActionRunnable(this, 1))
                }

                2 -> {
                    RequestHelper.launchRequest(
                        LifecycleScopes.scopeOf(this),
                        CallTranscriptionTask(this, null)
                    )
                    StarrySky.setOpenEmotion(false)
                    binding.modeHintContainer.hideView()
                    binding.root.post(TranscriptionActionRunnable(this, 2))
                }
            }
        }
    }

    /**
     * 展示列表状态
     */
    private fun populateModeList() {
        val container = binding.activityTranscriptionModeList
        // The rows are rebuilt from scratch, and each row's click lambda captures its own mode.
        container.removeAllViews()
        val selectedMode = getSelectedMode()
        buildModeList().forEachIndexed { index, mode ->
            val modeView = TranscriptionItemView(this, null).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // Only the last row hides its divider.
                setLineViewVisible(index != buildModeList().lastIndex)
                setTitleTv(mode.title)
                setOptionTv(mode.option)
                setIcon(mode.icon)
                setModeEnabledVisual(isModeEnabled(mode))
                setSelected(mode == selectedMode)
                setThrottledClickListener(200L) { onModeClick(mode) }

            }
            container.addView(modeView)
        }
    }

    /**
     * 当前可选的模式列表
     */
    private fun buildModeList(): List<TranscriptionTab> {
        return buildList {
            // The order here sets the default selection: with earphones connected, the call
            // recording mode sits at index 0; otherwise real-time does.
            if (isEarphoneConnected()) {
                add(callRecordingMode)
            }
            add(realTimeMode)
            if (AdaptationManager.isAir1()) {
                add(recordingMode)
            }
        }
    }

    /**
     * A row's click: an enabled mode, or any mode but the call recording one, is selected (unless it
     * already is); the disabled call recording mode asks for the earphones instead.
     */
    private fun onModeClick(mode: TranscriptionTab) {
        // Example: with earphones connected to a device that is not Air1S, the kind 2 row is
        // dimmed, and tapping it opens the wear dialog instead of selecting it.
        if (isModeEnabled(mode) || callRecordingMode.kind != mode.kind) {
            if (selectedMode != mode) {
                selectMode(mode)
            }
        } else {
            showWearEarphoneDialog()
        }
    }

    /** Whether [mode] can start now (the call recording mode only with ready earphones). */
    fun isModeReady(mode: TranscriptionTab): Boolean = isModeEnabled(mode)

    fun getSelectedMode(): TranscriptionTab? {
        // Before any selection this returns the call recording mode when earphones are connected
        // and the real-time mode otherwise.
        return selectedMode ?: buildModeList()[DEFAULT_INDEX]
    }

    /**
     * Only the call recording kind can be disabled: it needs connected earphones,
     * AdaptationManager.isAir1S() and support reported by
     * LifecycleScopes.supportsCallTranscription for the current device manager.
     */
    private fun isModeEnabled(mode: TranscriptionTab): Boolean {
        if (mode.kind != callRecordingMode.kind) {
            return true
        }
        if (!isEarphoneConnected() || !AdaptationManager.isAir1S()) {
            return false
        }
        return LifecycleScopes.supportsCallTranscription(IDeviceManager.get())
    }

    /**
     * 显示佩戴耳机提示
     */
    fun showWearEarphoneDialog() {
        val dialog = BluetoothUiHelper.createConfirmTipDialog(
            this,
            getStringRes(R.string.please_wear_dalsaria_ai_earphones),
            getStringRes(R.string.please_keep_earphones_connected_and_worn),
            getStringRes(R.string.back),
        )
        // The show listener is attached before show() so that it already applies to this showing.
        dialog.setOnShowListener(ConfirmDialogGravityListener1())
        dialog.show()
    }

    /**
     * 更新按钮状态
     * 按连接状态显示或隐藏文件按钮的提示
     */
    private fun updateFileButtons() {
        if (LifecycleScopes.isConnected(IDeviceManager.get())) {
            binding.localFilesTip.showView()
            binding.earphoneFilesTip.showView()
        } else {
            binding.localFilesTip.hideView()
            binding.earphoneFilesTip.hideView()
        }
    }

    /**
     * 状态变化后刷新模式列表，当前模式不再可选时重新选择
     */
    fun refreshModes() {
        updateFileButtons()
        val currentMode = getSelectedMode()
        if (currentMode != null) {
            val callMode = callRecordingMode
            // Earphones are still connected but the call mode is no longer enabled, so the
            // selection moves to real-time. When the earphones are gone, the list check below
            // handles the change instead.
            if (currentMode.kind == callMode.kind && isEarphoneConnected() && !isModeEnabled(callMode)) {
                selectMode(realTimeMode)
            }
        }
        val modeList = buildModeList()
        // The selection is checked by kind against the fresh list. Example: the call mode is
        // selected and the earphones disconnect, so kind 2 leaves the list and the first remaining
        // mode (real-time) is selected, which starts its task again.
        if (modeList.any { mode ->
                val selected = getSelectedMode()
                selected != null && mode.kind == selected.kind
            }
        ) {
            updateModeViews()
        } else {
            selectMode(modeList.first())
        }
        // Posted on every refresh, after any reselection above.
        binding.root.post(TranscriptionActionRunnable(this, 3))
    }

    override fun initView() {
        binding.activityTranscriptionBgV.applyInsetPadding()
        binding.activityTranscriptionPanelDrag.apply {
            this.contentView = binding.activityTranscriptionBgV
            // The relayout is posted so that it runs after the current UI work. Releasing the
            // panel below its minimum height hands control to TranscriptionPanelReleaseAction.
            binding.activityTranscriptionBgV.post(ViewRelayoutTask(this, 0))
            setOnReleaseBelowMinimumHeight(TranscriptionPanelReleaseAction(this@TranscriptionActivity, 0))
        }

        // The rows are drawn while selectedMode is still null, so the default row is highlighted
        // until the selectMode below restyles them.
        populateModeList()
        updateFileButtons()
        // Picks the first enabled mode. Example: earphones are connected to a device that is not
        // Air1S, so the call mode at index 0 is disabled and real-time is chosen; the first()
        // fallback applies only if no mode is enabled.
        selectMode(
            buildModeList().firstOrNull { mode ->
                isModeEnabled(mode)
            } ?: buildModeList().first()
        )

        // The state loader runs in a coroutine in the activity's lifecycle scope rather than
        // inline in initView.
        LifecycleScopes.scopeOf(this).launch { TranscriptionStateLoader(this@TranscriptionActivity).load() }

        // A change of the earbuds' state refreshes the modes.
        BleController.observeState(this, Observer<TwsDeviceState> { refreshModes() })

        binding.activityTranscriptionLanguageTv.setIcon(drawable.icon_earth)
        binding.activityTranscriptionLanguageTv.setThrottledClickListener(
            200L,
            TranscriptionClickAction(this, 7)
        )

        CabAiJumpObservers.register(
            this,
            CabAiOpenValue.TRANSCRIPTION,
            false
        )
    }

    override fun setListener() {
        super.setListener()
        // The header and the panel take their own taps (and do nothing), so that only a tap outside them reaches the
        // root, which closes the screen.
        binding.dialogLanguageHeaderContainer.setThrottledClickListener(200L) { }

        binding.root.setThrottledClickListener(200L, TranscriptionClickAction(this, 0))

        binding.activityTranscriptionBgV.setThrottledClickListener(200L) { }
        binding.activityTranscriptionClose.setThrottledClickListener(200L, TranscriptionClickAction(this, 1))
        binding.activityTranscriptionBtn.setThrottledClickListener(200L, TranscriptionClickAction(this, 2))
        binding.activityTranscriptionLocalFilesBtn.setThrottledClickListener(
            200L,
            TranscriptionClickAction(this, 3)
        )

        binding.activityTranscriptionEarphoneFilesBtn.setThrottledClickListener(
            200L,
            TranscriptionClickAction(this, 4)
        )

        binding.activityTranscriptionHelpLl.setThrottledClickListener(200L, TranscriptionClickAction(this, 5))

        val agentStatus = ServiceHub.cacheInterface.getAgentStatus()
        // The switch and StarrySky's emotion flag both start from the cached agent status. Taps go
        // to action 6, and selection changes go to TranscriptionSwitchHandler.
        binding.aiAgentSwitch.setSelected(agentStatus)
        StarrySky.setOpenEmotion(agentStatus)
        binding.aiAgentSwitch.setThrottledClickListener(200L, TranscriptionClickAction(this, 6))
        binding.aiAgentSwitch.setSelectListener(TranscriptionSwitchHandler(this, 1))

    }

    override fun shouldApplyBottomSystemInset(): Boolean = false

    companion object {
        /**
         * Index into buildModeList that getSelectedMode uses while nothing has been selected.
         */
        const val DEFAULT_INDEX = 0

        /** The screen's language view model, which the loaders read. */
        @JvmStatic
        fun viewModelOf(activity: TranscriptionActivity): AudioTranscriptionMultilingualVm = activity.viewModel

        /**
         * 耳机已连接.
         */
        fun isEarphoneConnected(): Boolean {
            // Read fresh from the device manager on each call, and both buildModeList and
            // isModeEnabled depend on it.
            return IDeviceManager.get().isEarphoneConnected()
        }
    }
}
