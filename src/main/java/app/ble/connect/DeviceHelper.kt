/*
 * Collects Bluetooth audio and device-setup helpers: a volume ratio formatter, two fixed
 * DeviceColor presets, merging of offline model paths into a JSON config file, MD5 checking of
 * files, a camera-gated selection dialog, and profile connection for a classic Bluetooth device.
 * connectAudioProfiles drives the Bluetooth path. It checks isDeviceConnected, then awaits
 * connectProfile for Headset and, if the device is still not connected, for A2DP, with each wait
 * capped at 3000 ms. The object keeps no state of its own. The config file on disk is the only
 * thing shared between calls of writeOfflineModelConfig.
 */
package app.ble.connect

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import app.player.BluetoothUiHelper
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.Utils
import com.galtavo.entity.offline.OfflinePackage
import com.galtavo.string.R as StringR
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.deviceadaptation.R
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.call_translation.WelnoVelPcmVolumeDialog
import com.galtavo.transaient.ui.chat.chat.dailog.SelectItemDialog
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import device.color.DeviceColor
import java.io.File
import kotlin.coroutines.resume
import kotlin.math.ln
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import unnamed.StringHelper

object DeviceHelper {


    /**
     * 百分比转 dBFS：20·log10(ratio)
     */
    fun formatVolume(ratio: Float): String {
        val defaultVolumeRatio = WelnoVelPcmVolumeDialog.defaultVolumeRatio
        // Converts the linear ratio to decibels as 20·ln(r)/ln(10). For example, 2.0 gives 6.02
        // and 0.5 gives -6.02. Zero or negative ratios, which have no logarithm, are shown as 0.0
        // dB.
        val dbGain = if (ratio > 0) 20.0 * ln(ratio.toDouble()) / ln(10.0) else 0.0
        // Both numbers are formatted with the default locale, so ratio 2.0 renders as ×2.00 and
        // about 6.0 dB, with the decimal separator following the device language.
        return "当前：×${"%.2f".format(ratio)}（约 ${"%.1f".format(dbGain)} dB）" }


    /**
     * 创建黑色主题设备颜色配置
     * @return 配置好的黑色主题 DeviceColor 对象
     */
    @JvmStatic
    fun createBlackTheme() = DeviceColor(
        "black",
        "black",
        "black",
        false,
        R.drawable.icon_earphone_left,
        R.drawable.icon_earphone_right,
        R.drawable.icon_device_black_alpha,
        R.drawable.icon_ble_device_default,
        R.drawable.img_device_wallpaper_default,
        R.drawable.icon_earphone_dark_connect,
        R.drawable.icon_earphone_disconnect,
        R.drawable.icon_earphone_case_dark_connect,
        R.drawable.icon_earphone_case_disconnect,
        R.drawable.icon_earphone_state_connect,
        R.drawable.icon_earphone_state_disconect,
        R.drawable.icon_earphonecase_state_connect,
        R.drawable.icon_earphonecase_state_disconnect,
        StringR.string.device_color_black_name,
    )

    /**
     * 创建白色主题设备颜色配置
     * @return 配置好的白色主题 DeviceColor 对象
     */
    @JvmStatic
    fun createWhiteTheme() = DeviceColor(
        "white",
        "white",
        "white",
        true,
        R.drawable.icon_earphone_left_white,
        R.drawable.icon_earphone_right_white,
        R.drawable.icon_device_white_alpha,
        R.drawable.icon_ble_device_default,
        R.drawable.img_device_wallpaper_default,
        R.drawable.icon_earphone_white_connect,
        R.drawable.icon_earphone_disconnect,
        R.drawable.icon_earphone_case_connect,
        R.drawable.icon_earphone_case_disconnect,
        R.drawable.icon_earphone_state_connect,
        R.drawable.icon_earphone_state_disconect,
        R.drawable.icon_earphonecase_state_connect,
        R.drawable.icon_earphonecase_state_disconnect,
        StringR.string.device_color_white_name,
    )

