/*
 * Runs an on-site recording screen through StarrySky: initView launches startRecordingCoroutine,
 * and onStarryState turns each StarrySky state (amplitude, recorder state, elapsed time, failure)
 * into updates of the volume view, wave widget, timer and buttons. The user can pause or resume,
 * change the language only while not recording, and save. A save sends a SaveNoteIntent with an
 * action code into NoteSaveRequest. Its output callback, on success, stores the note in
 * mTempNoteVm, opens the note detail for action 1 and closes the screen unless the action is 3.
 * The back button and finish() both go through handleUserBackExit, while forceFinishActivity and
 * the exit branches call super.finish() so they do not come back into it. The background colour
 * animator lives in the root view's tag, so start, pause and stop all work on one instance.
 */
package com.galtavo.transaient.ui.main_offline

import android.annotation.SuppressLint
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator

import androidx.activity.OnBackPressedCallback
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope

import com.blankj.utilcode.util.FileUtils
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.CabAiOpenValue
import com.talrefen.base.R.id
import com.talrefen.base.R.style
import com.galtavo.entity.ann.AudioType
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.event.OrderSynchronousEvent
import com.galtavo.entity.event.UserRightsEvent
import com.galtavo.recorder.RecorderState
import com.galtavo.string.R.string
import com.galtavo.transaient.R.drawable
import com.galtavo.transaient.databinding.ActivityOfflineTranscriptionBinding
import com.galtavo.transaient.funs.record.StarrySkyErrorEvent
import com.galtavo.transaient.funs.record.StarrySkyState
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.funs.record.interfaces.StarrySkyListener
import com.galtavo.transaient.funs.record.service.processor.NoteInfoVm
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.galtavo.transaient.ui.main_offline.dialog.OfflineLanguageDialog
import com.galtavo.transaient.ui.main_offline.dialog.OfflineLanguageMoreDialog
import com.galtavo.transaient.ui.main_offline.dialog.OfflineTranscriptionConfirmSaveDialog
import com.galtavo.transaient.ui.note.NoteSaveRequest
import com.zenderex.atmosphere.headset.util.CabAiJumpObservers
import com.zenderex.atmosphere.protocol.IFunctionFinish
import com.zenderex.atmosphere.protocol.IFunctionSave
import com.zenderex.atmosphere.protocol.IRecordingPhoneCallInterruptHost
import com.zenderex.atmosphere.protocol.ann.IRecordInterface
import com.zenderex.atmosphere.skin.R
import com.zenderex.flowbus.ApplicationScopeViewModelProvider
import com.zenderex.flowbus.EventBusCore

import kotlinx.coroutines.Dispatchers

import com.galtavo.transaient.ui.page.callback.LoadingCallback
import app.loadsir.PayResultCallback as PageConfig
import com.galtavo.transaient.ui.main_audio.view.record.RecordMethodController
import coroutine.launchCatching
import app.offline2.startRecordingCoroutine
import app.offline2.OfflineStateHandler
import app.error.launchDefault as launchSafely
import com.galtavo.transaient.ui.main_offline.dialog.OfflineTranscriptionInitData
import app.beauty.PhoneCallUtils.tipIfInCall as isRecordingBlocked
import app.note.OfflineNoteSaveRequest as SaveNoteIntent
import app.loadstate.ErrorInfo
import app.loadstate.LoadingDefault.INSTANCE as LoadingState
import app.permission.DialogResultListener as IPermissionHost
import app.permission.PermissionRequester as PermissionHostImpl
import app.drawable.DrawableBuilder as SelectorDrawableBuilder
import app.reflect.getStringRes
import com.galtavo.transaient.funs.report.IEquityActivationCheck as IUserRightHost
import com.galtavo.transaient.funs.report.EquityActivationCheck as UserRightHostImpl
import com.galtavo.transaient.ext.stopBackgroundLinearGradientAnimation as cancelViewAnim
import app.insets.ResourceDisplayKt.getColor as getColorRes
import app.insets.ResourceDisplayKt.getDrawable as getDrawableRes
import app.insets.resetRotation as releaseLottieCache
import app.insets.setThrottledClickListener as setOnDebouncedClickListener
import app.loadsir.StatusCallbackBase.addStatusBarToolbar as setupStateView

