/*
 * Shows a bottom dialog in which the user plays a locating sound in the left or right earphone,
 * one side per button. Tapping a side first checks the connection, then asks for consent to full
 * volume. If the user agrees, that side's animation and sound start at the music stream's maximum
 * volume. A shared 15-second timer stops both sides, and device find-state reports can override
 * the UI. The music volume read in onCreate is restored on dismiss, so onCreate must have run
 * before either playback or dismiss.
 */
package com.galtavo.transaient.ui.language

import android.content.Context
import android.media.AudioManager
import android.os.Bundle
import app.audio2.AudioControl
import app.error.launchWithContext
import app.device.adaptation.AdaptationManager
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineExceptionHandler
import app.insets.ResourceDisplayKt.getColor
import app.insets.ResourceDisplayKt.getDrawable
import app.insets.hideView
import app.insets.makeInvisible
import app.insets.setThrottledClickListener
import app.insets.setViewVisible
import app.insets.showView
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneFindStatePackInfo
import app.phonetic.PlayerProvider
import app.player.BluetoothUiHelper
import app.reflect.CompatUtils
import app.tip.TipPresenter
import com.blankj.utilcode.util.ActivityUtils
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.talrefen.base.R.style
import com.galtavo.string.R.string
import com.galtavo.transaient.databinding.DialogEarphoneCheckBinding
import com.galtavo.transaient.ui.base.BaseDialog
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.atmosphere.skin.R.color

/** The volume warning's answer: playing at full volume allowed, or not. */
interface EarSearchStartedCallback {
    fun onAllowed()
    fun onCanceled()
}

/**
 * The listener receives true when the confirm button is pressed; the shown code never passes
 * false.
 */
