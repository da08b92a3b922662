/*
 * A debug screen that shows and changes logging switches and controls a LAN log-viewing server.
 * The labels and button states are not stored here; they are re-read from the shared singletons
 * ProviderApplicationInfo, HeadsetTtsDownlinkLogPolicy and RemoteLogViewer. That re-read happens
 * when listeners are attached and again on every resume, so changes made elsewhere appear when the
 * screen returns. Button taps go to LogcatMenuListener instances told apart by an index. Those
 * listeners can call parsePort and the sync methods, which are public for that reason.
 */
package com.galtavo.transaient.ui.test

import android.content.Context
import android.content.Intent
import android.view.View
import app.debug.logcat.ActivityTestLogcatInflater
import app.debug.logcat.LogcatMenuListener
import app.insets.WindowInsetsUtils.applyInsetPadding
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.insets.showToast
import app.loader.RemoteLogViewer
import com.galtavo.transaient.databinding.ActivityTestLogcatBinding
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.zenderex.atmosphere.headset.av.HeadsetTtsDownlinkLogPolicy

class TestLogcatActivity :
    BaseDataBindActivity<ActivityTestLogcatBinding>(ActivityTestLogcatInflater) {

    companion object {
        @JvmStatic
        fun launch(context: Context) {
            context.startActivity(Intent(context, TestLogcatActivity::class.java))
        }
    }

    override fun initView() {
        applyInsetPadding(binding.root)
        // This is only a default. While the server runs, syncLanServer replaces it with the live
        // port.
        binding.etRemoteLogPort.setText("18080")
    }

    override fun onResume() {
        // Syncing again here picks up switch or server changes made while the screen was in the
        // background.
        super.onResume()
        syncAppLogLabel()
        syncDiagLabels()
        syncLanServer()
    }

    override fun setListener() {
        syncAppLogLabel()
        syncDiagLabels()
        syncLanServer()
        // The index 0 to 4 is the only thing that tells the five shared-type listeners apart, so
        // each button must keep its own index.
        binding.btnToggleOutLog.setThrottledClickListener(200L, LogcatMenuListener(this, 0))
        binding.btnToggleHeadsetTtsLog.setThrottledClickListener(200L, LogcatMenuListener(this, 1))
        binding.btnRemoteLogStart.setThrottledClickListener(200L, LogcatMenuListener(this, 2))
        binding.btnRemoteLogStop.setThrottledClickListener(200L, LogcatMenuListener(this, 3))
        binding.btnRemoteLogApplyPort.setThrottledClickListener(200L, LogcatMenuListener(this, 4))
    }

    /**
     * The port is trimmed, then range-checked. For example, " 18080 " gives 18080. Both "80" and
     * "abc" show a toast and give null. Null text becomes "" and also fails.
     */
    fun parsePort(): Int? {
        val raw = binding.etRemoteLogPort.text?.toString()?.trim().orEmpty()
        val p = raw.toIntOrNull()
        if (p == null || p !in 1024..65535) {
            showToast("端口须为 1024–65535 的整数")
            return null
        }
        return p
    }

    /**
     * Both the button text and the explanation come from the single detailedLoggingEnabled flag,
     * so they always agree.
     */
    fun syncDiagLabels() {
        val detailed = HeadsetTtsDownlinkLogPolicy.detailedLoggingEnabled
        binding.btnToggleHeadsetTtsLog.text = if (detailed) {
            "WS到TWS细日志：开（点此关闭）"
        } else {
            "WS到TWS细日志：关（点此开启）"
        }
        binding.tvHeadsetTtsLogStatus.text = if (detailed) {
            "Debug默认全开；当前会记录每个 WS PCM、dispatcher、lane、sendPcmChunk、SPP/TWS 细节。"
        } else {
            "Release默认采样：保留首包、每64包、reqId切换、断句、回压、flush、异常、发送失败和统计摘要。"
        }
    }

    fun syncAppLogLabel() {
        val on = ProviderApplicationInfo.isOutLog
        binding.btnToggleOutLog.text =
            if (on) "isOutLog：开（点此关闭）" else "isOutLog：关（点此开启）"
        // Both reported values use the same isOutLog reading.
        binding.tvOutLogStatus.text =
            "业务日志开关 isOutLog=$on，TheRouter.isDebug=$on（仅当前进程，不持久化）"
    }

    fun syncLanServer() {
        val running = RemoteLogViewer.running
        val debugBuild = ProviderApplicationInfo.isDebug
        // Start and Stop are enabled as opposites, so only one of them can be tapped at a time.
        binding.btnRemoteLogStart.isEnabled = !running
        binding.btnRemoteLogStop.isEnabled = running
        binding.tvRemoteLogStatus.visibility = View.VISIBLE
        if (running) {
            binding.tvRemoteLogUrl.visibility = View.VISIBLE
            // The server state is read again here; it may have stopped in the meantime
            binding.tvRemoteLogUrl.text = if (!RemoteLogViewer.running) "" else buildString {
                val port = RemoteLogViewer.port
                val all = RemoteLogViewer.collectLocalAddresses()
                val primary = RemoteLogViewer.pickPrimaryIp(all)
                appendLine("说明：从电脑访问请用下方「局域网 IP」，不要使用 127.0.0.1。")
                appendLine("127.0.0.1 仅在手机本机浏览器调试有效。")
                appendLine()
                if (primary != null) {
                    // The interface name comes from the first entry whose IP matches the primary.
                    // It is left blank if that entry has none.
                    val name = all.firstOrNull { it.ip == primary }?.iface.orEmpty()
                    appendLine("【电脑 · 推荐地址】${if (name.isNotEmpty()) "（接口 $name）" else ""}")
                    appendLine("HTTP  首页：http://$primary:$port/")
                    appendLine("WS  日志流：ws://$primary:$port/logs")
                    val others = all.map { it.ip }.distinct().sorted().filter { it != primary }
                    if (others.isNotEmpty()) {
                        appendLine()
                        appendLine("其它本机 IPv4（连不上时可换试）：")
                        for (ip in others) {
                            // One IP can sit on several interfaces, and their names are joined
                            // with commas.
                            val names = all.filter { it.ip == ip }.joinToString(",") { it.iface }
                            appendLine("  · $ip${if (names.isNotEmpty()) " ($names)" else ""} → http://$ip:$port/")
                        }
                    }
                } else {
                    appendLine("【电脑】未能检测到可用的局域网 IPv4。")
                    appendLine("请开启 Wi\u2011Fi（与电脑同一局域网）、关闭仅蜂窝，或检查 VPN。")
                }
                appendLine()
                appendLine("【仅手机本机调试】")
                appendLine("HTTP  首页：http://127.0.0.1:$port/")
                appendLine("WS  日志流：ws://127.0.0.1:$port/logs")
                appendLine("端口：$port")
                appendLine()
                appendLine("【电脑与手机网段不一致时】")
                appendLine(
                    "若电脑 IP 与手机 IP 的网段不同（例如手机 10.192.35.x、电脑 10.192.110.x），直连 http://手机IP 可能不通，需企业网路由/VLAN 放行，或改用："
                )
                appendLine(
                    "1）USB 连接电脑后执行：adb reverse tcp:$port tcp:$port ，浏览器打开 http://127.0.0.1:$port/"
                )
                appendLine("2）手机开个人热点，电脑连热点后再用手机热点网段 IP 访问")
                appendLine("3）让 IT 将两端划入同一可互访网段")
            }
            // This overwrites any unsaved port the user typed, every time the screen resumes while
            // the server runs.
            binding.etRemoteLogPort.setText(RemoteLogViewer.port.toString())
            binding.btnRemoteLogStart.text = "局域网日志页 已开 (${RemoteLogViewer.port})"
            binding.btnRemoteLogStop.text = "局域网日志页 停止"
            // Debug builds get an extra note that tapping Stop will report that the server can't
            // be closed.
            binding.tvRemoteLogStatus.text =
                if (debugBuild) {
                    "状态：运行中（调试包下点「停止」会提示无法关闭，属预期）"
                } else {
                    "状态：运行中"
                }
        } else {
            // Hiding and clearing the URL text keeps stale addresses from a previous run off the
            // screen.
            binding.tvRemoteLogUrl.visibility = View.GONE
            binding.tvRemoteLogUrl.text = ""
            binding.btnRemoteLogStart.text = "局域网日志页 启动"
            binding.btnRemoteLogStop.text = "局域网日志页 停止"
            binding.tvRemoteLogStatus.text = "状态：已关闭（局域网日志服务未运行）"
        }
    }
}
