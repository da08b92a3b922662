/*
 * A rounded, gradient-backed tip badge holding a horizontal text row and a PAG animation view; it
 * starts hidden and ignores taps within 200 ms of each other. Attaching registers stateListener
 * with TipManager, hands it the first tip on the main thread, subscribes to app-state and BLE
 * updates through refreshState, and starts the hideRunnable countdown. Detaching reverses this and
 * clears subscribed, pendingRefresh and lastConnected, so the next attach subscribes again. Later
 * refreshState calls only reschedule updateRunnable. animateWidth shrinks the badge back to
 * collapsedWidth.
 */
package com.galtavo.transaient.ui.main.view

import android.animation.ValueAnimator
import android.content.Context
import android.os.Looper
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.app.p0_2
import app.insets.addDbPagView
import app.insets.addHorizontalLinearLayout
import com.galtavo.transaient.ext.getColor
import app.insets.hideView
import app.insets.setThrottledClickListener
import app.insets.showToast
import app.device.adaptation.AdaptationManager
import app.drawable.DrawableBuilder
import app.earphone.state.HeadsetStatus
import app.strings.stringRes
import app.tip.TipPresenter
import app.tws.BleController
import app.ui.main.TipsBindingHandler
import app.ui.main.TipsViewObserver
import app.ui.main.TipsViewTask
import app.ui.main.TipsWidthAnimatorListener
import com.blankj.utilcode.util.AdaptScreenUtils
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneAppStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.AppStateValue
import com.galtavo.string.R
import com.galtavo.transaient.R as AppR
import com.galtavo.transaient.ui.login.logOff.OnClickDispatcher
import com.galtavo.transaient.ui.view.DbConstraintLayout
import com.galtavo.transaient.ui.view.DbPAGView
import com.zenderex.atmosphere.headset.IDeviceManager
import predicate.TipManager
import predicate.TipMessage
import text.regex.StringUtils2

