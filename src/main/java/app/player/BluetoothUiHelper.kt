/*
 * Gathers static helpers for downloading and center-cropping images, building the app's confirm,
 * tip and edit dialogs, showing single-instance save dialogs, checking Bluetooth connection state
 * and turning a BluetoothDevice into a DevicesInfoBean, plus a lazily created shared instance. The
 * instance implements several listener and provider interfaces: its cache getters forward each
 * call to ServiceHub.getCacheInterface(), its loading-dialog methods create and update a
 * TranslateLoadingDialog, and most other overrides have empty bodies. The two save-dialog helpers
 * remember the current dialog through a WeakReference kept on the dialog class and clear it on
 * dismiss. The image loader does blocking network I/O; on Android's main thread the network call
 * is rejected, and its catch turns that into null.
 */
package app.player

import logging.DebugLogger

import android.annotation.SuppressLint
import android.app.Dialog
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.text.TextUtils

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat
import com.dalsaria.aw01.services.bluetooth.core.listener.IBluetoothGlobalConnectChangedListener
import com.galtavo.entity.devices.DevicesInfoBean
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.dialog.ConfirmDialog
import com.galtavo.transaient.ui.dialog.ConfirmMessageDialog
import com.galtavo.transaient.ui.dialog.ConfirmTipDialog
import com.galtavo.transaient.ui.dialog.EditInfoDialog
import com.galtavo.transaient.ui.main_offline.dialog.OfflineTranscriptionConfirmSaveDialog
import com.galtavo.transaient.ui.note.dialog.ConfirmSaveDialog
import com.galtavo.transaient.ui.note.dialog.TranslateLoadingDialog
import com.hjq.permissions.permission.base.IPermission
import com.zenderex.atmosphere.protocol.IAppInterface
import com.zenderex.loading.dialog.LoadingDialog

import java.io.BufferedInputStream
import java.lang.ref.WeakReference
import java.lang.reflect.GenericArrayType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import java.net.HttpURLConnection
import java.net.URL
import java.nio.FloatBuffer
import java.security.MessageDigest
import java.util.Locale

import kotlin.coroutines.resume
import kotlin.math.max
import kotlin.math.roundToInt

import app.permission.ActivityCallback
import app.phonetic.DispatchRunnable
import app.earphone.EarphoneCache
import app.loading.LoadingDialogProvider
import app.reflect.CompatUtils
import app.audio2.PlayerListener

/**
 * 蓝牙、对话框等工具方法的集合，同时实现多个回调接口（多数为空实现）
 */
