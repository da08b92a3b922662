/*
 * Drives a hold-to-record control on the home screen. It mirrors recorder status and events onto a
 * countdown label and a scrolling volume waveform, and after a note is saved it flies a star
 * animation toward a bottom-navigation icon. It registers itself with AgreementUpdater's app
 * interface as an event listener and a status callback while attached, and it moves status
 * callbacks onto the UI thread before touching views. RECORDING and STOPPED states sent by the
 * recorder stand in for a user press through simulationOnKeyDown and simulationOnKeyUp. Each
 * permission check and request is forwarded to one PermissionRequester, and setStarAnimView must
 * be called before a save event can animate anything.
 */
package com.galtavo.transaient.ui.flash_record.view

import android.Manifest
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.fragment.app.FragmentActivity
import app.error.RequestHelper
import app.fenmelin.ClearPlayingAnimTask
import app.fenmelin.FlashStatus
import app.fenmelin.recordPermissionCoroutine
import app.fenmelin.StopProcessingTask
import app.insets.TimeSizeFormatKt.formatSecondsClock
import app.insets.getActivity
import app.permission.DialogResultListener
import app.permission.PermissionRequester
import app.permission.PermissionResult
import com.blankj.utilcode.util.AdaptScreenUtils
import com.blankj.utilcode.util.ThreadUtils
import com.galtavo.transaient.AiElneZoOperateImpl
import com.galtavo.transaient.R
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.main.view.HomeBottomNavigationItemView
import com.galtavo.transaient.ui.view.DbPAGView
import com.hjq.permissions.permission.base.IPermission
import com.zenderex.atmosphere.protocol.IElneZoListener
import com.zenderex.atmosphere.protocol.RecordStatus
import com.zenderex.atmosphere.protocol.RecordStatusCallback
import agreement.AgreementUpdater
import com.zenderex.atmosphere.protocol.ElneZoEvent
import androidx.core.animation.doOnEnd
import org.libpag.PAGView
import app.lifecycle.LifecycleScopes

class ElneZoHomeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ElneZoHomeViewL(context, attrs), DialogResultListener, PAGView.PAGViewListener, IElneZoListener,
    RecordStatusCallback {

    /**
     * Receives every permission query and request below; this view only forwards the calls.
     */
    private val delegate = PermissionRequester()
    /**
     * Set on the IDLE to RECORDING change while dragging, so a repeated change cannot queue
     * mStartRunnable twice. It is cleared on IDLE and in onRelease.
     */
    var isProcessing: Boolean = false
    var animatorSet: AnimatorSet? = null
    /**
     * Set while the star flight runs, so a second SAVE_NOTE is ignored instead of restarting the
     * animators mid-flight.
     */
    var isPlayingAnim = false
    /**
     * The star view comes from setStarAnimView; while it is null, playAnim does nothing.
     */
    private var originalAnimationIv: DbPAGView? = null
    private val handler = Handler(Looper.getMainLooper())
    private val debounceDelay = 300L

    /**
     * The flight target, looked up by id in the host activity after inflation; it stays null if
     * that lookup fails.
     */
    private var mHomeBottomNavigationItemView: HomeBottomNavigationItemView? = null
    var mChangeStateListener: ((currentStatus: FlashStatus) -> Unit)? = null
    var mChangeRecordEventListener: ((mChangeRecordEvent: ElneZoEvent) -> Unit)? = null

    /**
     * Kept apart from the inherited currentStatus so transitions can be detected here and playAnim
     * can check that the control is idle.
     */
    private var lastCurrentStatus = FlashStatus.FLASH_STATUS_IDLE
    override fun changeCurrentState(currentStatus: FlashStatus) {
        Log.i(
            TAG,
            "changeCurrentState: $currentStatus  lastCurrentStatus=$lastCurrentStatus  isDragging=$isDragging isProcessing=$isProcessing"
        )
        val lastCurrent = lastCurrentStatus
        lastCurrentStatus = currentStatus
        // Only the IDLE to RECORDING edge during a drag starts the delay. Removing before posting
        // keeps one pending run: two edges 100 ms apart leave a single post, 300 ms after the
        // second.
        if (currentStatus == FlashStatus.FLASH_STATUS_RECORDING && lastCurrent == FlashStatus.FLASH_STATUS_IDLE) {
            if (isDragging) {
                if (isProcessing) {
                    return
                }
                isProcessing = true
                Log.i(TAG, "start debounceDelay=$debounceDelay")
                handler.removeCallbacks(mStartRunnable)
                handler.postDelayed(mStartRunnable, debounceDelay)
            }
        } else if (currentStatus == FlashStatus.FLASH_STATUS_IDLE) {
            isProcessing = false
        }
        Log.i(TAG, "mChangeStateListener=${mChangeStateListener}")
        mChangeStateListener?.invoke(currentStatus)
    }

    private val mStartRunnable = StopProcessingTask(this)

    /**
     * Drops a pending mStartRunnable so a release within the 300 ms window does not let it fire
     * after the press has ended.
     */
    override fun onRelease() {
        isProcessing = false
        handler.removeCallbacks(mStartRunnable)
        super.onRelease()
    }

    private val mResetRunable = ClearPlayingAnimTask(this)


    /**
     * Undoes the registration from onAttachedToWindow. It clears every handler post and stops the
     * star flight so no callback reaches this view after detach.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        AgreementUpdater.getAppInterface().removeElneZoStatusCallback(this)
        AgreementUpdater.getAppInterface().removeElneZoListener(this)
        handler.removeCallbacksAndMessages(null)
        cancelCurrentAnimation()
        originalAnimationIv?.removeListener(this)

    }

    fun isRecording(): Boolean {
        return currentStatus == FlashStatus.FLASH_STATUS_RECORDING
    }

    /**
     * The AnimatorSet's end action still runs on cancel, so the finish event is reported here too.
     */
    private fun cancelCurrentAnimation() {
        Log.d("playAnim", "cancelCurrentAnimation")
        // 取消所有动画
        animatorSet?.cancel()
        resetAnimationView()
        handler.removeCallbacks(mResetRunable)
        // 重置状态
        isPlayingAnim = false
        animatorSet = null
    }

    private fun playAnim() {
        Log.d(TAG, "playAnim originalAnimationIv=${originalAnimationIv}  mHomeBottomNavigationItemView=${mHomeBottomNavigationItemView?.mImage}")
        if (originalAnimationIv == null) {
            Log.e(TAG, "originalAnimationIv==null")
            return
        }
        // Without a target there is nothing to fly to. The finish event is still reported 800 ms
        // later, so listeners waiting for SAVE_NOTE_ANIM_FINISH are not left hanging.
        if (mHomeBottomNavigationItemView == null) {
            Log.e(TAG, "mHomeBottomNavigationItemView==null")
            isPlayingAnim = false
            postDelayed(
                { handlePlayAnim(this) }, 800
            )
            return
        }
        if (isPlayingAnim) {
            Log.e(TAG, "isPlayingAnim")
            return
        }
        // The star only flies while the control is idle, not during a new recording.
        if (lastCurrentStatus != FlashStatus.FLASH_STATUS_IDLE) {
            Log.e(TAG, "lastCurrentStatus!=${FlashStatus.FLASH_STATUS_IDLE}")
            return
        }

        // 重置状态
        originalAnimationIv?.apply {
            translationX = 0f
            translationY = 0f
            scaleX = 1f
            scaleY = 1f
        }
        isPlayingAnim = true

        // 1. 获取控件的位置
        val originalXY = IntArray(2)
        val targetXY = IntArray(2)

        originalAnimationIv?.getLocationOnScreen(originalXY)
        mHomeBottomNavigationItemView?.mImage?.getLocationOnScreen(targetXY)

        // 2. 开始播放动画
        originalAnimationIv?.play()

        // 3. 定义位移
        val deltaX = targetXY[0] - originalXY[0] + AdaptScreenUtils.pt2Px(6f)
        val deltaY = targetXY[1] - originalXY[1] + AdaptScreenUtils.pt2Px(6f)
        Log.e("playAnim", "deltaX=${deltaX}  deltaY=${deltaY}")

        // 4. 创建平移动画
        val translationXAnim = ObjectAnimator.ofFloat(
            originalAnimationIv,
            "translationX",
            0f, deltaX.toFloat()
        )

        // The keyframes 0, 0, delta hold Y still for the first half of the run while X moves, so
        // the star slides sideways first and then travels vertically.
        val translationYAnim = ObjectAnimator.ofFloat(
            originalAnimationIv,
            "translationY",
            0f, 0f, deltaY.toFloat()
        ).apply {
            interpolator = AccelerateDecelerateInterpolator()
        }

        val scaleXAnim = ObjectAnimator.ofFloat(originalAnimationIv, "scaleX", 1f, 0.5f)
        val scaleYAnim = ObjectAnimator.ofFloat(originalAnimationIv, "scaleY", 1f, 0.5f)

        // 5. 组合动画
        animatorSet = AnimatorSet().apply {
            playTogether(translationXAnim, translationYAnim, scaleXAnim, scaleYAnim)

            // 设置持续时间
            duration = 666
            // Scheduled for the same 666 ms as the animation; only one post is pending at a time,
            // and cancelCurrentAnimation removes it.
            handler.removeCallbacks(mResetRunable)
            handler.postDelayed(mResetRunable, 666)
            // 设置动画监听器
            doOnEnd { handlePlayAnim(this@ElneZoHomeView) }
        }

        // 6. 开始动画
        animatorSet?.start()
    }

    private fun resetAnimationView() {
        originalAnimationIv?.apply {
            translationX = 0f
            translationY = 0f
            scaleX = 1f
            scaleY = 1f
            visibility = VISIBLE
        }
    }

    /**
     * Pivots at the top-left corner make the shrink to half size keep that corner on the
     * translated path. The view listens to the PAG playback so it is reset when playback ends or
     * is canceled.
     */
    fun setStarAnimView(pagView: DbPAGView) {
        originalAnimationIv = pagView
        originalAnimationIv?.setPivotX(0f)
        originalAnimationIv?.setPivotY(0f)
        originalAnimationIv?.setPath("assets://pag/star.pag")
        originalAnimationIv?.addListener(this)
    }

    /**
     * Deferred with post so that the lookup of the navigation item runs after this inflation pass
     * has finished.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        post { handleInflate(this) }
    }

    override fun onAnimationStart(p0: PAGView?) {
    }

    override fun onAnimationCancel(p0: PAGView?) {
        resetAnimationView()
    }

    override fun onAnimationUpdate(p0: PAGView?) {
    }

    override fun onAnimationEnd(p0: PAGView?) {
        resetAnimationView()
    }

    override fun onAnimationRepeat(p0: PAGView?) {
    }

    override fun hasBleLocationPermission(): Boolean {
        return delegate.hasBleLocationPermission()
    }

    override fun hasBleScanPermission(): Boolean {
        return delegate.hasBleScanPermission()
    }

    override suspend fun requestBlePermission(activity: Activity): Boolean {
       return delegate.requestBlePermission(activity)
     }

    override fun hasBlePermission(): Boolean {
        return delegate.hasBlePermission()
    }

    override fun hasRecordPermission(): Boolean {
        return delegate.hasPermission(Manifest.permission.RECORD_AUDIO)
    }

    override fun hasPermission(permission: String): Boolean {
        return delegate.hasPermission(permission)
    }

    override suspend fun requestPermission(activity: Activity, permission: IPermission, mPermissionResult: PermissionResult): Boolean {
     return  delegate.requestPermission(activity,permission,mPermissionResult)
    }

    override suspend fun requestRecordPermission(activity: Activity): Boolean {
       return delegate.requestRecordPermission(activity)
    }

    override suspend fun requestReadAudioPermission(activity: Activity): Boolean {
    return   delegate.requestReadAudioPermission(activity)
    }

    override suspend fun requestTakePicturesPermission(activity: Activity): Boolean {
       return delegate.requestTakePicturesPermission(activity)
    }

    /** 获取屏幕录制权限 */
    override suspend fun requestScreenCapturePermission(activity: Activity): Intent? {
       return delegate.requestScreenCapturePermission(activity)
    }

    /** 获取通知栏消息权限 */
    override suspend fun requestNotificationBarMessage(activity: Activity): Boolean {
       return delegate.requestNotificationBarMessage(activity)
    }

     /** 获取图片权限 */
     override suspend fun requestReadMediaImagesPermission(activity: Activity): Boolean {
         return delegate.requestReadMediaImagesPermission(activity)
     }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        AgreementUpdater.getAppInterface().addElneZoListener(this)
        AgreementUpdater.getAppInterface().addElneZoStatusCallback(this)
    }

    /**
     * Status may arrive off the main thread; handleRecordStatus changes views, so it is posted to
     * the UI thread.
     */
    override fun onRecordStatusChanged(status: RecordStatus) {
        Log.d(TAG, "onRecordStatusChanged: $status")
        ThreadUtils.runOnUiThread { handleRecordStatus(status, this) }
    }

    /**
     * The raw event is passed on before any handling, including events that end in manualRelease.
     */
    override fun onElneZoState(state: ElneZoEvent, data: Any?) {
        mChangeRecordEventListener?.invoke(state)
        when (state) {
            ElneZoEvent.RECORD_AMPLITUDE -> {
                // The bars scroll left by one slot each sample. Volume maps linearly from 50 to 90
                // onto 4 to 32 pt: a volume of 70 gives 4 + 28 × 20 / 40 = 18 pt. Results are
                // clamped between minBarHeight and 32 pt, so volumes below 50 do not give negative
                // heights. postInvalidate is used because this callback is not moved to the UI
                // thread.
                if (isDragging && data is Float) {
                    val volume = data
                    val rippleView = mRippleDiagramView
                    if (!rippleView.isPaused) {
                        val minHeight = AdaptScreenUtils.pt2Px(4f).toFloat()
                        val height = (AdaptScreenUtils.pt2Px(32f) - minHeight) * (volume - 50f) / 40f + minHeight
                        // 波纹整体左移一格，最新的音量放到末尾
                        for (i in 1 until rippleView.barCount) {
                            rippleView.barHeights[i - 1] = rippleView.barHeights[i]
                        }
                        rippleView.barHeights[rippleView.barCount - 1] =
                            height.coerceIn(rippleView.minBarHeight..AdaptScreenUtils.pt2Px(32f).toFloat())
                        rippleView.postInvalidate()
                    }
                }
            }
            ElneZoEvent.RECORD_TIME_ELAPSED -> {
                // Shows remaining whole seconds, and each value is truncated separately: 60000 and
                // 12500 give 60 − 12 = 48, shown through formatSecondsClock.
                if (isDragging && data is Long) {
                    val duration = data
                    val time = AiElneZoOperateImpl.maxRecordDuration
                        .toInt() / 1000 - duration.toInt() / 1000
                    if (currentStatus == FlashStatus.FLASH_STATUS_RECORDING || currentStatus == FlashStatus.FLASH_STATUS_CANCELING)
                        setTime(formatSecondsClock(time))
                }
            }
            ElneZoEvent.SAVE_NOTE -> {
                ThreadUtils.runOnUiThread { handleFlashState(this) }
            }
            ElneZoEvent.SAVE_NOTE_ANIM_FINISH -> {

            }

            ElneZoEvent.SAVE_NOTE_ANIM_CANCEL -> {

            }

            else -> {
                // Any event not matched above releases the control.
                manualRelease()
            }
        }
    }

    companion object {
        private const val TAG = "ElneZoHomeViewL"

        private fun handleRecordStatus(recordStatus: RecordStatus, view: ElneZoHomeView) {
            when (recordStatus) {
                RecordStatus.IDLE -> {
                }
                RecordStatus.PAUSED -> {
                    // 暂停状态
                    view.mRippleDiagramView.isPaused = true
                }

                is RecordStatus.RECORDING -> {
                    // When noticeUi is false the recorder started without a press here, so one is
                    // simulated; simulationOnKeyDown returns early if a drag is already in
                    // progress.
                    if (!recordStatus.noticeUi) view.simulationOnKeyDown()
                    // 录音中
                    val time = AiElneZoOperateImpl.maxRecordDuration
                        .toInt() / 1000
                    // The label starts at the full duration and counts down from
                    // RECORD_TIME_ELAPSED events.
                    view.setTime(formatSecondsClock(time))
                    view.mRippleDiagramView.isPaused = false
                }

                is RecordStatus.STOPPED -> {
                    if (!recordStatus.noticeUi) view.simulationOnKeyUp()
                    // 停止状态
                    view.setTime("00:00")
                    // 重置波纹状态
                    val rippleView = view.mRippleDiagramView
                    // Zeroing every bar in place clears the waveform for the next recording.
                    val lineHeights = rippleView.barHeights
                    for (i in lineHeights.indices) {
                        lineHeights[i] = 0f
                    }
                    rippleView.postInvalidate()
                }
            }
        }

        private fun handleFlashState(view: ElneZoHomeView) {
            view.playAnim()
        }

        private fun handlePlayAnim(view: ElneZoHomeView) {
            view.mChangeRecordEventListener?.invoke(ElneZoEvent.SAVE_NOTE_ANIM_FINISH)
        }

        private fun handleInflate(view: ElneZoHomeView) {
            // When the context has no activity, the target stays null, and playAnim then only
            // reports the finish event after 800 ms.
            val activity = view.context.getActivity()
            activity?.let {
                try {
                    view.mHomeBottomNavigationItemView = activity.findViewById(R.id.anim_id)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Returns false when RECORD_AUDIO is already granted. Otherwise it starts the permission
     * request in the activity's lifecycle scope and returns true at once, without waiting for the
     * answer.
     */
    override fun interceptElneZo(): Boolean {
        if (!hasRecordPermission()) {
            val activity = context.getActivity() as FragmentActivity
            val scope = LifecycleScopes.scopeOf(activity)
            RequestHelper.launchDefault(scope) { recordPermissionCoroutine(this@ElneZoHomeView, activity) }
            return true
        }
        return false
    }

    /**
     * Guarded by isDragging, so a real press already in progress is not restarted. It sets the
     * recording state and a 4 pt move before updateStatus.
     */
    fun simulationOnKeyDown() {
        if (isDragging) return
        isDragging = true
        Log.d(TAG, "simulationOnKeyDown")
        currentStatus = FlashStatus.FLASH_STATUS_RECORDING
        move(AdaptScreenUtils.pt2Px(4f).toFloat())
        updateStatus()
    }

    /**
     * Clears the drag before onRelease, which also cancels the pending mStartRunnable.
     */
    fun simulationOnKeyUp() {
        isDragging = false
        Log.d(TAG, "simulationOnKeyUp")
        onRelease()
    }
}
