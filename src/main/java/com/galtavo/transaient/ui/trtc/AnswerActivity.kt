/*
 * Incoming-call screen for a conference invite, opened with a "roomId" extra. initUiAdapter makes
 * the status bar transparent with dark icons, and initView adjusts the button row's bottom
 * spacing. setListener wires three throttled clicks: the toolbar and hang-up both launch a reject
 * request in the shared coroutine scope, and hang-on routes to the conference page. Every click
 * path ends in close().
 */
package com.galtavo.transaient.ui.trtc

import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.ActivityConferenceAnswerBinding
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.gyf.immersionbar.ImmersionBar
import com.zenderex.atmosphere.protocol.ann.ISetSystemWindow
import com.zenderex.atmosphere.router.link.JumpConfig
import com.zenderex.atmosphere.router.link.LinkBuilder
import app.conference.ui.RejectVideoRequestJob
import app.conference.ui.RejectVideoRequestWork
import app.insets.WindowInsetsUtils
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.error.RequestHelper
import app.screenrecord.ActivityFinisher

class AnswerActivity: BaseDataBindActivity<ActivityConferenceAnswerBinding>(ActivityConferenceAnswerBinding::inflate), ISetSystemWindow {
    /**
     * 关闭界面
     */
    private fun close(){
        // Every click handler calls this; ActivityFinisher.release is given the activity before
        // finish() ends it.
        ActivityFinisher.release(this)
        this.finish()
    }
    override fun initUiAdapter() {
        super.initUiAdapter()
        ImmersionBar //沉浸式
            .with(this).apply {
                // A colour of 0 is fully transparent ARGB, and the dark font keeps the status
                // icons readable on a light background.
                barParams.statusBarColor = 0
                barParams.statusBarDarkFont = true
                val toolbar = binding.toolbar
                if (toolbar != null) {
                    // titleBar keeps a fits type set earlier and pads the toolbar below the
                    // status bar.
                    titleBar(toolbar)
                }
            }
            .init()
    }

    override fun initView() {
        //取出来，手动修改底部距离
        val buttonlay = binding.activityConferenceAnswerBt
        WindowInsetsUtils.applyBottomMargin(this, buttonlay)

    }

    override fun setListener() {
        super.setListener()
        val toolbar = binding.toolbar
        // The 200 ms throttle stops a double tap from firing twice. A toolbar tap counts as a
        // decline: the roomId extra, which may be null, goes to RejectVideoRequestJob, and the
        // screen closes right after launching it without waiting for the result.
        toolbar.setThrottledClickListener(200L, onClickListener = {
            val roomId = intent.getStringExtra("roomId")
            RequestHelper.launchDefault(ServiceHub.getCoroutineScope()) { RejectVideoRequestJob(roomId).run() }
            close()
        })
        val hangOn = binding.activityConferenceAnswerHangOn
        // Accepting builds a router link to the conference page with the roomId and
        // show_share=false, starts it, then closes this screen.
        hangOn.setThrottledClickListener(200L, onClickListener = {
            val roomId = intent.getStringExtra("roomId")
            val interceptor = ServiceHub.getRouter()
            val builder = LinkBuilder.builder(this)
            val config = JumpConfig("transaient://com.dalsaria.earphone/conference")
            config.addParameter("roomId", roomId)
            config.addParameter("show_share", false)
            interceptor.startLauncher(builder.setJumpConfig(config))
            close()
        })
        val hangUp = binding.activityConferenceAnswerHangUp
        // Hang-up uses RejectVideoRequestWork rather than the Job used by the toolbar, and it also
        // closes as soon as the request is launched.
        hangUp.setThrottledClickListener(200L, onClickListener = {
            val roomId = intent.getStringExtra("roomId")
            RequestHelper.launchDefault(ServiceHub.getCoroutineScope()) { RejectVideoRequestWork(roomId).run() }
            close()
        })
    }
}