class EarphoneCheckDialog(context: Context, val title: String?, private val listener: ((Boolean) -> Any?)?) :
    BaseDialog(context, style.ViewerDialogBase) {
    lateinit var binding: DialogEarphoneCheckBinding
    private lateinit var player: AudioControl
    /**
     * Music-stream volume captured at the end of onCreate and written back in dismiss.
     */
    private var savedVolume = 0
    /**
     * Stream maximum that the selected side raises the volume to; it stays 0 until onCreate
     * finishes.
     */
    private var maxVolume = 0
    /**
     * Click handlers and the find-state subscription set these flags, not the state setters. They
     * decide whether a tap stops playback or asks to start it.
     */
    private var isLeftPlaying = false
    private var isRightPlaying = false
    private val soundUrl = "file:///android_asset/video/earphone_sound.wav"

    companion object {
        const val DEFAULT_FLAG = 0
    }
    /**
     * In milliseconds: after 15 seconds the stop runnable deselects both sides.
     */
    private val stopDelay = 15_000L
    /**
     * Both sides post and remove this runnable on findHeadPhoneLeft, so one pending timer serves
     * both. Selecting a side posts a new copy, and deselecting either side cancels any pending
     * copy.
     */
    private val stopRunnable = Runnable {
        setLeftEarphoneState(false)
        setRightEarphoneState(false)
        isLeftPlaying = false
        isRightPlaying = false
    }

    /**
     * Cancels the timer before the dialog goes, restores the saved music volume, then stops both
     * animations and deselects both sides, which also stops the player.
     */
    override fun dismiss() {
        binding.findHeadPhoneLeft.removeCallbacks(stopRunnable)
        super.dismiss()
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0)

        binding.findHeadPhoneLeft.stop()
        binding.findHeadPhoneRight.stop()

        setLeftEarphoneState(false)
        setRightEarphoneState(false)
    }

    /**
     * The confirm callback's Boolean picks the branch: true calls onAllowed and false calls
     * onCanceled.
     */
    private fun showVolumeWarning(onAllowed: EarSearchStartedCallback) {
        BluetoothUiHelper.createConfirmDialog(
            context,
            title = CompatUtils.getStringRes(string.volume_warning),
            message = CompatUtils.getStringRes(string.volume_warning_content),
            cancelText = CompatUtils.getStringRes(string.cancel),
            confirmText = CompatUtils.getStringRes(string.earphone_play_sound),
            onConfirm = { if (it) onAllowed.onAllowed() else onAllowed.onCanceled() },
        ).show()
    }


    /**
     * When no earphone is connected, a warning tip shows on the top activity if it is a
     * TipPresenter; otherwise nothing is shown. Either way it returns false.
     */
    private fun checkEarphoneConnected(): Boolean {
        if (!IDeviceManager.get().isEarphoneConnected()) {
            (ActivityUtils.getTopActivity() as? TipPresenter)
                ?.showWarningTip(window?.decorView!!, CompatUtils.getStringRes(string.disconnect_earphone))
            return false
        }
        return true
    }

    /**
     * Selecting raises the music volume to maxVolume, starts the looping animation and the sound
     * asset, and arms the 15-second stop. Deselecting restores the label, hides and stops the
     * animation, stops the player asynchronously and cancels the timer. The other side is left
     * untouched, so taps alone can select both sides at once.
     */
    private fun setLeftEarphoneState(selected: Boolean) {
        binding.layoutLeftEarphone.isSelected = selected
        binding.shadowLeft.setShadowFocused(selected)
        binding.tvLeftTitle.isSelected = selected
        binding.tvLeftSubtitle.setViewVisible(!selected)
        if (selected) {
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0)
            binding.tvLeftTitle.text = CompatUtils.getStringRes(string.stop)
            binding.findHeadPhoneLeft.showView()
            binding.findHeadPhoneLeft.play()
            // Raising the animation and then the icon keeps the icon drawn above the animation.
            binding.findHeadPhoneLeft.bringToFront()
            binding.iconLeftEarphone.bringToFront()
            player.pause()
            player.play(soundUrl)
            binding.findHeadPhoneLeft.postDelayed(stopRunnable, stopDelay)
        } else {
            binding.tvLeftTitle.text = CompatUtils.getStringRes(string.earphone_left)
            binding.findHeadPhoneLeft.hideView()
            binding.findHeadPhoneLeft.stop()
            player.stopAsync()
            binding.findHeadPhoneLeft.removeCallbacks(stopRunnable)
        }
    }

    /**
     * Mirrors the left-side setter with the right views, but uses the same left-view timer and
     * player.
     */
    private fun setRightEarphoneState(selected: Boolean) {
        binding.layoutRightEarphone.isSelected = selected
        binding.shadowRight.setShadowFocused(selected)
        binding.tvRightTitle.isSelected = selected
        binding.tvRightSubtitle.setViewVisible(!selected)
        if (selected) {
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0)
            binding.tvRightTitle.text = CompatUtils.getStringRes(string.stop)
            binding.findHeadPhoneRight.showView()
            binding.findHeadPhoneRight.play()
            binding.findHeadPhoneRight.bringToFront()
            binding.iconRightEarphone.bringToFront()
            player.start()
            player.play(soundUrl)
            binding.findHeadPhoneLeft.postDelayed(stopRunnable, stopDelay)
        } else {
            binding.tvRightTitle.text = CompatUtils.getStringRes(string.earphone_right)
            binding.findHeadPhoneRight.hideView()
            binding.findHeadPhoneRight.stop()
            player.stopAsync()
            binding.findHeadPhoneLeft.removeCallbacks(stopRunnable)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogEarphoneCheckBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Background and panel colors are applied before any listeners are attached.
        bgView.setBackgroundColor(getColor(color.dialog_full_color, null))
        applyPanelInset(
            getColor(color.colorbgcontainer, context),
            binding.dialogLanguageContainer
        )
        // Both animations load the same asset and stay invisible until a side is selected.
        binding.findHeadPhoneLeft.setPath("assets://pag/Find_earphone.pag")
        binding.findHeadPhoneLeft.setRepeatCount(-1)
        binding.findHeadPhoneLeft.makeInvisible()
        binding.findHeadPhoneRight.setPath("assets://pag/Find_earphone.pag")
        binding.findHeadPhoneRight.setRepeatCount(-1)
        binding.findHeadPhoneRight.makeInvisible()
        val adaptation = AdaptationManager.activeHolder
        adaptation.refreshConfig()
        binding.iconLeftEarphone.setImageDrawable(
            getDrawable(adaptation.colorScheme.earLeftIconResId, null)
        )
        adaptation.refreshConfig()
        binding.iconRightEarphone.setImageDrawable(
            getDrawable(adaptation.colorScheme.earRightIconResId, null)
        )
        // The activity hosting this dialog must implement PlayerProvider, or this cast throws.
        player = (activity as PlayerProvider).player

        // A tap outside the panel dismisses the dialog. The panel's empty listener consumes taps
        // inside it so they do not reach the root.
        binding.root.setThrottledClickListener(200L) {
            dismiss()
        }
        binding.dialogLanguageContainer.setThrottledClickListener(200L) {
        }

        binding.layoutSeekBarView.secondSeekBarView.bindTargetView(binding.dialogLanguageContainer)
        binding.layoutSeekBarView.secondSeekBarView.onHeightStopChangeListener = {
            dismiss()
        }

        // If the side is playing, the tap stops it. Otherwise the volume warning must be accepted
        // before playback starts; cancelling changes nothing.
        binding.layoutLeftEarphone.setThrottledClickListener(200L) {
            if (!checkEarphoneConnected()) return@setThrottledClickListener
            if (isLeftPlaying) {
                setLeftEarphoneState(false)
                isLeftPlaying = false
            } else {
                val onAllowed: EarSearchStartedCallback = object : EarSearchStartedCallback {
                    override fun onAllowed() {
                        setLeftEarphoneState(true)
                        isLeftPlaying = true
                    }

                    override fun onCanceled() {}
                }
                showVolumeWarning(onAllowed)
            }
        }
        binding.layoutRightEarphone.setThrottledClickListener(200L) {
            if (!checkEarphoneConnected()) return@setThrottledClickListener
            if (isRightPlaying) {
                setRightEarphoneState(false)
                isRightPlaying = false
            } else {
                val onAllowed: EarSearchStartedCallback = object : EarSearchStartedCallback {
                    override fun onAllowed() {
                        setRightEarphoneState(true)
                        isRightPlaying = true
                    }

                    override fun onCanceled() {}
                }
                showVolumeWarning(onAllowed)
            }
        }


        // Maps the device's find state to one flag: left finding gives 1, else right finding gives
        // 2, else DEFAULT_FLAG. Left wins when both report finding, so isLeftFinding and
        // isRightFinding both true yields 1: left selected, right deselected. Unlike taps, this
        // path never leaves both sides selected.
        IDeviceManager.get().onSubscribeInstructionInfos(EarphoneID.GET_EARPHONE_FIND_STATE, this) {
            when ((it as EarphoneFindStatePackInfo).let { state -> if (state.isLeftFinding) 1 else if (state.isRightFinding) 2 else DEFAULT_FLAG }.toByte()) {
                DEFAULT_FLAG.toByte() -> {
                    setLeftEarphoneState(false)
                    setRightEarphoneState(false)
                    isLeftPlaying = false
                    isRightPlaying = false
                }

                1.toByte() -> {
                    setLeftEarphoneState(true)
                    setRightEarphoneState(false)
                    isLeftPlaying = true
                    isRightPlaying = false
                }

                2.toByte() -> {
                    setLeftEarphoneState(false)
                    setRightEarphoneState(true)
                    isLeftPlaying = false
                    isRightPlaying = true
                }
            }
        }

        // Starts with both sides deselected; any exception in this block is swallowed by the empty
        // handler.
        lifecycleScope.launchWithContext(CoroutineExceptionHandler { _, _ -> }) {
            setLeftEarphoneState(false)
            setRightEarphoneState(false)
        }

        // A null title keeps the layout's default button text.
        if (title != null)
            binding.dialogLanguageConfirmButton.text = title

        // Reports true to the caller before closing; dismiss then restores the volume.
        binding.dialogLanguageConfirmButton.setThrottledClickListener(200L) {
            listener?.invoke(true)
            dismiss()
        }

        // Bluetooth SCO is stopped and switched off before any sound plays on the music stream.
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audioManager.stopBluetoothSco()
        audioManager.isBluetoothScoOn = false

        // Read last in onCreate, so the volume saved is the one in effect when the dialog opens,
        // before any side raises it.
        savedVolume =
            (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).getStreamVolume(
                AudioManager.STREAM_MUSIC
            )
        maxVolume =
            (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).getStreamMaxVolume(
                AudioManager.STREAM_MUSIC
            )
    }
}