/**
 * User-rights and permission-dialog behaviour come from the UserRightHostImpl and
 * PermissionHostImpl instances created for each activity, so methods such as setUserRightListener,
 * repeatDisplayUserRight, dismissUserRightDialog and clearUserRightState run on those instances.
 */
class OfflineTranscriptionActivity :
    BaseDataBindActivity<ActivityOfflineTranscriptionBinding>(
        ActivityOfflineTranscriptionBinding::inflate,
        PageConfig(true)
    ),
    StarrySkyListener,
    IUserRightHost by UserRightHostImpl(),
    IRecordInterface,
    IPermissionHost by PermissionHostImpl(),
    IFunctionFinish,
    IFunctionSave,
    IRecordingPhoneCallInterruptHost {

    /**
     * The same controller is set up in initView and handed to the "more" dialog, so that dialog
     * works on this screen's recording-method state.
     */
    private val mRecordMethodController = RecordMethodController()
    /**
     * Assigned in initView and read in setListener, so setListener must run after initView or the
     * lateinit access throws.
     */
    lateinit var mNoteDetailsRequest: NoteSaveRequest
    /**
     * Set only when a save result succeeds; once non-null, handleUserBackExit skips the save
     * prompt and just stops and closes.
     */
    var mTempNoteVm: NoteInfoVm? = null

    @AudioType
    var audioType: Int = 0
    /**
     * Becomes true when the recorder reports Prepare or RECORDING. While false, leaving the screen
     * stops recording and closes without any prompt.
     */
    var isOkRecord = false

    var haveYouTriedItBefore = false

    override fun onPhoneCallConnectedDuringRecording() {
        /** 如果通话中断了录音需要暂停录音。 */
        if (StarrySky.isRecording()) StarrySky.pauseRecording()
    }

    /**
     * A separate listener object that forwards to this activity's onStarryState; onDestroy passes
     * this exact instance to StarrySky.reRemove.
     */
    val mStarrySkyListener = object : StarrySkyListener {
        override fun onStarryState(state: StarrySkyState) {
            this@OfflineTranscriptionActivity.onStarryState(state)
        }
    }

    /** 处理录音状态变化。 */
    override fun onStarryState(state: StarrySkyState) {
        when (state) {
            is StarrySkyState.RecordAmplitudeListener -> {
                // Integer arithmetic that truncates, so a max of 94 gives level 20 and a max of 50
                // gives 1000 / 94 = 10.
                binding.activityOfflineVolumeView.setVolumeLevel(state.max * 20 / 94)
            }

            is StarrySkyState.OnFailed -> {
                // ParseError failures are ignored here; any other failure moves the page to its
                // error state carrying the event's message.
                if (state.errorEvent !is StarrySkyErrorEvent.ParseError) {
                    this.showError(ErrorInfo(state.errorEvent.msg, null, null))
                }
            }

            is StarrySkyState.RecordState -> {
                // While recording, the language button is unselected and shows the tinted earth
                // icon built in initView; in any other state it shows the plain icon.
                if (state.state is RecorderState.RECORDING) {
                    binding.activityOfflineTranscriptionLanguage.isSelected = false
                } else {
                    binding.activityOfflineTranscriptionLanguage.isSelected = true
                }
                when (state.state) {
                    is RecorderState.Prepare, RecorderState.RECORDING -> {
                        this.isOkRecord = true
                        binding.activityOfflineRightBtn.isSelected = true
                        //点击开始之后
                        binding.activityOfflineRealTimeWidget.apply {
                            // A wave that was paused earlier resumes where it stopped; otherwise
                            // the animation is played from the start.
                            if (isWavePaused) {
                                isWavePaused = false
                                resumeWave(true)
                            } else {
                                playAnimation()
                            }
                        }

                        // Fades the timer from 0.35 back to full opacity over 600 ms, undoing the
                        // dimming done in pauseAnim; fillAfter keeps the final alpha once the
                        // animation ends.
                        val mIconFilterAnimation =
                            AlphaAnimation(0.35F, 1F).also {
                                it.duration = 600
                                it.fillAfter = true
                            }

                        binding.activityOfflineTimeBtn.startAnimation(mIconFilterAnimation)

                        // Blinks the REC indicator between full and 0.3 alpha, one second each
                        // way, until clearAnimation is called on pause or stop.
                        val alphaAnimation = AlphaAnimation(1F, 0.3F).also {
                            it.interpolator = LinearInterpolator()
                            it.repeatMode = Animation.REVERSE
                            it.repeatCount = Animation.INFINITE
                            it.duration = 1000
                        }
                        binding.activityOfflineRecLl.startAnimation(alphaAnimation)
                        binding.activityOfflineVolumeView.setPauseAnim(false)

                        // 背景色动画：已存在则恢复，否则新建并启动
                        val root = binding.root
                        // The animator stored under id.view_anim survives a pause, so resuming
                        // continues the same cycle instead of stacking a second animator on the
                        // root.
                        val animator = root.getTag(id.view_anim) as? ValueAnimator
                        if (animator != null) {
                            animator.resume()
                        } else {
                            // ArgbEvaluator blends the four colours in turn over 8 s, then plays
                            // them backwards, forever. Each frame sets the root background to the
                            // current blended colour.
                            val colorAnimator = ValueAnimator()
                            colorAnimator.setObjectValues(
                                getColorRes(R.color.colorprimary_a10, root.context),
                                getColorRes(R.color.colorbg1, root.context),
                                getColorRes(R.color.colorprimary_a10, root.context),
                                getColorRes(R.color.colorbg2, root.context)
                            )
                            colorAnimator.setEvaluator(ArgbEvaluator.getInstance())
                            colorAnimator.setDuration(8000L)
                            colorAnimator.repeatMode = ValueAnimator.REVERSE
                            colorAnimator.repeatCount = ValueAnimator.INFINITE
                            colorAnimator.addUpdateListener {
                                root.setBackgroundColor(colorAnimator.animatedValue as Int)
                            }
                            // Stored before start so pauseAnim can find it and pause it.
                            root.setTag(id.view_anim, colorAnimator)
                            colorAnimator.start()
                        }
                    }

                    is RecorderState.PAUSE -> {
                        this.pauseAnim()
                    }

                    else -> {
                        // Every other recorder state tears down all the recording visuals:
                        // blinking stops, the background animation is cancelled, the wave stops
                        // and the button goes back to the mic icon.
                        binding.activityOfflineRecLl.clearAnimation()
                        binding.root.cancelViewAnim()
                        binding.activityOfflineRealTimeWidget.stopWave(false)
                        binding.activityOfflineVolumeView.setPauseAnim(true)
                        binding.activityOfflineRightBtn.isSelected = false
                    }
                }
            }

            is StarrySkyState.RecordTimeElapsedInMillis -> {
                // post queues the text update on the content view's UI thread, so it is safe even
                // when the state arrives on another thread.
                val timeStr: String = formatTime(state.time)
                binding.activityOfflineContent.post {
                    binding.activityOfflineTimeBtn.setTime(timeStr)
                }
            }

            else -> {
            }
        }
    }

    var isClickMoveTaskToBack: Boolean = false


    /**
     * Queues a save with action 1 for the current note and the cached offline language, without
     * stopping recording first. Nothing happens when StarrySky has no note.
     */
    fun extracted() {
        StarrySky.getNoteVm()?.let {
            val originalState =
                ServiceHub.getCacheInterface().getFromLanguageOfflineTranslation()
            mNoteDetailsRequest.input(SaveNoteIntent(1, it, originalState))

        }
    }

    /**
     * Drops the recording. It stops recording, deletes the note's record file if a note exists,
     * and closes through super.finish() so the exit checks are bypassed.
     */
    override fun forceFinishActivity() {
        stopRecording()
        //删除录音
        StarrySky.getNoteVm()?.let {
            FileUtils.delete(it.recordFile)
        }
        super.finish()
    }

    /**
     * Puts the visuals into the paused look: the timer dims to 0.35 over 1.5 s, blinking stops,
     * the volume view pauses and the shared background animator is paused but kept for resuming.
     */
    fun pauseAnim() {
        binding.activityOfflineRightBtn.isSelected = false
        binding.activityOfflineRealTimeWidget.stopWave(true)
        val mIconFilterAnimation =
            AlphaAnimation(1F, 0.35F).also {
                it.duration = 1500
                it.fillAfter = true
            }

        binding.activityOfflineTimeBtn.startAnimation(mIconFilterAnimation)
        binding.activityOfflineRecLl.clearAnimation()
        binding.activityOfflineVolumeView.setPauseAnim(true)
        (binding.root.getTag(id.view_anim) as? ValueAnimator)?.pause()
    }

    /**
     * Every finish() call, including the one in the save-result callback, goes through the exit
     * checks instead of closing at once.
     */
    override fun finish() {
        handleUserBackExit()
    }

    private fun handleUserBackExit() {
        // After a successful save, finish() lands here and closes at once, so the save prompt is
        // never shown a second time.
        if (mTempNoteVm != null) {
            stopRecording()
            super.finish()
            return
        }

        if (isOkRecord) {
            val currentRecordingState = StarrySky.getNoteVm()
            val nextPlayingNoteInfo =
                currentRecordingState?.noteInfo?.noteInfoItemDetails
                    ?.getOrNull(0)

            // The length comes from the first detail item only. With no note or no detail it
            // counts as 0, so that exit closes without a prompt.
            val cur: Long =
                if (currentRecordingState == null || nextPlayingNoteInfo == null) 0 else nextPlayingNoteInfo.longTime

            // Recordings shorter than 3 s are dropped without a prompt. Longer ones are paused and
            // the save dialog is shown. Its save choice (1) saves the note, exit (2) drops it, and
            // closing it restarts recording only if it was running before.
            if (cur < 3 * 1000) {
                super.finish()
            } else {
                // Captured before pausing, so the dialog's dismiss branch restarts recording only
                // if it was running when the prompt appeared.
                val mIsRunning: Boolean = StarrySky.isRecording()
                if (mIsRunning) {
                    StarrySky.pauseRecording()
                }

                val dialog =
                    OfflineTranscriptionConfirmSaveDialog(
                        this@OfflineTranscriptionActivity,
                        "",
                        { when (it) { 1 -> saveFunction(); 2 -> forceFinishActivity(); else -> if (mIsRunning) startRecordService("") } },
                        true
                    )
                dialog.show()
            }
        } else {
            //停止录音
            stopRecording()
            super.finish()
        }
    }

    /**
     * The first block passed to launchCatching sets isOkRecord; the second runs
     * startRecordingCoroutine with the given file name inside lifecycleScope, so it ends with the
     * activity's lifecycle.
     */
    fun startRecordService(
        fileName: String = "",
    ) {
        //启动服务
        lifecycleScope.launchCatching(
            { isOkRecord = true },
            { startRecordingCoroutine(fileName) }
        )
    }

    fun stopRecording() {
        StarrySky.stopRecording()
    }

    @SuppressLint("DefaultLocale")
    private fun formatTime(milliseconds: Long): String {
        // Examples: 65,000 ms gives "01:05"; 3,725,000 ms gives 3725 s, which splits into 1 h, 2
        // min and 5 s and yields "01:02:05". Anything under 1000 ms also truncates to "00:00".
        if (milliseconds == 0L) return "00:00"
        val totalSeconds = (milliseconds / 1000).toInt()
        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60
        return if (hours == 0) String.format("%02d:%02d", minutes, seconds)
        else String.format("%02d:%02d:%02d", hours, minutes, seconds)
    }

    override fun initView() {
        //初始化页面状态管理器
        registerLoadSirByView(
            binding.root,
            OfflineStateHandler(this, 0) as (Any?) -> Any?,
            OfflineStateHandler(this, 1) as (Any?) -> Any?
        )

        // The loading view is shown before recording is started below. A page shown pauses the
        // animation; a reload saves and closes after a dialog error, else restarts the recording
        // service.
        showLoading(LoadingState)

        // The loading callback gets the status-bar toolbar setup only when loading is the page's
        // current callback, which it is right after showLoading.
        if (getCurrentPageState()?.layout?.currentCallback == LoadingCallback::class.java) {
            getCurrentPageState()?.layout?.let { layout ->
                layout.setCallBack(LoadingCallback::class.java) { _, view ->
                    setupStateView(view)
                }
            }
        }
        mNoteDetailsRequest = this.getScopeViewModel(this, NoteSaveRequest::class.java)

        binding.activityOfflineContent.setup()
        binding.activityOfflineTimeBtn.setFlipTimeTextColor(getColorRes(R.color.colortextprimary, this))
        OfflineTranscriptionInitData(
            getStringRes(string.on_site_recording_caffb5),
            getStringRes(string.description_text_357d40),
            drawable.icon_microphone_filled
        )
        audioType = 0
        // Recording starts as soon as the view is set up, with the default empty file name.
        this.startRecordService()
        this.mRecordMethodController.initRecordMethod(this)


        lifecycle.addObserver(CabAiJumpObservers(
            CabAiOpenValue.TRANSCRIPTION,
            true
        ))

        // In the selector, the selected state gets the plain earth icon and the unselected state a
        // tinted copy. mutate() makes sure the tint does not reach the untinted drawable's shared
        // state.
        val c1 = SelectorDrawableBuilder()
        val earth = getDrawableRes(drawable.icon_earth, null)
        c1.hasSelectDrawable = true
        c1.selectedDrawable = earth
        val tintedEarth = getDrawableRes(drawable.icon_earth, null)
            ?.mutate()?.apply { setTint(getColorRes(R.color.colorfillsecondary, null)) }
        c1.hasSelectDrawable = true
        c1.unSelectedDrawable = tintedEarth
        binding.activityOfflineTranscriptionLanguage.setImageDrawable(c1.build())
        binding.activityOfflineTranscriptionLanguage.isSelected = false


        // The back press takes the same exit path as finish(), so the short-recording check and
        // the save prompt apply to both.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    this@OfflineTranscriptionActivity.handleUserBackExit()
                }
            }
        )
    }

    /**
     * Saves with action 2, so the output callback then closes the screen without opening the note.
     * With no note it discards and closes through forceFinishActivity.
     */
    override fun saveFunction() {
        StarrySky.stopRecording()
        StarrySky.getNoteVm()?.let {
            val originalState =
                ServiceHub.getCacheInterface().getFromLanguageOfflineTranslation()
            mNoteDetailsRequest.input(SaveNoteIntent(2, it, originalState))
        } ?: forceFinishActivity()
    }

    override fun setListener() {
        super.setListener()
        //更多
        binding.activityOfflineTranscriptionMore.setOnDebouncedClickListener(200L) { view ->
            val dialog = OfflineLanguageMoreDialog(view.context, style.ViewerDialogBase)
            dialog.recordInfo = mRecordMethodController
            dialog.show()
        }

        // Result actions: 1 opens the note detail and then closes, 3 keeps the screen open, and
        // any other action closes. A failed save clears mTempNoteVm so a later exit prompts again.
        mNoteDetailsRequest.output(this@OfflineTranscriptionActivity) { result ->
            if (result is SaveNoteIntent) {
                if (result.isSuccess) {
                    val vm = result.noteVm
                    mTempNoteVm = vm
                    val action = result.action
                    if (action == 1) {
                        ServiceHub.getRouter().startNoteDetail(this, vm.noteInfo)
                    }
                    if (action == 3) {
                        return@output
                    }
                    // Because mTempNoteVm was just set, this finish() takes the direct close
                    // branch of handleUserBackExit.
                    finish()
                } else {
                    mTempNoteVm = null
                }
            }
        }

        //语言-选择
        binding.activityOfflineTranscriptionLanguage.setOnDebouncedClickListener(200L) {
            // The language can only change while not recording; while recording a tip is shown and
            // no dialog opens.
            if (StarrySky.isRecording()) {
                showErrorTip(this, getStringRes(string.stop_recording_to_switch_languages))
                return@setOnDebouncedClickListener
            }
            val fromLanguage = ServiceHub.getCacheInterface().getFromLanguageOfflineTranslation()
            val recording = StarrySky.isRecording()
            if (recording) {
                StarrySky.pauseRecording()
            }
            val dialog = OfflineLanguageDialog.newInstance(
                this,
                SceneType.OfflineTranscription,
                fromLanguage,
                {}
            )
            dialog.dismissCallback = { if (recording) StarrySky.startRecording() }
            dialog.show(supportFragmentManager, "OfflineLanguageDialog")
        }

        //保存
        binding.activityOfflineCenterBtn.setOnDebouncedClickListener(200L) {
            // Only notes whose first detail reports at least 3000 ms are saved; shorter ones, or a
            // missing note, make the click do nothing.
            val noteVm = StarrySky.getNoteVm()
            val details = noteVm?.noteInfo?.noteInfoItemDetails?.getOrNull(0)
            val longTime: Long = details?.longTime ?: 0L
            if (longTime < 3000L) {
                return@setOnDebouncedClickListener
            }
            stopRecording()
            if (noteVm != null) {
                val originalState =
                    ServiceHub.getCacheInterface().getFromLanguageOfflineTranslation()
                // Action 1 makes the output callback open the saved note's detail and close this
                // screen.
                mNoteDetailsRequest.input(SaveNoteIntent(1, noteVm, originalState))
            }
        }

        //录制按钮图标
        binding.activityOfflineRightBtn.apply {
            // Selected shows the pause icon and unselected shows the mic, matching the isSelected
            // values that onStarryState sets for the recording and stopped states.
            val builder = SelectorDrawableBuilder()
            val shipinQiehuan = getDrawableRes(com.galtavo.transaient.R.drawable.icon_pause_circle_filled, null)
            builder.hasSelectDrawable = true
            builder.selectedDrawable = shipinQiehuan
            val mic = getDrawableRes(com.galtavo.transaient.R.drawable.icon_mic, null)
            builder.hasSelectDrawable = true
            builder.unSelectedDrawable = mic
            setImageDrawable(builder.build())
        }
        //播放-录制
        binding.activityOfflineRightBtn.setOnDebouncedClickListener(200L) {
            // Works as a toggle: a running recording is paused; otherwise recording starts unless
            // isRecordingBlocked returns true.
            if (StarrySky.isRecording()) {
                StarrySky.pauseRecording()
                return@setOnDebouncedClickListener
            }
            if (isRecordingBlocked(this, true)) {
                return@setOnDebouncedClickListener
            }
            StarrySky.startRecording()
        }

        binding.activityOfflineLeftBtn.setOnDebouncedClickListener(200L) {
            lifecycleScope.launchSafely {
            }
        }

        setUserRightListener {
        }

        // Whenever a UserRightsEvent arrives while the activity is at least STARTED, the
        // user-right display is shown again on the main thread.
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
            .observeEvent(
                this@OfflineTranscriptionActivity,
                UserRightsEvent::class.java.name,
                Lifecycle.State.STARTED,
                Dispatchers.Main.immediate,
                { _: UserRightsEvent ->
                    repeatDisplayUserRight()
                })

        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
            .observeEvent(
                this@OfflineTranscriptionActivity,
                OrderSynchronousEvent::class.java.name,
                Lifecycle.State.STARTED,
                Dispatchers.Main.immediate,
                { _: OrderSynchronousEvent ->
                })
    }

    override fun loadData() {
        super.loadData()
        // Rebuilds the same pause/mic selector that setListener puts on this button.
        binding.activityOfflineRightBtn.apply {
            val builder = SelectorDrawableBuilder()
            val shipinQiehuan = getDrawableRes(com.galtavo.transaient.R.drawable.icon_pause_circle_filled, null)
            builder.hasSelectDrawable = true
            builder.selectedDrawable = shipinQiehuan
            val mic = getDrawableRes(com.galtavo.transaient.R.drawable.icon_mic, null)
            builder.hasSelectDrawable = true
            builder.unSelectedDrawable = mic
            setImageDrawable(builder.build())
        }
    }

    override fun onDestroy() {
        // Removes the forwarding listener object declared above from StarrySky.
        StarrySky.reRemove("", mStarrySkyListener)
        // Stops the wave animation and drops its listeners and cache so none of them fire once the
        // views are gone.
        binding.activityOfflineRealTimeWidget.apply {
            cancelAnimation()
            releaseLottieCache()
            removeAllAnimatorListeners()
            removeAllUpdateListeners()
            removeAllLottieOnCompositionLoadedListener()
        }
        binding.root.cancelViewAnim()
        super.onDestroy()
        // Stops recording on every destroy, including when the screen was closed through
        // super.finish() without stopping it first.
        stopRecording()
        dismissUserRightDialog()
        clearUserRightState()
    }
}
