/*
 * Shows a guide dialog for flash recording that the user cannot cancel, with two steps, looping
 * animations, and a record control that is swapped for a touch intercept until the microphone
 * permission is granted. onCreate builds the first step, wires the buttons and the record
 * control's listeners, and subscribes a note-save handler on the top activity. The first confirm
 * turns the same views into a second step about the earphone long-press key and starts a check in
 * the dialog's lifecycle scope. A later confirm opens the pending note, if one is set, and
 * dismisses. The step counter and the note to open live in the companion, so every instance shares
 * them.
 */
package com.galtavo.transaient.ui.flash_record.dialog

import android.content.Context
import android.os.Bundle
import android.view.MotionEvent
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import app.device.adaptation.AdaptationManager
import app.error.RequestHelper
import app.evvaza.ElneZoGuideCheck
import app.evvaza.ElneZoGuideClickListener
import app.evvaza.ElneZoGuideUiUpdater
import app.evvaza.ElneZoNoteSaveHandler
import app.evvaza.checkElneZoPermission
import app.insets.concealView
import app.insets.ResourceDisplayKt.getColor
import app.insets.hideView
import app.insets.setThrottledClickListener
import app.insets.showView
import app.permission.DialogResultListener
import app.permission.PermissionRequester
import app.reflect.CompatUtils
import app.lifecycle.LifecycleScopes
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AdaptScreenUtils
import com.blankj.utilcode.util.BarUtils
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneNoCallCustomKeyEventPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneCustomKeyEventActionValue
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneNoCallCustomKeyEventForLongPressedValue
import com.talrefen.base.R as BaseR
import com.galtavo.entity.event.NoteOperateEventType
import com.galtavo.entity.note.NoteInfo
import com.galtavo.string.R as StringR
import app.ble.notify.CoroutineErrorHandler
import com.galtavo.transaient.DispatchingLambda
import com.galtavo.transaient.ui.device.set.view.setSelectListener
import com.galtavo.transaient.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.LayoutDialogElneZoGuideBinding
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.base.BaseDialog
import com.gyf.immersionbar.ImmersionBar
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.atmosphere.skin.R as SkinR
import com.zenderex.flowbus.ApplicationScopeViewModelProvider
import com.zenderex.flowbus.EventBusCore
import kotlinx.coroutines.Dispatchers

class ElneZoGuideDialog(context: Context) : BaseDialog(context, BaseR.style.ViewerDialogBase), DialogResultListener {
    /**
     * Assigned in onCreate from the inflated layout; reading it earlier throws, as the property is
     * lateinit.
     */
    lateinit var binding: LayoutDialogElneZoGuideBinding
    /**
     * Used here only to test RECORD_AUDIO once, when the dialog is created.
     */
    val permissionRequester = PermissionRequester()
    var isInitial = true
    /** Whether the left long press is taken to be bound to flash record, as the switch shows it. */
    @JvmField var isReady = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LayoutDialogElneZoGuideBinding.bind(LayoutInflater.from(context).inflate(R.layout.layout_dialog_flash_record_guide, null, false))
        // Writes false to the cache flag as soon as the dialog is built, before the user acts, so
        // it is stored even if the dialog is closed at once with cancel.
        ServiceHub.getCacheInterface().saveWhetherToDisplayFlashingGuidance(false)


        setContentView(binding.root)
        applyFullColorBackground()
        // Taps on the backdrop and on the panel are taken and do nothing, so neither closes the
        // dialog nor reaches what lies below.
        binding.root.setThrottledClickListener(200L) { }
        binding.layoutDialogElneZoGuideBg.setThrottledClickListener(200L) { }
        // Cancel closes the dialog without reaching the second step and without opening any note.
        binding.cancel.setThrottledClickListener(200L) {
            dismiss()
        }

        binding.layoutDialogElneZoGuideButton.setThrottledClickListener(200L) {
            confirm()
        }
        binding.layoutDialogElneZoGuideIv.setRepeatCount(-1)
        binding.layoutDialogElneZoGuideIv.setPath("assets://pag/flashnotes_webp_bmp.pag")
        binding.layoutDialogElneZoGuideIv.play()
        binding.elneZoBg.setPath("assets://pag/Find_earphone.pag")
        binding.elneZoBg.setRepeatCount(-1)
        binding.elneZoBg.play()
        binding.elneZo.setStarAnimView(binding.starView)
        // The record control and the intercept exclude each other: without RECORD_AUDIO the
        // control is concealed and the intercept shown, so touches go to the permission request
        // instead of the control.
        if (!permissionRequester.hasPermission("android.permission.RECORD_AUDIO")) {
            binding.elneZo.concealView()
            binding.elneZoIntercept.showView()
        } else {
            binding.elneZo.showView()
            binding.elneZoIntercept.hideView()
        }

