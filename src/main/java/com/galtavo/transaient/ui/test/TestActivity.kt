package com.galtavo.transaient.ui.test

import android.content.Intent
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.debug.logcat.AudioDetectTask
import app.debug.logcat.EmailLoginDebugListener
import app.insets.WindowInsetsUtils.applyInsetPadding
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.permission.DialogResultListener
import app.reflect.CompatUtils
import app.tws.BleController
import chat.note.PagReportRunnable
import com.blankj.utilcode.util.ToastUtils
import com.galtavo.entity.devices.TwsDeviceState
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.FragmentTestBinding
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.zenderex.atmosphere.headset.av.HeadsetTtsDownlinkLogPolicy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Debug screen that shows build and earphone link info and wires up test buttons.
 */
class TestActivity : BaseDataBindActivity<FragmentTestBinding>(FragmentTestBinding::inflate),
    DialogResultListener {

    private val refreshRunnable = AudioDetectTask(this, 3)
    private val helper = PagReportRunnable(1)

    companion object

    override fun onDestroy() {
        // Removes any refreshRunnable still pending on switchLanguage so it cannot run after the
        // activity is gone.
        binding.switchLanguage.removeCallbacks(refreshRunnable)
        super.onDestroy()
    }

    override fun initView() {
        applyInsetPadding(binding.root)
    }


    override fun setListener() {
        val info = ProviderApplicationInfo
        // Builds the multi-line key=value summary shown in tvDebugInfo.
        val builder = StringBuilder("createTime=2026-08-04 18:13:43\ncommit=938b3cd\ndevices=")
            .append(info.deviceId).append("\nchannel=").append(info.channel)
            .append("\nrelease=").append(info.release).append("\nrequest_id=")
            .append(ServiceHub.cacheInterface.getRequestId())
            .append("\nvCode=").append(info.vcode).append("\nvName=").append(info.vname)
            .append("\nisDebug=").append(info.isDebug).append("\nisOutLog=").append(info.isOutLog)
            .append("\nBT=")
        val state: TwsDeviceState = BleController.getTwsState()
        builder.append(BleController.getTwsState().btMac).append("\n耳机BLE(快照)=")
        val snapshot = CompatUtils.deviceStatusSnapshot(state)
        val bleTransport = snapshot.bleIsOn
        val sppConnected = snapshot.connectedViaSpp
        // SPP takes precedence over BLE when both are up, and neither gives 无. 可发指令 uses the same
        // order but reads 否 whenever canSendCommand is false.
        val commandChannel = if (sppConnected) "SPP" else if (bleTransport) "BLE" else "无"
        val canSend = if (!snapshot.canSendCommand) "否" else if (sppConnected) "是(SPP)" else "是(BLE)"
        // Blank BLE addresses print as - so the line is never empty.
        builder.append(snapshot.earphoneBle.ifBlank { "-" }).append("\n耳机BLE(上报)=")
            .append(snapshot.earphoneBleReported.ifBlank { "-" })
            .append("\n机型指令偏好=").append(snapshot.modelCommandPreference.name).append("\nSPP连接=")
            .append(sppConnected).append("\nBLE传输=").append(bleTransport).append("\n当前指令通道=")
            .append(commandChannel).append("\n指令链路=").append(snapshot.commandChain).append("\n可发指令=")
            .append(canSend).append("\n仓BLE=").append(BleController.getTwsState().caseBleMac).append("\n")
        binding.tvDebugInfo.text = builder.toString()
        // Every button uses a 200 ms throttle, so a double tap fires once.
        binding.btnTestLogcat.setThrottledClickListener(200L) {
            ServiceHub.getRouter().navigation(Router.MAIN_ACTIVITY_LOGCAT)
        }
        binding.btnHeadsetTtsDetailedLog.setThrottledClickListener(200L) {
            // Flips the global flag first, then sets the label and toast from the new value.
            val nextOn = !HeadsetTtsDownlinkLogPolicy.detailedLoggingEnabled
            HeadsetTtsDownlinkLogPolicy.detailedLoggingEnabled = nextOn
            binding.btnHeadsetTtsDetailedLog.text = if (nextOn) "WS到TWS细日志：开" else "WS到TWS细日志：关"
            "已${if (!nextOn) "关闭" else "开启"}了耳机TTS细日志".toast()
        }
        // The initial label mirrors the current flag, so the button reads correctly before any
        // tap.
        val detailedLoggingEnabled = HeadsetTtsDownlinkLogPolicy.detailedLoggingEnabled
        binding.btnHeadsetTtsDetailedLog.text = if (detailedLoggingEnabled) "WS到TWS细日志：开" else "WS到TWS细日志：关"
        // The switch state is set before its listener is attached, so restoring it does not fire
        // the listener.
        binding.switchEmailLoginDebug.isChecked = ServiceHub.cacheInterface.getEmailLoginDebugOverride()
        binding.switchEmailLoginDebug.setOnCheckedChangeListener(EmailLoginDebugListener())
        binding.noiseReductionMethod.setThrottledClickListener(200L) {
            // Opens only when isA2dp reports a Bluetooth headset; otherwise it shows a toast.
            if (NoiseReductionHeadsetActivity.isA2dp())
                startActivity(
                    Intent(this, NoiseReductionHeadsetActivity::class.java)
                )
            else
                "请先连接蓝牙耳机".toast()
        }
        binding.inspirationGuidanceBtn.setThrottledClickListener(200L) {
            if (RecordingActivity.isA2dp())
                startActivity(
                    Intent(this, RecordingActivity::class.java)
                )
            else
                "请先连接蓝牙耳机".toast()
        }
        binding.btnChildTranslate.setThrottledClickListener(200L) {
            // Toggles the service mode: 1 becomes 0, and anything else becomes 1.
            val defaultIndex = if (ServiceHub.webInterface.getServiceMode() == 1) 0 else 1
            extracted(defaultIndex)
            "服务器地址已切换".toast()
        }
        binding.btnNotifyAiCallRecordingKeyInstruction.setThrottledClickListener(200L) {
            // Sends the command string as-is over the BLE controller.
            BleController.instance.transportMessage("AT+DHZBTK")
        }
        binding.btnScreenRecord.setThrottledClickListener(200L) {
        }
        binding.btnPage.setThrottledClickListener(200L) {
        }
        binding.btnRecord.setThrottledClickListener(200L) {
            SmartRecordActivity.launch(this)
        }
        binding.btnXmind.setThrottledClickListener(200L) {
            XMindActivity.launch(this)
        }
        binding.btnSco.setThrottledClickListener(200L) {
            if (isSCO)
                startActivity(
                    Intent(this, ScoTestActivity::class.java)
                )
            else
                "请先连接蓝牙耳机".toast()
        }
        binding.btnBle.setThrottledClickListener(200L) {
            BleController.instance.enableScan(callback = null)
        }
        binding.btnWuqiRecordDebug.setThrottledClickListener(200L) { v ->
            val packet = TwsPacketFactory.createRecordingCommand(1)
            v.sendPacket(packet)
        }
        binding.btnSppRecordDownload.setThrottledClickListener(200L) { v ->
            v.sendPacket(BleController.instance.buildPacket(200, 200))
        }
        binding.btnYspfyAssetsPcmBroadcastTest.setThrottledClickListener(200L) {
            // Test playback runs on Dispatchers.IO, off the main thread; a false result only logs
            // that it is unsupported.
            lifecycleScope.launch(Dispatchers.IO) {
                val activity = "TestActivity"
                if (!BleController.instance.triggerYspfyCutFlashPlaybackForTest()) {
                    Log.d(
                        activity,
                        "不支持：loadFactoryBroadcastPcmAtResources 测试"
                    )
                }
            }
        }
        binding.btnThfyAssetsPcmBroadcastTest.setThrottledClickListener(200L) { v ->
            v.sendPacket(BleController.instance.buildPacket(202, 202))
        }
        binding.btnFactoryOpusBroadcastTest.setThrottledClickListener(200L) {
            // Refused while audio is playing, so the test never overlaps ongoing playback.
            if (AudioProvider.isPlaying()) {
                "正在播放音频，无法进行音频测试！".toast()
            } else {
                lifecycleScope.launch(Dispatchers.IO) {
                    val activity = "TestActivity"
                    if (!BleController.instance.triggerFactoryPcmOpusBroadcast()) {
                        Log.d(
                            activity,
                            "不支持：buildFactoryOpusFramesWithPrefixFromAsset 测试"
                        )
                    }
                }
            }
        }
        binding.btnVideoPcmAsrTest.setThrottledClickListener(200L) {
            AsrClient1.instance.startCloudWsPcmFlushTest(requestId = "test")
        }
        binding.btnBleDis.setThrottledClickListener(200L) { v ->
            BleController.instance.disable()
            Toast.makeText(v.context, "BLE disabled", Toast.LENGTH_SHORT).show()
        }
        binding.activatePopUpWindowBtn.setThrottledClickListener(200L) {
            CompatUtils.showWearAlphaWindowTestDelayed(this, 10)
        }
        binding.btnBleSet.setThrottledClickListener(200L) {
        }
        binding.btnForceSppFactoryAudio.setThrottledClickListener(200L) { v ->
            val activity = v.context as TestActivity
            DialogUtils.showTwoDialog(activity, "测试提醒", "是否执行SPP工厂音频测试？", activity)
        }
        binding.gps.setThrottledClickListener(200L) {
            GpsAccuracyMonitor.startMonitoring(this)
        }
        binding.switchLanguage.setThrottledClickListener(200L) {
            // Each entry pairs a source language (language) with a target (languageEn);
            // languageShow is the label shown in the dialog.
            val languageList =
                listOf(
                    LanguageInfo(
                        language = LanguageEnum.ZH_CN.name,
                        languageEn = LanguageEnum.EN_US.name,
                        languageShow = "中文-英文"
                    ),
                    LanguageInfo(
                        language = LanguageEnum.EN_US.name,
                        languageEn = LanguageEnum.ZH_CN.name,
                        languageShow = "英文-中文"
                    ),
                    LanguageInfo(
                        language = LanguageEnum.EN_US.name,
                        languageEn = LanguageEnum.JA_JP.name,
                        languageShow = "英文-日文"
                    ),
                    LanguageInfo(
                        language = LanguageEnum.JA_JP.name,
                        languageEn = LanguageEnum.EN_US.name,
                        languageShow = "日文-英文"
                    ),
                    LanguageInfo(
                        language = LanguageEnum.ZH_CN.name,
                        languageEn = LanguageEnum.JA_JP.name,
                        languageShow = "中文-日文"
                    ),
                    LanguageInfo(
                        language = LanguageEnum.JA_JP.name,
                        languageEn = LanguageEnum.ZH_CN.name,
                        languageShow = "日文-中文"
                    )
                )
            val activity = this
            val dialogFragment = LanguageSelectDialogFragment.newInstance(languageList)
            // Saves the chosen pair as source, target and display name, then the button shows the
            // new source.
            dialogFragment.setOnSubmitLanguage { language ->
                val languageType = LanguageTypeEnum.parse(language.language)
                val targetLanguageType = LanguageTypeEnum.parse(language.languageEn)
                ToastUtils.showShort("源语种：${language.language}\n目标：${language.languageEn}")
                ServiceHub.cacheInterface.setLanguage(languageType)
                ServiceHub.cacheInterface.setTargetLanguage(targetLanguageType)
                ServiceHub.cacheInterface.setLanguageName(language.languageShow)
                activity.binding.switchLanguage.text = "点击切换语言:${languageType.name}"
            }
            dialogFragment.show(activity.supportFragmentManager, "LanguageSelection")
        }
        // The initial label comes from the stored language; extracted re-applies the stored mode
        // so the server label matches it.
        binding.switchLanguage.text = "点击切换语言:${ServiceHub.cacheInterface.getLanguage().name}"
        extracted(ServiceHub.webInterface.getServiceMode())
        binding.btnTheme.setThrottledClickListener(200L) {
            ThemeMainActivity.launch(it.context)
        }
        binding.offline.setThrottledClickListener(200L) {
            OfflineAsrTestActivity.launch(it.context)
        }
    }

    /**
     * Sets the mode, then reads the URL back so the button shows the server actually in effect.
     */
    fun extracted(defaultIndex: Int) {
        val webInterface = ServiceHub.webInterface
        webInterface.setServiceMode(defaultIndex)
        val currentService = webInterface.getServiceUrl()
        binding.btnChildTranslate.text = "切换服务器地址:当前是：${currentService.name}"
    }

    override fun onDialogResult(apply: Boolean, data: Any?) {
        if (data == null || !apply || data !is String) return
    }


}