class TipsView(
    context: Context,
    attrs: AttributeSet?
) :
    DbConstraintLayout(context, attrs) {
    var stateUi: TipMessage? = null
    lateinit var textView: TextView
    var pagView: DbPAGView? = null
    var animator: ValueAnimator? = null
    /**
     * Cleared by resetState together with re-enabling clicks.
     */
    var touchLocked = false
    /**
     * Reset to null on detach so the next attachment starts without a remembered connection state.
     */
    var lastConnected: Boolean? = null
    /**
     * Set once per attachment by refreshState and cleared on detach, so the app-state and BLE
     * observers are registered only once per attachment.
     */
    var subscribed = false
    /**
     * Ensures at most one retry is posted while no lifecycle owner can be found.
     */
    var pendingRefresh = false
    /**
     * The initial layout width, the end value of every width animation, and the width used when
     * the text is empty.
     */
    val collapsedWidth = AdaptScreenUtils.pt2Px(34f)
    val stateListener: TipsBindingHandler = TipsBindingHandler(this, 2)
    val hideDelay = 1200L
    val hideRunnable = TipsViewTask(this, 0)
    val titleResId = R.string.help_center_9b5333
    val animDelay = 400L
    val updateRunnable = TipsViewTask(this, 1)
    val appStateObserver = TipsViewObserver(this, 0)

    init {
        clipChildren = true
        clipToPadding = true
        layoutParams = androidx.constraintlayout.widget.c(collapsedWidth, AdaptScreenUtils.pt2Px(34f))
        val drawableBuilder = DrawableBuilder()
        val startColor = AppR.color.payGoodsBtBgStartColor.getColor()
        val endColor = AppR.color.payGoodsBtBgEndColor.getColor()
        drawableBuilder.startColor = startColor
        drawableBuilder.endColor = endColor
        drawableBuilder.gradientOrientation = 0
        drawableBuilder.cornerRadius = AdaptScreenUtils.pt2Px(16.0f).toFloat()
        background = drawableBuilder.build()
        addHorizontalLinearLayout(-2, TipsBindingHandler(this, 0))
        addDbPagView(TipsBindingHandler(this, 1))
        isClickable = true
        hideView()
        setThrottledClickListener(200L, OnClickDispatcher(this, 11))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        TipManager.listeners.add(stateListener)
        // Deliver the current tip to the listener on the main thread
        val tip = TipManager.findFirstTip()
        if (Looper.myLooper() == Looper.getMainLooper()) {
            stateListener.invoke(tip)
        } else {
            TipManager.mainHandler.post(p0_2(16, stateListener, tip))
        }
        // Runs after the listener is registered, so tips raised by the subscription reach this
        // view.
        refreshState()
        // Checks the app state already known to HeadsetStatus, so the recording tip appears
        // without waiting for a new app-state update.
        if (HeadsetStatus.appState == AppStateValue.OFFLINE_CALL_RECORDING) {
            TipManager.showCallRecordingTip()
        }
        // Removing first leaves a single pending hideRunnable when attach and focus events arrive
        // close together; it fires 1200 ms after the latest one.
        removeCallbacks(hideRunnable)
        postDelayed(hideRunnable, hideDelay)
    }

    override fun onDetachedFromWindow() {
        // Both tasks are cancelled so neither runs against a detached view.
        removeCallbacks(hideRunnable)
        removeCallbacks(updateRunnable)
        subscribed = false
        pendingRefresh = false
        lastConnected = null
        resetState()
        super.onDetachedFromWindow()
        pagView?.stop()
        // Unregistering stops TipManager from delivering tips to this view after it leaves the
        // window.
        TipManager.listeners.remove(stateListener)
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        // Each regain of focus restarts the hide countdown at the full hideDelay.
        if (hasWindowFocus) {
            removeCallbacks(hideRunnable)
            postDelayed(hideRunnable, hideDelay)
        }
    }

    /**
     * Needs the owner returned by com.bumptech.glide.c.k(this) to tie the subscriptions to a
     * lifecycle. Without one, it posts a single retry.
     */
    fun refreshState() {
        com.bumptech.glide.c.k(this)?.let { owner ->
            pendingRefresh = false
            // When already subscribed, only the update is rescheduled, using scheduleUpdate's
            // delay rules.
            if (subscribed) {
                scheduleUpdate(false)
                return@let
            } else {
                subscribed = true
            }
            IDeviceManager.get()
                .onSubscribeInstructionInfos(EarphoneID.GET_APP_STATE, owner, appStateObserver)
            // Reads the cached app state to set the recording tip immediately.
            // OFFLINE_CALL_RECORDING shows it and any other value dismisses it. A null or
            // non-EarphoneAppStatePackInfo result leaves the tip as it is.
            val info = IDeviceManager.get()
                .getInstructionInfo(EarphoneID.GET_APP_STATE)
            if (info !== null && info is EarphoneAppStatePackInfo) {
                if (AppStateValue.findItem(info.value) == AppStateValue.OFFLINE_CALL_RECORDING) {
                    TipManager.showCallRecordingTip()
                } else {
                    TipManager.dismissCallRecordingTip()
                }
            }
            BleController.observeState(owner, TipsViewObserver(this, 1))
            // The first update after subscribing runs synchronously rather than being delayed.
            scheduleUpdate(true)
        } ?: run {
            // No lifecycle owner yet: retry once after the next layout pass
            if (!pendingRefresh) {
                pendingRefresh = true
                post(TipsViewTask(this, 2))
            }
        }
    }

    /**
     * Touch lock is reset and any running animator cancelled, so two animations never drive the
     * width at once. The start value is the laid-out width, or the measured text width when width
     * is still 0. For example, with width 0 and text measuring 120 px, it animates from 120 +
     * pt2Px(50) down to collapsedWidth in 220 ms.
     */
    fun animateWidth() {
        resetState()
        animator?.cancel()
        animator = ValueAnimator.ofInt(
            if (this.width > 0) this.width
            else computeTextWidth(),
            collapsedWidth
        ).apply {
            duration = 220
            addUpdateListener(TipsWidthAnimatorListener(this@TipsView, 0))
            addListener(androidx.appcompat.widget.c(this@TipsView, 4))
        }
        animator?.start()
    }

    /**
     * Null or empty text returns collapsedWidth, so an animation started from it runs between
     * equal values. Otherwise the result is the text's pixel width, truncated by toInt, plus
     * pt2Px(50).
     */
    fun computeTextWidth(): Int {
        val content = textView.text
        if (content.isNullOrEmpty()) return collapsedWidth
        val textWidth = textView.paint.measureText(textView.text.toString()).toInt()
        return textWidth + AdaptScreenUtils.pt2Px(50f)
    }

    fun resetState() {
        touchLocked = false
        isClickable = true
    }

    /**
     * Removing updateRunnable first keeps at most one run queued. When z is true it runs now on
     * the calling thread. Otherwise it is delayed by animDelay (400 ms) while Bluetooth is
     * connected, and runs at once when disconnected.
     */
    fun scheduleUpdate(z: Boolean) {
        removeCallbacks(updateRunnable)
        if (z) {
            updateRunnable.run()
            return
        }

        val delay = if (BleController.getTwsState().isBtConnected) animDelay else 0L
        if (delay == 0L) {
            updateRunnable.run()
        } else {
            postDelayed(updateRunnable, delay)
        }
    }

    companion object {
        @JvmStatic
        fun canShowTip(): Boolean {
            return if (BleController.getTwsState().isBtConnected) !StringUtils2.isBlank(
                AdaptationManager.currentName
            ) else false
        }

        @JvmStatic
        fun showConnectionTip(view: TipsView) {
            val message =
                if (!BleController.getTwsState().isBtConnected) R.string.disconnect_earphone.stringRes else R.string.texts_please_try_again_later_please_select_an_image_95c286.stringRes
            if (view.context is TipPresenter) {
                (view.context as? TipPresenter)?.showBottomTip(
                    view.context,
                    message,
                    null
                )
            } else {
                message.showToast()
            }
        }
    }

}