        // The drag, record-change and state-change listeners are all ElneZoGuideUiUpdater
        // instances on this dialog, told apart only by the second argument 0, 1 or 2.
        binding.elneZo.mDraggingListener = ElneZoGuideUiUpdater(this, 0)
        // A touch on the intercept asks for the microphone; every action is consumed, but the
        // request starts only on ACTION_DOWN.
        binding.elneZoIntercept.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                RequestHelper.launchDefault(LifecycleScopes.scopeOf(this)) { checkElneZoPermission() }
            }
            true
        }
        binding.elneZo.mChangeRecordEventListener = ElneZoGuideUiUpdater(this, 1)
        binding.elneZo.mChangeStateListener = ElneZoGuideUiUpdater(this, 2)

        // With both flags false, neither an outside touch nor the back key closes the dialog; only
        // cancel or the second confirm do.
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        // Listen for note operation events on the main thread while the top activity is started
        val topActivity = ActivityUtils.getTopActivity() as FragmentActivity
        // The cast needs the top activity to be a FragmentActivity, or it throws; the observer is
        // bound to that activity's lifecycle, not to this dialog's.
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java).observeEvent(
            topActivity,
            NoteOperateEventType::class.java.name,
            Lifecycle.State.STARTED,
            Dispatchers.Main.immediate,
            ElneZoNoteSaveHandler
        )

        // window!! throws if the dialog has no window; the value is only logged.
        val navBarVisible = BarUtils.isNavBarVisible(window!!)
        Log.e(
            "isNavigationAtBottom",
            "navBarVisible=$navBarVisible  s=" + ImmersionBar.isNavigationAtBottom(activity)
        )
        applyPanelInset(
            getColor(SkinR.color.colorbgcontainer, context),
            binding.layoutDialogElneZoGuideBg
        )
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun destroyLifecycle() {
        super.destroyLifecycle()
        binding.layoutDialogElneZoGuideIv.stop()
    }

    /**
     * Steps on the shared showCount. At 0 it turns the first step into the second in place,
     * reusing the same button, text views and animation view; at any other value it finishes.
     * Example: with a fresh count of 0, the first press shows the second step and sets the count
     * to 1, so the next press opens noteToOpen and dismisses.
     */
    fun confirm() {

        if (showCount == 0) {
            // Raised before the views change, so the next press on the same button takes the else
            // branch.
            ++showCount
            binding.recordContainer.hideView()
            binding.layoutDialogElneZoGuideButton.showView()
            binding.lastTipTv.hideView()

            binding.layoutDialogElneZoGuideButton.setText(CompatUtils.getStringRes(StringR.string.dialog_confirm))
            binding.layoutDialogFlashSpace2.layoutParams = (binding.layoutDialogFlashSpace2.layoutParams as LinearLayout.LayoutParams).apply {
                // Each length is turned into pixels separately before subtracting; at 2 px per pt
                // this gives 172 − 136 = 36 px.
                height = AdaptScreenUtils.pt2Px(86f) - AdaptScreenUtils.pt2Px(68f)
            }
            binding.flashTip1.text = CompatUtils.getStringRes(StringR.string.flash_key_tip_1)
            binding.flashTip2.text = CompatUtils.getStringRes(StringR.string.flash_key_tip_2)
            // Unlike the two fixed asset paths in onCreate, this path comes from the active
            // adaptation holder; play() then restarts the same view with the new file.
            binding.layoutDialogElneZoGuideIv.setPath(AdaptationManager.activeHolder.getAssetUrl("Touch_control.pag"))
            binding.layoutDialogElneZoGuideIv.play()

            binding.openLongClickToFlash.showView()
            binding.flashTip2.setTextAppearance(BaseR.style.subtitle_large)
            // Tap and select on the long-press switch both go to handlers bound to this dialog,
            // with taps throttled to one per 200 ms.
            binding.openLongClickToFlash.setThrottledClickListener(
                200L,
                ElneZoGuideClickListener(this, 2)
            )

            binding.openLongClickToFlash.setSelectListener(DispatchingLambda(this, 5))

            // The check runs in this dialog's lifecycle scope, and failures go to the app's
            // default CoroutineErrorHandler.
            RequestHelper.launchWithContext(
                LifecycleScopes.scopeOf(this),
                CoroutineErrorHandler(1),
                ElneZoGuideCheck(false, this)
            )
        } else {
            // Second press: open the pending note, if any, then close
            val note = noteToOpen
            // With no pending note the dialog just closes; noteToOpen is not cleared here, so the
            // same note can open again from a later dialog.
            if (note != null) {
                ServiceHub.getRouter().startNoteDetail(context, note)
            }
            dismiss()
        }
    }

    companion object {
        /**
         * Read only on the second confirm; shared by all instances and kept after dismiss.
         */
        var noteToOpen: NoteInfo? = null
        /**
         * Starts at 0 and is only ever raised in this class, so once one dialog has reached the
         * second step, the first confirm of any later dialog dismisses at once, unless something
         * else sets the count back.
         */
        var showCount: Int = 0

        // True when the left long press on the earphone is bound to flash recording
        suspend fun checkLongPressFlash(elneZoGuideDialog: ElneZoGuideDialog): Boolean {
            // first() throws NoSuchElementException when no event is LEFT_LONG_PRESS.
            val touchControls = IDeviceManager.get()
                .getCorrespondingToNoCallEvent(true)
                .filter { it.mTextOnHeadphones == EarphoneCustomKeyEventActionValue.LEFT_LONG_PRESS }
                .first()
                .mEarphoneNoCallCustomKeyEventPackInfoVm


            // A null view model or model yields false, and a model of another class makes the cast
            // throw. The result is true only when left_long_press equals FLASH's code; any other
            // stored value returns false.
            val earphoneNoCallCustomKeyEventPackInfo = touchControls?.model as EarphoneNoCallCustomKeyEventPackInfo?
            return earphoneNoCallCustomKeyEventPackInfo != null && earphoneNoCallCustomKeyEventPackInfo.left_long_press == EarphoneNoCallCustomKeyEventForLongPressedValue.FLASH.code
        }
    }



}
