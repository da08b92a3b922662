/*
 * A developer test screen that shows build and device details in one text block and wires a fixed
 * list of buttons to TestItemClickListener by their position. It also sets labels from the current
 * TTS log flag, language and service mode, and binds the email-login override checkbox to its
 * cached value. A server-label refresh runs once at setup through extracted.
 */
package com.galtavo.transaient.ui.test

import app.debug.logcat.AudioDetectTask
import app.debug.logcat.EmailLoginDebugListener
import app.debug.logcat.TestItemClickListener
import app.note.ui.ActivityCompanion
import app.insets.WindowInsetsUtils.applyInsetPadding
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.permission.DialogResultListener
import app.tws.BleController
import chat.note.PagReportRunnable
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.FragmentTestBinding
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.zenderex.atmosphere.headset.av.HeadsetTtsDownlinkLogPolicy

class TestActivity : BaseDataBindActivity<FragmentTestBinding>(FragmentTestBinding::inflate),
    DialogResultListener {

    @JvmField
    val refreshRunnable = AudioDetectTask(this, 3)
    @JvmField
    val helper = PagReportRunnable(1)

    companion object {
        @JvmField
        val companion = ActivityCompanion(TestActivity::class.java)
    }

    /**
     * Removes a pending refreshRunnable from switchLanguage's queue so it cannot run after the
     * activity is destroyed.
     */
    override fun onDestroy() {
        binding.switchLanguage.removeCallbacks(refreshRunnable)
        super.onDestroy()
    }

    /**
     * Pads the root view by the window insets so content clears the system bars.
     */
    override fun initView() {
        applyInsetPadding(binding.root)
    }


    override fun setListener() {
        val info = ProviderApplicationInfo
        // Builds the multi-line key=value summary shown in developmentInformation.
        val builder = StringBuilder("createTime=2026-08-04 18:13:43\ncommit=938b3cd\ndevices=")
            .append(info.deviceId).append("\nchannel=").append(info.channel)
            .append("\nrelease=").append(info.release).append("\nrequest_id=")
            .append(ServiceHub.cacheInterface.getRequestId())
            .append("\nvCode=").append(info.vcode).append("\nvName=").append(info.vname)
            .append("\nisDebug=").append(info.isDebug).append("\nisOutLog=").append(info.isOutLog)
            .append("\nBT=")
        // getTwsState() is read once per MAC, so the two addresses come from separate reads.
        builder.append(BleController.getTwsState().btMac)
            .append("\n仓BLE=").append(BleController.getTwsState().caseBleMac).append("\n")
        binding.developmentInformation.text = builder.toString()
        // Every entry uses a 200 ms throttle, so a double tap fires once; its index picks the
        // entry's action in TestItemClickListener.
        listOf(
            binding.btnTestLogcat, binding.btnXmind, binding.btnSco, binding.btnWuqiRecordDebug,
            binding.btnSppRecordDownload, binding.btnYspfyAssetsPcmBroadcastTest,
            binding.btnThfyAssetsPcmBroadcastTest, binding.btnFactoryOpusBroadcastTest,
            binding.btnVideoPcmAsrTest, binding.btnHeadsetTtsDetailedLog, binding.activatePopUpWindowBtn,
            binding.btnBleSet, binding.gps, binding.switchLanguage, binding.noiseReductionMethod,
            binding.inspirationGuidanceBtn, binding.btnChildTranslate, binding.btnScreenRecord,
            binding.btnPage, binding.btnRecord
        ).forEachIndexed { action, button ->
            button.setThrottledClickListener(200L, TestItemClickListener(this, action))
        }
        // The label reflects the flag as read at setup.
        val detailedLoggingEnabled = HeadsetTtsDownlinkLogPolicy.detailedLoggingEnabled
        binding.btnHeadsetTtsDetailedLog.text = if (detailedLoggingEnabled) "WS到TWS细日志：开" else "WS到TWS细日志：关"
        // isChecked is set before the listener is attached, so restoring the cached value does not
        // trigger EmailLoginDebugListener.
        binding.cbEmailLoginDebugOverride.isChecked = ServiceHub.cacheInterface.getEmailLoginDebugOverride()
        binding.cbEmailLoginDebugOverride.setOnCheckedChangeListener(EmailLoginDebugListener())
        binding.switchLanguage.text = "点击切换语言:${ServiceHub.cacheInterface.getLanguage().name}"
        // Passes the current mode back in, so this writes the same mode and only refreshes the
        // server label.
        extracted(ServiceHub.webInterface.serviceMode)
    }

    /**
     * Stores defaultIndex as serviceMode, then reads serviceUrl after that write, so the label
     * shows whatever serviceUrl reports after the change.
     */
    fun extracted(defaultIndex: Int) {
        val webInterface = ServiceHub.webInterface
        webInterface.serviceMode = defaultIndex
        val currentService = webInterface.serviceUrl
        binding.btnChildTranslate.text = "切换服务器地址:当前是：${currentService.name}"
    }

    /**
     * Returns early unless apply is true and data is a non-null String.
     */
    fun onDialogResult(apply: Boolean, data: Any?) {
        if (data == null || !apply || data !is String) return
    }


}
