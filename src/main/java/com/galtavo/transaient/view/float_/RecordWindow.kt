/*
 * Keeps at most one floating record window in a static companion field and hands speech results,
 * trial notices and time-exhausted notices to it. startRecordWindow asks for floating-window
 * permission, then builds either the audio-transcription or the simultaneous-interpretation
 * subclass for the scene type and shows it. Each subclass supplies its own content view, which
 * initFloatView places inside the shared layout. Tapping the window shows or hides a close/enlarge
 * area that hides itself after three seconds. When the trial label is visible, a tap instead opens
 * the matching page and closes the window.
 */
package com.galtavo.transaient.view.float_

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.util.Log
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.galtavo.entity.ann.SceneType
import com.galtavo.string.R.string
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.R
import com.galtavo.transaient.TranslateExt
import com.galtavo.transaient.databinding.WindowsReccordBinding
import com.galtavo.transaient.ext.getPt
import com.galtavo.transaient.ext.gone
import com.galtavo.transaient.ext.isVisibility
import com.galtavo.transaient.ext.onClick
import com.galtavo.transaient.ext.visible
import com.galtavo.transaient.proider.net.websockt.bean.AsrResultBeanVm
import com.galtavo.transaient.proider.net.websockt.bean.StreamSpeechResultBeanVm
import com.galtavo.transaient.proider.router.RouterInterceptor
import com.galtavo.transaient.ui.base.BaseDialog
import com.galtavo.transaient.ui.dialog.ConfirmDialog
import com.zenderex.atmosphere.protocol.ann.IWindowsOperateActivity
import com.xuexiang.xfloatview.f_2
import floatpermission.FloatPermissionResult
import floatpermission.XFloatPermissionHelper

abstract class RecordWindow(context: Context?) : f_2(context) {
    /**
     * Assigned in initFloatView; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: WindowsReccordBinding
    /**
     * Set by startRecordWindow after construction; extracted1 uses it to pick a route, and when it
     * is null no page opens but the window is still dismissed.
     */
    var mSceneType: SceneType? = null

    companion object {
        /**
         * Holds the single shared window; each successful start overwrites this reference.
         */
        @SuppressLint("StaticFieldLeak")
        private var mRecordWindow: f_2? = null
        fun startRecordWindow(context: Context, mSceneType: SceneType, msg: String): Boolean {
            // The prompter is registered again on every call, before the permission request. It
            // shows a confirm dialog and passes the user's yes/no choice to confirmResult.
            XFloatPermissionHelper.getInstance().setIPermissionApplyPrompter {
                    sourceContext, permissions, permissionResult ->
                val baseDialog: BaseDialog = ConfirmDialog.start(context, TranslateExt.getTranslate(string.request_permission_using_floating_window_c85f82),permissions, TranslateExt.getTranslate(string.ignore), TranslateExt.getTranslate(string.go_on_5e213d)) { confirm ->
                    (permissionResult as FloatPermissionResult).confirmResult(confirm)
                }
                baseDialog.show()
                baseDialog
            }
            // A null result is the only path that builds and shows a window and returns true; any
            // other result returns false and shows nothing.
            if (XFloatPermissionHelper.getInstance().applyFloatWindowPermission(context) == null) {
                if(mSceneType==SceneType.RecordingTranscription) {
                    // msg and mSceneType are set on the new instance before show() is called
                    // below.
                    mRecordWindow = AudioTranscriptionWindows(context)
                    (mRecordWindow as AudioTranscriptionWindows).msg = msg
                    (mRecordWindow as AudioTranscriptionWindows).mSceneType=mSceneType
                    Log.e("startRecordWindow", "startRecordWindow: msg="+msg )
                }else if(mSceneType==SceneType.SimultaneousInterpretation){
                    mRecordWindow = SimultaneousInterpretationWindows(context)
                    (mRecordWindow as SimultaneousInterpretationWindows).msg = msg
                    (mRecordWindow as SimultaneousInterpretationWindows).mSceneType=mSceneType
                }
                mRecordWindow?.show()
                return true
            }
            return false
        }

        fun dismissRecordWindow() {
            // Clearing the reference afterwards turns later forwarding calls and
            // isShowRecordWindow into no-ops; a second call does nothing.
            mRecordWindow?.dismiss()
            mRecordWindow = null
        }

        fun isShowRecordWindow(): Boolean {
            // False when there is no window, no root view, or a root view that is not attached.
            return mRecordWindow?.floatRootView?.isAttachedToWindow ?: false
        }

        /**
        语音转写结果
         */
        fun onAsrNext(result: AsrResultBeanVm) {
            // Results are forwarded only while the window is attached. The as? cast quietly drops
            // an ASR result if the current window is the interpretation subclass.
            if (mRecordWindow?.floatRootView?.isAttachedToWindow == true) {
               (mRecordWindow as? AudioTranscriptionWindows)?.onAsrNext(result)
            }
        }

        /**
        同声传译结果
         */
        fun onSimultaneousInterpretationResult(ext: StreamSpeechResultBeanVm) {
            if (mRecordWindow?.floatRootView?.isAttachedToWindow == true) {
              (mRecordWindow as? SimultaneousInterpretationWindows)?.onSimultaneousInterpretationResult(ext)
            }
        }

        fun showTryAndSee() {
            Log.e("showTryAndSee", "showTryAndSee: 是否显示弹窗：" + mRecordWindow?.toString())
            // Does nothing when no window exists; only the two known subclasses are handled.
            if (mRecordWindow is AudioTranscriptionWindows) {
                (mRecordWindow as? AudioTranscriptionWindows)?.showTryAndSee()
            } else if (mRecordWindow is SimultaneousInterpretationWindows) {
                (mRecordWindow as? SimultaneousInterpretationWindows)?.showTryAndSee()
            }

        }
        fun theDurationHasBeenExhausted() {
            Log.e("showTryAndSee", "showTryAndSee: 是否显示弹窗：" + mRecordWindow?.toString())
            if (mRecordWindow is AudioTranscriptionWindows) {
                (mRecordWindow as? AudioTranscriptionWindows)?.theDurationHasBeenExhausted()
            } else if (mRecordWindow is SimultaneousInterpretationWindows) {
                (mRecordWindow as? SimultaneousInterpretationWindows)?.theDurationHasBeenExhausted()
            }
        }
    }