class BluetoothUiHelper() : PlayerListener,
    IBluetoothGlobalConnectChangedListener, EarphoneCache, LoadingDialogProvider, DebugLogger {

    /**
     * Both arguments are ignored, so this builds the same object as the no-arg constructor.
     */
    constructor(newConfig: Configuration, type: Int) : this()

    companion object {

        // Read and written by getInstance's double-checked locking; @Volatile makes a newly
        // assigned instance visible to other threads. It is a public field, so code outside
        // getInstance can also replace or clear it.
        @JvmField
        @Volatile
        var instance: BluetoothUiHelper? = null

        @JvmField
        var loadingDialog: LoadingDialog? = null

        // ================== 图片处理相关 ==================

        /**
         * 从URL下载图片并转换为Drawable
         * @param url 图片URL
         * @param targetWidth 目标宽度，0表示不缩放
         * @param targetHeight 目标高度，0表示不缩放
         * @return 成功时返回BitmapDrawable，失败时返回null
         */
        @JvmStatic
        fun loadDrawableFromUrl(url: String, targetWidth: Int, targetHeight: Int): BitmapDrawable? {
            // Kept outside the try so the finally block can disconnect even when a later step
            // throws.
            var connection: HttpURLConnection? = null
            return try {
                val conn = URL(url).openConnection() as HttpURLConnection
                connection = conn
                conn.connect()
                val code = conn.responseCode
                // Any non-2xx status returns null before any bytes are read; the finally block
                // still disconnects.
                if (code !in 200..299) return null
                // If the stream cannot be decoded, the bitmap is null and the next line throws,
                // which the catch turns into a null result.
                var bitmap = BufferedInputStream(conn.inputStream).use { BitmapFactory.decodeStream(it) }
                if (targetWidth > 0 && targetHeight > 0 && (bitmap.width != targetWidth || bitmap.height != targetHeight)) {
                    val widthScaleFactor = targetWidth / bitmap.width.toFloat()
                    val heightScaleFactor = targetHeight / bitmap.height.toFloat()
                    // Taking the larger factor makes the scaled bitmap cover the target in both
                    // dimensions. For example, 400x200 scaled to 100x100 gives factors 0.25 and
                    // 0.5, so the scale is 0.5 and the result is 200x100.
                    val scale = max(heightScaleFactor, widthScaleFactor)
                    val outWidth = (bitmap.width * scale).roundToInt()
                    val outHeight = (bitmap.height * scale).roundToInt()
                    bitmap = Bitmap.createScaledBitmap(bitmap, outWidth, outHeight, true)
                    // Half the overshoot on each axis centers the crop. In the 200x100 example dx
                    // is 50 and dy is 0, so the middle 100x100 is kept.
                    val dx = (outWidth - targetWidth) / 2
                    val dy = (outHeight - targetHeight) / 2
                    bitmap = Bitmap.createBitmap(bitmap, dx, dy, targetWidth, targetHeight)
                }
                // Resources come from the application context, so density follows the app and not
                // any particular activity.
                BitmapDrawable(Utils.getApp().resources, bitmap)
            } catch (e: Throwable) {
                // Every failure is swallowed here, including network, decode and scaling errors,
                // and the caller receives null.
                e.printStackTrace()
                null
            } finally {
                connection?.disconnect()
            }
        }

        // ================== 语言处理相关 ==================

        @JvmStatic
        fun createChineseLanguage(): com.galtavo.entity.audio.LanguageBean = app.player.createChineseLanguage()

        @JvmStatic
        fun createEnglishLanguage(): com.galtavo.entity.audio.LanguageBean = app.player.createEnglishLanguage()

        // ================== URL处理相关 ==================

        /**
         * 规范化URL，当前原样返回
         * @param rawPlayUrl 原始播放URL
         * @return 处理后的URL
         */
        @JvmStatic
        fun normalizeUrl(rawPlayUrl: String): String {
            val url = rawPlayUrl
            var out = url
            val uri = Uri.parse(out)
            if ((uri == null || (uri.scheme != null && !"file".equals(uri.scheme) && !"content".equals(uri.scheme, true) && !uri.toString()
                    .startsWith("/"))) && !TextUtils.isEmpty(out)
            ) {
                out.endsWith("m3u8")
            }
            // out is never reassigned, so the input string is returned whatever the condition
            // decided.
            return out
        }

        // ================== 权限处理相关 ==================

        /**
         * 权限检查结果处理：无权限时返回 0，有权限满足 t(activity) 时返回 1，否则返回 2
         * @param permissionList 权限列表
         * @param iPermissionList 需要检查的权限列表
         * @param listener 权限检查后的回调
         */
        @JvmStatic
        fun resumePermissionCheck(
            permissionList: ArrayList<*>,
            iPermissionList: ArrayList<*>,
            listener: ActivityCallback?
        ) {
            // With no listener the continuation is never resumed.
            if (listener == null) return
            val callback = listener
            val mode = callback.mode
            val activity = callback.activity
            val continuation = callback.continuation
            // Both branches test the same conditions, so the resumed value depends only on
            // iPermissionList. It is 0 when the list is empty, 1 when any entry reports
            // do-not-ask-again for the activity, and 2 otherwise.
            when (mode) {
                0 -> if (iPermissionList.isEmpty()) {
                    continuation.resume(0)
                } else if (iPermissionList.any { (it as IPermission).isDoNotAskAgainPermission(activity) }) {
                    continuation.resume(1)
                } else {
                    continuation.resume(2)
                }

                else -> if (iPermissionList.isEmpty()) {
                    continuation.resume(0)
                } else if (iPermissionList.any { (it as IPermission).isDoNotAskAgainPermission(activity) }) {
                    continuation.resume(1)
                } else {
                    continuation.resume(2)
                }
            }
        }

        // ================== 对话框相关 ==================

        /**
         * 创建确认消息对话框
         */
        @JvmStatic
        fun createConfirmMessageDialog(
            context: Context,
            title: String,
            message: String? = "",
            cancelButton: String? = null,
            showEditText: Boolean? = true,
            singleLine: Boolean? = false,
            hint: String? = null,
            maxEditLength: Int? = null,
            onSubmit: ((Boolean) -> Unit)? = null
        ): ConfirmMessageDialog {
            // Defaults from the signature are used as given. mask in the WithDefaults variant is
            // not read; every argument is passed through explicitly.
            return ConfirmMessageDialog(
                context,
                title,
                message,
                cancelButton,
                showEditText, singleLine,
                hint,
                maxEditLength,
                onSubmit
            )
        }

        /** createConfirmMessageDialog as the decompiled callers call it, with the mask of the defaults they leave out. */
        @JvmStatic
        fun createConfirmMessageDialogWithDefaults(
            context: Context, title: String, message: String?, cancelButton: String?, showEditText: Boolean?,
            singleLine: Boolean?, hint: String?, maxEditLength: Int?, onSubmit: ((Boolean) -> Unit)?, mask: Int
        ): ConfirmMessageDialog =
            createConfirmMessageDialog(context, title, message, cancelButton, showEditText, singleLine, hint, maxEditLength, onSubmit)

        /**
         * 创建确认提示对话框
         */
        @JvmStatic
        fun createConfirmTipDialog(
            context: Context,
            title: String,
            message: String?,
            confirmText: String?
        ): ConfirmTipDialog {
            return ConfirmTipDialog(context, title, message, confirmText)
        }

        /**
         * 创建确认对话框
         */
        @JvmStatic
        fun createConfirmDialog(
            context: Context,
            title: String,
            message: String? = "",
            confirmText: String? = null,
            cancelText: String? = null,
            onConfirm: ((Boolean) -> Unit)? = null,
        ): ConfirmDialog {
            // The sixth ConfirmDialog argument is always null here; only onConfirm is forwarded as
            // a callback.
            return ConfirmDialog(context, title, message, confirmText, cancelText, null, onConfirm)
        }

        /**
         * 创建编辑信息对话框（不指定第五个参数）
         */
        @JvmStatic
        fun createEditInfoDialog(
            context: Context,
            title: String,
            tip: String,
            hint: String = "",
            onSubmit: ((Boolean, String?) -> Unit)?
        ): EditInfoDialog {
            // Delegates with isCompanyIdentity set to null. createEditInfoDialogWithDefaults
            // instead passes true and maps a null hint to an empty string.
            return createEditInfoDialog(context, title, tip, hint, null, onSubmit)
        }

        /**
         * createEditInfoDialog as the decompiled callers call it: a missing hint is empty, and the
         * dialog reports its answer (masked), which these callers act on.
         */
        @JvmStatic
        fun createEditInfoDialogWithDefaults(
            context: Context, title: String, tip: String, hint: String? = null,
            onConfirm: ((Boolean, String?) -> Unit)?, mask: Int = 0
        ): EditInfoDialog = createEditInfoDialog(context, title, tip, hint ?: "", true, onConfirm)

        /**
         * 创建编辑信息对话框
         */
        @JvmStatic
        fun createEditInfoDialog(
            context: Context,
            title: String,
            tip: String,
            hint: String,
            isCompanyIdentity: Boolean?,
            onSubmit: ((Boolean, String?) -> Unit)?
        ): EditInfoDialog {
            // A null onSubmit is replaced by a no-op lambda, so EditInfoDialog always receives a
            // callback.
            return EditInfoDialog(context, isCompanyIdentity, title, tip, hint, onSubmit ?: { _, _ -> }, false)
        }

        /**
         * 显示确认保存对话框（已在显示时直接返回现有对话框）
         */
        @JvmStatic
        fun showConfirmSaveDialog(
            activity: FragmentActivity,
            initialText: String?,
            callback: ((Int) -> Unit)?,
            yjsr: Boolean,
        ): ConfirmSaveDialog {
            // A dialog that exists but is not showing does not block creation, so a dismissed or
            // never-shown one is replaced.
            val existingDialog = ConfirmSaveDialog.instanceRef?.get()
            if (existingDialog != null && existingDialog.isShowing) {
                return existingDialog
            }

            val dialog = ConfirmSaveDialog(activity, initialText, callback, yjsr)
            // The dialog is handed to DispatchRunnable on the UI thread. If this runs on the main
            // thread, ThreadUtils may execute the runnable immediately, before the next two lines.
            ThreadUtils.runOnUiThread(DispatchRunnable(7, activity, dialog))
            // Clearing the reference on dismiss lets the next call build a fresh dialog instead of
            // returning a stale one.
            dialog.setOnDismissListener { ConfirmSaveDialog.instanceRef = null }
            ConfirmSaveDialog.instanceRef = WeakReference(dialog)
            return dialog
        }

        /**
         * 显示离线确认保存对话框（已在显示时直接返回现有对话框）
         */
        @JvmStatic
        fun showOfflineConfirmSaveDialog(
            activity: FragmentActivity,
            initialText: String?,
            callback: ((Int) -> Unit)?,
            yjsr: Boolean,
        ): OfflineTranscriptionConfirmSaveDialog {
            // Same single-instance check as showConfirmSaveDialog: only a dialog that is currently
            // showing is reused.
            val existingDialog = OfflineTranscriptionConfirmSaveDialog.dialogRef?.get()
            if (existingDialog != null && existingDialog.isShowing) {
                return existingDialog
            }

            // This helper does not show the dialog; the caller must call show() on the returned
            // instance.
            val dialog = OfflineTranscriptionConfirmSaveDialog(activity, initialText, callback, yjsr)
            // 页面销毁时关闭对话框
            val observer = object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    dialog.dismiss()
                }
            }
            // The observer dismisses the dialog when the activity is destroyed, so it does not
            // outlive its window.
            activity.lifecycle.addObserver(observer)
            // Dismissal clears the shared reference and detaches the observer. A dialog that is
            // never shown or dismissed leaves the observer registered until the activity is
            // destroyed.
            dialog.setOnDismissListener {
                OfflineTranscriptionConfirmSaveDialog.dialogRef = null
                activity.lifecycle.removeObserver(observer)
            }
            OfflineTranscriptionConfirmSaveDialog.dialogRef = WeakReference(dialog)
            return dialog
        }

        // ================== 蓝牙连接检测 ==================

        /**
         * 检查设备是否已通过 GATT 建立连接
         * 使用系统 BluetoothManager 直接检查连接状态
         */
        @JvmStatic
        @SuppressLint("MissingPermission")
        fun isGattConnected(device: BluetoothDevice): Boolean {
            // A missing or non-BluetoothManager system service is reported as not connected, not
            // as an error.
            val manager = Utils.getApp()
                .getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
                ?: return false

            // 检查 GATT 连接状态（profile 7 = GATT）
            return manager.getConnectionState(device, BluetoothProfile.GATT) == BluetoothProfile.STATE_CONNECTED
        }

        /**
         * 检查设备是否已经物理连接（不检查应用内部认证状态）
         * 安全处理：使用反射和系统服务，捕获所有异常
         */
        @JvmStatic
        @SuppressLint("MissingPermission")
        fun isDeviceConnected(device: BluetoothDevice): Boolean {
            // 方法1：尝试使用反射调用 isConnected()
            try {
                // getDeclaredMethod only looks at the runtime class itself. If the method is
                // missing or invoke fails, the stack trace is printed and the profile check below
                // runs.
                val method = device.javaClass.getDeclaredMethod("isConnected")
                method.setAccessible(true)
                val result = method.invoke(device) as Boolean
                // Only a true result ends the method here; false still goes on to the profile
                // lookups.
                if (result) return true
            } catch (e: Throwable) {
                // 反射失败，使用备用方式
                e.printStackTrace()
            }

            // 方法2：使用系统 BluetoothManager 检查
            return try {
                val manager = Utils.getApp()
                    .getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
                    ?: return false

                // Any exception inside this try, including a missing Bluetooth permission, ends in
                // the catch and returns false.
                val deviceAddress = device.address ?: return false

                // 依次检查 HEADSET 与 A2DP 的已连接设备
                if (manager.getConnectedDevices(BluetoothProfile.HEADSET).any { it.address == deviceAddress }) {
                    return true
                }
                manager.getConnectedDevices(BluetoothProfile.A2DP).any { it.address == deviceAddress }
            } catch (e: Throwable) {
                false
            }
        }

        /**
         * 转换为设备信息Bean
         */
        @JvmStatic
        @SuppressLint("MissingPermission")
        fun toDevicesInfoBean(device: BluetoothDevice): DevicesInfoBean {
            val bean = DevicesInfoBean()
            bean.setBluetoothDevice(device)

            // Without BLE permission, name is set to "unknown" and alias and type are left unset.
            // The MAC address is set in both cases.
            if (IAppInterface.getInstance().hasBlePermission()) {
                bean.setName(device.getName() ?: "")

                // alias 方法从 API 30 开始可用，低版本使用反射
                val deviceName = device.getName() ?: ""
                // Starts as the device name, or an empty string if that is null. It stays that
                // value if the outer try throws before reassignment.
                var alias: String? = deviceName
                try {
                    var result: String? = ""
                    if (IAppInterface.getInstance().hasBlePermission()) {
                        // On API 30 and above the public alias property is read. Below that,
                        // getAliasName is invoked reflectively.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            result = device.alias
                        } else {
                            // 使用反射获取 alias（低版本兼容）
                            try {
                                // If getAliasName is missing, alias keeps the device name and that
                                // becomes the result on the next lines.
                                alias = device.javaClass.getMethod("getAliasName").invoke(device)?.toString()
                            } catch (e: NoSuchMethodException) {
                                // 反射失败，使用设备名称作为别名
                            }
                            result = alias
                        }
                    }
                    // Assigned only when no exception escaped. Any other exception, such as a
                    // SecurityException from the alias call, is swallowed and alias keeps the
                    // device name.
                    alias = result
                } catch (e: Exception) {
                }

                bean.setAlias(alias)
                bean.setType(device.type)
            } else {
                bean.setName("unknown")
            }

            bean.setMac(device.address)
            return bean
        }

        /**
         * 获取蓝牙UiHelper实例
         */
        @JvmStatic
        fun getInstance(): BluetoothUiHelper {
            // The unsynchronized first check skips locking once the instance exists; the second
            // check inside the lock stops two threads from both creating one.
            if (instance == null) {
                synchronized(BluetoothUiHelper::class.java) {
                    if (instance == null) {
                        instance = BluetoothUiHelper()
                    }
                }
            }
            // The lock guarantees a value was set. Because instance is a public mutable field,
            // another thread could still set it to null before this read.
            return instance!!
        }
    }

    /**
     * Recycles the given bitmap; the caller must not draw or read it afterwards.
     */
    fun a(bitmap: Bitmap) {
        bitmap.recycle()
    }

    /**
     * Empty body; calling it has no effect.
     */
    fun b() {}

    /**
     * Allocates a new mutable bitmap each call with no pooling; f does the same.
     */
    fun c(width: Int, height: Int, config: Bitmap.Config): Bitmap {
        return Bitmap.createBitmap(width, height, config)
    }

    /**
     * Empty body; all three arguments are ignored.
     */
    fun d(bytes: ByteArray?, value: Any?, digest: MessageDigest?) {}

    /**
     * Empty body; no resources are released here.
     */
    fun destroy() {}

    /**
     * Empty override; errors reported through this callback are ignored.
     */
    override fun error() {}

    fun f(width: Int, height: Int, config: Bitmap.Config): Bitmap {
        return Bitmap.createBitmap(width, height, config)
    }

    /**
     * 创建翻译加载对话框
     */
    override fun createLoadingDialog(context: Context): Dialog {
        // A new TranslateLoadingDialog each call; updateLoadingText expects a dialog of this type.
        return TranslateLoadingDialog(context)
    }

    /**
     * Each cache method fetches the cache interface from ServiceHub on every call instead of
     * storing it.
     */
    override fun getBtMacForEarphoneBleMac(earphoneBleMac: String): String? {
        return ServiceHub.getCacheInterface().getBtMacForEarphoneBleMac(earphoneBleMac)
    }

    /**
     * Returns whatever the cache holds, including the empty string written by
     * clearGlobalCabBleMac.
     */
    override fun getGlobalCabBleMac(): String? {
        return ServiceHub.getCacheInterface().getGlobalCabBleMac()
    }

    override fun getLastBtMac(): String? {
        return ServiceHub.getCacheInterface().getLastBtMac()
    }

    /**
     * The player callbacks below have empty bodies, so this object ignores buffering, progress and
     * state changes.
     */
    override fun onBuffer() {}

    /**
     * Empty body; both buffers and the index are ignored.
     */
    fun i(index: Int, buffer: FloatBuffer?, buffer1: FloatBuffer?) {}

    fun j(level: Int) {}

    override fun onProgress(progress: Long, total: Long) {}

    override fun onResume() {}

    /**
     * 根据蓝牙地址取 BleData 中的第二项
     */
    override fun getCaseBleMacForBtMac(btMac: String): String? {
        // Returns null when getBleData has no entry for btMac. The second element must be a String
        // or null; any other type throws ClassCastException.
        return ServiceHub.getCacheInterface().getBleData(btMac)?.second as String?
    }

    /**
     * 更新加载对话框文本
     */
    override fun updateLoadingText(dialog: Dialog?, text: String?) {
        // A null dialog returns early; a Dialog of another type throws ClassCastException at this
        // cast.
        val loadingDialog = dialog as TranslateLoadingDialog? ?: return
        // The same text goes into the first two slots and the third is always empty. A null text
        // becomes an empty string.
        loadingDialog.setTexts(text?.toString().orEmpty(), text?.toString().orEmpty(), "")
    }

    /**
     * Empty body; the size arguments are ignored.
     */
    fun o(width: Int, height: Int) {}

    /**
     * Connect and disconnect events are received but ignored.
     */
    override fun onBluetoothConnect(compat: BluetoothDeviceCompat?) {}

    override fun onBluetoothDisconnect(compat: BluetoothDeviceCompat?) {}

    /**
     * Playback control callbacks below have empty bodies.
     */
    override fun pause() {}

    override fun prepare() {}

    /**
     * 清空全局充电仓 BLE 地址
     */
    override fun clearGlobalCabBleMac() {
        // Writes an empty string instead of removing the key, so getGlobalCabBleMac returns
        // whatever the cache gives back for that value.
        ServiceHub.getCacheInterface().saveGlobalCabBleMac("")
    }

    /**
     * Empty bodies, like the other one-letter methods.
     */
    fun r() {}

    fun s() {}

    /**
     * Empty overrides; start and stop trigger no action here.
     */
    override fun start() {}

    override fun stop() {}
}
