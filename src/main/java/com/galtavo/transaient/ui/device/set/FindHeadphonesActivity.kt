/*
 * Shows and toggles the find state of each earphone, with a looping animation on each side that is
 * finding. initView fills in the device name, hides both animations and takes the side icons from
 * the active adaptation holder's colour scheme. loadData requests the current state, and
 * GET_EARPHONE_FIND_STATE packets received in setListener drive setLeftFindState and
 * setRightFindState. onPause stops the animations, and onStop resets both sides and closes both
 * earphones.
 */
package com.galtavo.transaient.ui.device.set

import app.device.adaptation.AdaptationManager

import androidx.lifecycle.lifecycleScope

import app.device.ui.closeBothEarphonesContinuation
import app.device.ui.fetchHeadphonesStateContinuation
import app.device.ui.FindHeadphonesBindingInflater
import app.device.ui.FindHeadphonesClickListener

import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.galtavo.string.R
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneFindStatePackInfo
import com.galtavo.transaient.databinding.ActivityFindHeadphonesBinding
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.zenderex.atmosphere.headset.IDeviceManager

import app.error.RequestHelper.launchWithContext

import app.player.BluetoothUiHelper.Companion.createConfirmDialog

import app.insets.ResourceDisplayKt.getDrawable
import app.insets.hideView
import com.galtavo.transaient.ext.invisible
import app.insets.setThrottledClickListener
import app.insets.setViewVisible
import app.insets.showView

import app.ble.notify.CoroutineErrorHandler
import app.error.RequestHelper
import app.insets.showToast
import com.blankj.utilcode.util.ThreadUtils
import com.zenderex.loading.dialog.LoadingDialog
import kotlinx.coroutines.CoroutineExceptionHandler
import java.util.concurrent.CancellationException

import app.reflect.getStringRes

/**
 * @des 查找耳机
 */