    /**
     * 写入离线语言配置文件。
     */
    fun writeOfflineModelConfig(sdcardPrefix: String, offlinePackageSetting: OfflinePackage) {
        // TextUtils.isEmpty treats both null and "" as empty, so a missing or blank file sends
        // control to the branch that starts a fresh object.
        val oldConfig = FileIOUtils.readFile2String(ServiceHub.getFile().getOfflineModelConfigPath())
        val modelConfigJson: JsonObject
        if (TextUtils.isEmpty(oldConfig)) {
            modelConfigJson = JsonObject()
            // Each setting becomes one entry keyed by modelName. A null settings list adds
            // nothing, so the file is then written as an empty object.
            offlinePackageSetting.settings?.forEach { nodes ->
                val json = JsonObject().apply {
                    // The prefix is joined by plain concatenation with no separator inserted, so
                    // it must already end where each relative path begins.
                    addProperty("encoderPath", sdcardPrefix + nodes.encoderPath)
                    addProperty("decoderPath", sdcardPrefix + nodes.decoderPath)
                    addProperty("sourcePath", sdcardPrefix + nodes.sourcePath)
                    addProperty("targetPath", sdcardPrefix + nodes.targetPath)
                    addProperty("vocabPath", sdcardPrefix + nodes.vocabPath)
                }
                // JsonObject.add replaces an existing member, so when two settings share a
                // modelName only the last one remains.
                modelConfigJson.add(nodes.modelName, json)
            }
        } else {
            // Existing entries are kept and new ones are merged in. A model already in the file
            // gets all five of its paths replaced.
            modelConfigJson = JsonParser.parseString(oldConfig).asJsonObject
            offlinePackageSetting.settings?.forEach { nodes ->
                val json = JsonObject().apply {
                    addProperty("encoderPath", sdcardPrefix + nodes.encoderPath)
                    addProperty("decoderPath", sdcardPrefix + nodes.decoderPath)
                    addProperty("sourcePath", sdcardPrefix + nodes.sourcePath)
                    addProperty("targetPath", sdcardPrefix + nodes.targetPath)
                    addProperty("vocabPath", sdcardPrefix + nodes.vocabPath)
                }
                modelConfigJson.add(nodes.modelName, json)
            }
        }
        try {
            // The third argument, false, overwrites instead of appending, so the merged object
            // becomes the whole new config.
            FileIOUtils.writeFileFromString(
                ServiceHub.getFile().getOfflineModelConfigPath(),
                modelConfigJson.toString(),
                false
            )
        } catch (e: Exception) {
            // Write errors are only printed, and the caller gets no signal of failure.
            e.printStackTrace()
        }
    }

    /**
     * Binds a profile proxy, asks it to connect the device, and suspends until that request has
     * been made, the service disconnects, or 3000 ms pass. It returns in every case and reports
     * outcomes only through logs.
     */
    suspend fun connectProfile(
        profile: Int,
        adapter: BluetoothAdapter,
        device: BluetoothDevice,
        context: Context,
        profileName: String,
        tag: String,
    ) {
        // withTimeoutOrNull yields Unit when the continuation resumes and null on timeout. The
        // timeout cancels the continuation, so a listener callback that arrives later finds it
        // inactive.
        val state = withTimeoutOrNull(3000L) {
            suspendCancellableCoroutine { cont ->
                adapter.getProfileProxy(context, object : BluetoothProfile.ServiceListener {
                    override fun onServiceConnected(p: Int, proxy: BluetoothProfile) {
                        // Callbacks for any other profile number are ignored and leave the wait
                        // running.
                        if (p != profile) return
                        try {
                            // connect(BluetoothDevice) is looked up on the proxy's runtime class
                            // and invoked reflectively. A missing method, denied access, or an
                            // exception from the call is caught and logged as a warning.
                            val raw = proxy.javaClass
                                .getMethod("connect", BluetoothDevice::class.java)
                                .invoke(proxy, device)
                            android.util.Log.d(tag, "[ClassicAudioProfile] $profileName connect returned=$raw")
                        } catch (e: Throwable) {
                            android.util.Log.w(tag, "[ClassicAudioProfile] $profileName connect failed: ${e.message}")
                        } finally {
                            // Resuming in finally lets the caller proceed whether connect returned
                            // or threw. The isActive check avoids resuming a continuation that was
                            // already resumed or cancelled by the timeout.
                            if (cont.isActive) cont.resume(Unit)
                            // The proxy is closed right after the request, even when the wait had
                            // already timed out, so each bound proxy is released.
                            adapter.closeProfileProxy(p, proxy)
                        }
                    }

                    override fun onServiceDisconnected(p: Int) {
                        // A service disconnect for this profile also ends the wait if it is still
                        // active, with no connect attempted.
                        if (p == profile && cont.isActive) cont.resume(Unit)
                    }
                }, profile)
            }
        }
        // Only the timeout is logged here, because the connect result or error was already logged
        // inside the listener.
        if (state == null) {
            android.util.Log.w(tag, "[ClassicAudioProfile] $profileName bind/connect wait timeout")
        }
    }
    /**
     * 对目标设备发起 Headset 连接，仍未连接时再发起 A2DP 连接。
     */
    suspend fun connectAudioProfiles(application: Application, device: BluetoothDevice,tag :String) {
        // Nothing is requested when the link and a Headset or A2DP connection are already reported
        // up.
        if (isDeviceConnected(device)) {
            return
        }
        // This only logs the case where the link is up but no audio profile counts as connected.
        // Execution continues either way.
        if (BluetoothUiHelper.isDeviceConnected(device)) {
            android.util.Log.d(tag, "[ClassicAudioProfile] ACL up but headset/a2dp down, request profiles mac=${device.address}")
        }
        val context: Context = application.applicationContext
        val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter
        // Without an adapter, or with Bluetooth turned off, the function returns silently and
        // requests no profile.
        if (adapter == null) {
            return
        }
        if (!adapter.isEnabled) {
            return
        }
        // Headset is tried first and awaited for at most about 3 s before the state is read again.
        connectProfile(BluetoothProfile.HEADSET, adapter, device, context, "headset",tag)
        // This check runs once the Headset request was made or timed out, so A2DP is requested
        // whenever neither profile is reported connected at that moment.
        if (!isDeviceConnected(device)) {
            connectProfile(BluetoothProfile.A2DP, adapter, device, context, "a2dp",tag)
        }
    }