    /** 操作区隐藏延迟处理runnable  */
    private val runnable = Runnable { disOperate() }
    override fun getLayoutId(): Int {
        return R.layout.windows_reccord
    }

    override fun initFloatView() {
        // Binding must come before addView below, because the content container is reached through
        // it.
        binding = WindowsReccordBinding.bind(mFloatRootView)
        positioning()
        binding.recordWindowsContent.addView(getContentView(context))


    }

    abstract fun getContentView(context: Context):View

    override fun initListener() {
        binding.run {
            // Removing the pending runnable stops disOperate from running later against a
            // dismissed window's views.
            recordWindowsCloseTv.onClick {
                dismissRecordWindow()
                ThreadUtils.getMainHandler().removeCallbacks(runnable)
            }
            recordWindowsOnTrialTv.onClick { extracted1() }
            recordWindowsAmplifyTv.onClick { extracted1() }

            // A tap on the whole window acts like the enlarge button while the trial label is
            // visible; otherwise it toggles the operation area.
            setOnFloatViewClickListener {
                if (isTryAndSee) {
                    extracted1()
                } else {
                    extracted()
                }
            }
            recordWindowsOnTrialTv.setOnTouchListener { view, event -> onTouch(view, event) }
        }


    }

    /** 应用不在前台或顶部页面不是对应操作页时，打开对应页面并关闭悬浮窗 */
    private fun extracted1() {
        // When the app is in the foreground with an IWindowsOperateActivity on top, nothing
        // happens and the window stays open.
        if (!AppUtils.isAppForeground() || ActivityUtils.getTopActivity() !is IWindowsOperateActivity) {
            if (mSceneType == SceneType.RecordingTranscription) {
                val interceptor: RouterInterceptor = ServiceHub.getRouter()
                val app: Application = Utils.getApp()
                interceptor.startLauncher(app, "transaient://com.dalsaria.earphone/audio_transcription")
            } else if (mSceneType == SceneType.SimultaneousInterpretation) {
                val interceptor: RouterInterceptor = ServiceHub.getRouter()
                val app: Application = Utils.getApp()
                interceptor.startLauncher(app, "transaient://com.dalsaria.earphone/voice_transcription")
            }
            // Runs after the launch, or with no launch at all when the scene type matches neither
            // case.
            dismissRecordWindow()
        }
    }


    override fun canMoveOrTouch(): Boolean {
        return true
    }

    override fun isAdsorbView(): Boolean {
        return false
    }

    /**
     * Starts true, so the first tap on the window calls disOperate.
     */
    private var isShowOperate = true

    private fun positioning() {
        val x = getPt(10)
        val y = statusBarHeight
        initFloatViewPosition(x, y)
        // Subtracting getPt(20) covers the getPt(10) left offset plus an equal right gap, as long
        // as getPt(20) is twice getPt(10).
        val width = ScreenUtils.getScreenWidth() - getPt(20)
        val height = getPt(130)
        setWindowManagerParams(x, y, width, height)
        // Applies the position and size set above to the window.
        refresh()
    }

    open fun showOperate() {
        isShowOperate = true
        binding.recordWindowsCloseTv.visible()
        binding.recordWindowsAmplifyTv.visible()
        //隐藏延迟
        ThreadUtils.getMainHandler().removeCallbacks(runnable)
        ThreadUtils.runOnUiThreadDelayed(runnable, 3000)
    }

    open fun disOperate() {
        isShowOperate = false
        binding.recordWindowsCloseTv.gone()
        binding.recordWindowsAmplifyTv.gone()
    }

    /** 切换操作区的显示与隐藏 */
    fun extracted() {
        if (isShowOperate) {
            disOperate()
        } else {
            showOperate()
        }
    }

    /**
     * Read from the label's visibility rather than from a flag, so anything that shows the label
     * also changes what a window tap does.
     */
    val isTryAndSee: Boolean
        get() = binding.recordWindowsOnTrialTv.isVisibility

    /**
     * After this, window taps open the operation page instead of toggling the buttons.
     */
    open fun showTryAndSee() {
        binding.recordWindowsCloseTv.gone()
        binding.recordWindowsAmplifyTv.gone()
        binding.recordWindowsOnTrialTv.visible()
    }
    open fun theDurationHasBeenExhausted() {
        binding.recordWindowsCloseTv.gone()
        binding.recordWindowsAmplifyTv.gone()
        binding.recordWindowsOnTrialTv.visible()
        // Same layout as showTryAndSee, but the label text is replaced with the translated
        // time-exhausted message.
        binding.recordWindowsOnTrialTv.text=   TranslateExt.getTranslate(string.membership_time_has_been_exhausted_66cde1)
    }
}