class FindHeadphonesActivity : BaseDataBindActivity<ActivityFindHeadphonesBinding>(
    FindHeadphonesBindingInflater.instance
) {

    companion object {
        const val DEFAULT_CODE = 0
    }

    var leftFinding = false
    var rightFinding = false

    override fun finish() {

        super.finish()
    }

    override fun initView() {
        binding.tvHeadsetName.text = AdaptationManager.getCurrentName()
        binding.findHeadPhoneLeft.setPath("assets://pag/Find_earphone.pag")
        binding.findHeadPhoneLeft.setRepeatCount(-1)
        // Both animations start invisible and are shown and played only by the matching
        // set…FindState(true) call.
        binding.findHeadPhoneLeft.invisible()
        binding.findHeadPhoneRight.setPath("assets://pag/Find_earphone.pag")
        binding.findHeadPhoneRight.setRepeatCount(-1)
        binding.findHeadPhoneRight.invisible()
        val holder = AdaptationManager.activeHolder
        // refreshConfig runs before each colorScheme read, so each icon is taken from the scheme
        // as it stands just after a refresh.
        holder.refreshConfig()
        binding.iconLeftEarphone.setImageDrawable(getDrawable(holder.colorScheme.earLeftIconResId, null))
        holder.refreshConfig()
        binding.iconRightEarphone.setImageDrawable(getDrawable(holder.colorScheme.earRightIconResId, null))
    }

    override fun loadData() {
        super.loadData()
        // Runs fetchHeadphonesStateContinuation on lifecycleScope. The handler ignores a
        // cancellation whether it is thrown directly or arrives as the cause, so a cancelled
        // request closes no dialog and shows no toast.
        launchWithContext(
            lifecycleScope,
            // A failed read closes the loading dialog and shows its message.
            CoroutineExceptionHandler { _, t ->
                if (t !is CancellationException && t.cause !is CancellationException) {
                    // The handler may run off the main thread, so the dismiss and the toast are
                    // posted to the UI thread. A null message shows no toast.
                    ThreadUtils.runOnUiThread {
                        LoadingDialog.dismiss()
                        RequestHelper.toAppException(t).message?.showToast()
                    }
                }
            }
        ) { fetchHeadphonesStateContinuation() }
    }

    override fun onPause() {
        super.onPause()
        // Pausing only stops the animations; the find state is reset, and the close request sent,
        // in onStop.
        binding.findHeadPhoneLeft.stop()
        binding.findHeadPhoneRight.stop()
    }

    override fun onStop() {
        super.onStop()
        // The views are reset to not finding before the close request is sent, and failures of
        // that request go to CoroutineErrorHandler rather than to the toast handler used by
        // loadData.
        setLeftFindState(false)
        setRightFindState(false)
        launchWithContext(
            lifecycleScope,
            CoroutineErrorHandler(16)
        ) { closeBothEarphonesContinuation() }
    }

    /**
     * Opens a confirm dialog with volume_warning as title, volume_warning_content as body, cancel
     * as the negative label and earphone_play_sound as the confirming label.
     * positiveClickListener, which may be null, is passed on unchanged.
     */
    fun showVolumeWarning(positiveClickListener: ((Boolean) -> Unit)?) {
        createConfirmDialog(
            this,
            getStringRes(R.string.volume_warning),
            getStringRes(R.string.volume_warning_content),
            getStringRes(R.string.cancel),
            getStringRes(R.string.earphone_play_sound), positiveClickListener
        ).show()
    }

    override fun setListener() {
        super.setListener()
        // Index 0 is the left layout and 1 the right; both use a 200L throttle.
        binding.layoutLeftEarphone.setThrottledClickListener(200L, FindHeadphonesClickListener(this, 0))
        binding.layoutRightEarphone.setThrottledClickListener(200L, FindHeadphonesClickListener(this, 1))
        IDeviceManager.get()
            .onSubscribeInstructionInfos(
                EarphoneID.GET_EARPHONE_FIND_STATE,
                this,
            ) {
                // Only EarphoneFindStatePackInfo payloads are valid here.
                it as EarphoneFindStatePackInfo
                // The fields store the latest reported flags, and both sides' views are redrawn
                // from them on every packet.
                leftFinding = it.isLeftFinding
                rightFinding = it.isRightFinding
                setLeftFindState(leftFinding)
                setRightFindState(rightFinding)
            }
    }

    /**
     * Selected state, a focused shadow and a hidden subtitle mark the side as finding, and the
     * title switches to the stop text. bringToFront runs on the animation and then on the icon, so
     * the icon ends up drawn above the animation.
     */
    fun setLeftFindState(state: Boolean) {
        binding.layoutLeftEarphone.isSelected = state
        binding.shadowLeft.setShadowFocused(state)
        binding.tvLeftTitle.isSelected = state
        binding.tvLeftSubtitle.setViewVisible(!state)
        if (state) {
            binding.tvLeftTitle.text = getStringRes(R.string.stop)
            binding.findHeadPhoneLeft.showView()
            binding.findHeadPhoneLeft.play()
            binding.findHeadPhoneLeft.bringToFront()
            binding.iconLeftEarphone.bringToFront()
        } else {
            // Turning off restores the earphone_left title and hides and stops the animation. The
            // subtitle is already visible again from the setViewVisible call above.
            binding.tvLeftTitle.text = getStringRes(R.string.earphone_left)
            binding.findHeadPhoneLeft.hideView()
            binding.findHeadPhoneLeft.stop()
        }
    }

    /**
     * Follows the same rules as setLeftFindState, applied to the right-side views and the
     * earphone_right title.
     */
    fun setRightFindState(state: Boolean) {
        binding.layoutRightEarphone.isSelected = state
        binding.shadowRight.setShadowFocused(state)
        binding.tvRightTitle.isSelected = state
        binding.tvRightSubtitle.setViewVisible(!state)
        if (state) {
            binding.tvRightTitle.text = getStringRes(R.string.stop)
            binding.findHeadPhoneRight.showView()
            binding.findHeadPhoneRight.play()
            binding.findHeadPhoneRight.bringToFront()
            binding.iconRightEarphone.bringToFront()
        } else {
            binding.tvRightTitle.text = getStringRes(R.string.earphone_right)
            binding.findHeadPhoneRight.hideView()
            binding.findHeadPhoneRight.stop()
        }
    }
}