    /**
     * Reads the BluetoothManager through the Utils.getApp() context, so no context argument is
     * needed. A null manager, address or adapter yields false.
     */
    fun isDeviceConnected(device: BluetoothDevice): Boolean {
        // runCatching with getOrDefault(false) turns any exception thrown by the Bluetooth calls
        // into false.
        return runCatching {
            val manager = Utils.getApp()
                .getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
                ?: return@runCatching false
            // The device's link must be up; then the adapter's Headset state is checked first and then A2DP.
            val address = device.address ?: return@runCatching false
            val adapter = manager.adapter ?: return@runCatching false
            if (!BluetoothUiHelper.isDeviceConnected(device)) {
                return@runCatching false
            }
            
            // 检查 Headset 连接
            if (adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED) {
                return@runCatching true
            }
            
            // 检查 A2DP 连接
            return@runCatching adapter.getProfileConnectionState(BluetoothProfile.A2DP) == BluetoothProfile.STATE_CONNECTED
        }.getOrDefault(false)
    }


    /**
     * Returns a SelectItemDialog, or null when the device reports no camera of any kind. In that
     * case update has already been called with 2 before the return, so callers must handle the
     * null result.
     */
    fun createSelectItemDialog(context: Context,title:String, update: (Int) -> Unit):SelectItemDialog?{
        // 检查设备是否有相机功能
        val packageManager = context.packageManager
        // A null packageManager counts as no camera.
        val hasCameraFeature = packageManager?.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY) ?: false
        if (!hasCameraFeature) {
            // 如果设备没有相机功能，直接以 2 回调
            update(2)
            return null
        }
        return SelectItemDialog(context,title,update)
    }

    /**
     * 验证文件的MD5哈希值是否匹配
     *
     * @param filePath 文件路径
     * @param expectedMd5 期望的MD5哈希值
     * @return 如果MD5匹配返回true，否则返回false
     */
    fun verifyFileMd5(filePath: String?, expectedMd5: String?): Boolean {
        // The path is logged before it is validated, so null and empty paths are logged too.
        StringHelper.logError("文件路径: ", filePath, "OfflinePackage")

        // 检查文件路径是否有效
        if (filePath.isNullOrEmpty() || expectedMd5.isNullOrEmpty()) {
            // A null or empty path or expected hash returns false, the same result as a mismatch.
            Log.w("OfflinePackage", "文件路径或MD5值为空，跳过验证")
            return false
        }

        val file = File(filePath)
        // A missing file returns false before any hash is computed.
        if (!file.exists()) {
            Log.e("OfflinePackage", "文件不存在: $filePath")
            return false
        }

        // Hashing errors are logged and return false, so callers cannot tell a read error from a
        // mismatch.
        return try {
            // 计算文件的实际MD5值
            val actualMd5 = com.blankj.utilcode.util.FileUtils.getFileMD5ToString(filePath)
            Log.i("OfflinePackage", "期望MD5: $expectedMd5")
            Log.i("OfflinePackage", "实际MD5: $actualMd5")
            // 忽略大小写进行MD5值比较
            actualMd5.equals(expectedMd5, ignoreCase = true)
        } catch (e: Exception) {
            Log.e("OfflinePackage", "计算MD5时发生错误", e)
            false
        }
    }


}
