/*
 * Gathers many unrelated interface implementations in one class, with the integer kind choosing
 * the behavior at run time: dialog creation, loader selection, corner radius, empty-set flavor,
 * logging and more all branch on or read it. The companion object holds stateless helpers for
 * finding a native library inside the base and split APKs, building a SavedStateHandle from
 * bundles, forwarding lifecycle events, collecting Uris from an Intent and attaching the lifecycle
 * report fragment. kind is the only shared mutable state, and connectWithRetry overwrites it as
 * its retry counter. After that call, every kind-driven method sees the final count instead of the
 * value set by the constructor.
 */
package app.core

import camera.BluetoothOffEvent
import android.app.Activity
import android.app.Dialog
import android.app.FragmentManager
import android.app.ProgressDialog
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.res.AssetFileDescriptor
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.runtime.external.kotlinx.collections.immutable.PersistentSet
import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableMap.PersistentHashMap
import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableSet.PersistentHashSet
import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.persistentOrderedSet.PersistentOrderedSet
import androidx.customview.widget.FocusStrategy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.LifecycleRegistryOwner
import androidx.lifecycle.ReportFragment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.x0_2
import androidx.profileinstaller.ProfileInstaller
import app.insets.ViewUtils
import com.blankj.utilcode.util.AdaptScreenUtils
import com.talrefen.base.R
import com.galtavo.transaient.ui.base.BaseLoadingDialog
import com.galtavo.transaient.ui.login.dialog.ErrorTipDialog
import com.galtavo.transaient.ui.login.dialog.VerificationLoadingDialog
import com.galtavo.transaient.ui.page.view.EmptyLayout
import com.galtavo.transaient.ui.page.view.ErrorLayout
import app.common.util.PcmPayload
import f2.Listener
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import app.lambda2.w_2
import o1.e0_2
import executor.ExecutorDefaults
import s1.i0_2
import s1.i_2
import s1.j_2
import s1.t_2
import s1.u_2
import s1.z_2
import sf.DialogProvider
import v1.ClassicLinkReconciler
import app.gamma.load.ShowCallback
import callbacks.LoadShowCallback
import com.blankj.utilcode.util.ResourceUtils
import app.ui.click.EmptyPageState
import app.ui.click.ErrorPageState

/**
 * 按 kind 区分多种回调、工厂与编码器实现的处理器
 */
class TypedHandler :
    PcmPayload,
    FocusStrategy.BoundsAdapter<Any>,
    FocusStrategy.CollectionAdapter<Any, Any>,
    ProfileInstaller.DiagnosticsCallback,
    Listener,
    q1.a_2,
    ExecutorDefaults,
    u_2,
    m1.c,
    i_2,
    ShowCallback,
    yd.a_2,
    ni.f_2,
    ClassicLinkReconciler,
    DialogProvider {

    // 处理器类型，用于区分不同的功能类型
    var kind: Int = 0

    constructor()

    constructor(kind: Int) {
        this.kind = kind
    }

    // 未列出的类型一律归为 0
    constructor(kind: Int, flags: Int) {
        // Listed kinds keep their value; any other value, such as 1, 8 or 21 to 25, is stored as
        // 0. The flags argument does not affect the result.
        this.kind = when (kind) {
            2, 3, 4, 5, 6, 7, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 26, 27, 28, 29 -> kind
            else -> 0
        }
    }

    companion object {

        // 在基础 APK 及拆分 APK 中查找 lib/<abi>/<库名>
        @JvmStatic
        fun findLibraryInApk(
            context: Context,
            abis: Array<String>,
            libraryName: String,
            logger: sk.c
        ): BluetoothOffEvent? {
            // Returns a BluetoothOffEvent built from the still-open ZipFile and the matching
            // entry, so the caller takes ownership of that ZipFile. An archive is closed only when
            // none of the requested ABIs matched.
            val applicationInfo: ApplicationInfo = context.applicationInfo
            val splitSourceDirs = applicationInfo.splitSourceDirs
            // The base APK comes first and split APKs follow in their listed order. A library
            // found in the base APK therefore wins over a copy in a split.
            val apkPaths: Array<String> = if (splitSourceDirs != null && splitSourceDirs.size != 0) {
                Array(splitSourceDirs.size + 1) { index ->
                    if (index == 0) applicationInfo.sourceDir else splitSourceDirs[index - 1]
                }
            } else {
                arrayOf(applicationInfo.sourceDir)
            }
            var file: ZipFile? = null
            for (apkPath in apkPaths) {
                file = null
                var openTries = 0
                // Opening is tried at most five times per APK, and each IOException is swallowed.
                // If all five attempts fail, file stays null and that APK is skipped.
                while (openTries++ < 5) {
                    try {
                        file = ZipFile(File(apkPath), ZipFile.OPEN_READ)
                        break
                    } catch (e: IOException) {
                    }
                }
                if (file != null) {
                    var searchTries = 0
                    while (searchTries++ < 5) {
                        // ABIs are checked in the caller's order, so the first ABI in the array
                        // that has the library decides the result. For example, abis ["arm64-v8a",
                        // "armeabi-v7a"] picks the arm64 copy when both exist.
                        for (abi in abis) {
                            val separatorChar = File.separatorChar
                            // The path is built with File.separatorChar. On Android this gives
                            // entries like lib/arm64-v8a/libfoo.so.
                            val entryPath = "lib" + separatorChar + abi + separatorChar + libraryName
                            sk.c.b("Looking for %s in APK %s...", entryPath, apkPath)
                            val entry: ZipEntry? = file.getEntry(entryPath)
                            if (entry != null) {
                                return BluetoothOffEvent(file, entry, 18)
                            }
                        }
                    }
                    // This point is reached only when no entry matched. Closing here releases the
                    // archive before the next APK is tried, and a failed close is ignored.
                    try {
                        file.close()
                    } catch (e: IOException) {
                    }
                }
            }
            // Null means no APK could be opened or none contained the library under any given ABI.
            return null
        }

        @JvmStatic
        fun closeQuietly(closeable: Closeable?) {
            // A null argument is a no-op, and an IOException from close is discarded. Other
            // exception types still propagate to the caller.
            if (closeable != null) {
                try {
                    closeable.close()
                } catch (e: IOException) {
                }
            }
        }

        @JvmStatic
        fun createSavedStateHandle(restoredState: Bundle?, defaultState: Bundle?): SavedStateHandle {
            // With no restored state, the default bundle is copied key by key into a fresh map.
            // When both bundles are null, the result is an empty handle.
            if (restoredState == null) {
                val handle: SavedStateHandle
                if (defaultState == null) {
                    handle = SavedStateHandle()
                } else {
                    val state = HashMap<String, Any?>()
                    for (key in defaultState.keySet()) {
                        state[key] = defaultState.get(key)
                    }
                    handle = SavedStateHandle(state)
                }
                return handle
            }
            // Restored state must hold two parallel lists under "keys" and "values", where
            // position i in one list pairs with position i in the other.
            val keys = restoredState.getParcelableArrayList<Parcelable>("keys")
            val values = restoredState.getParcelableArrayList<Parcelable>("values")
            // A missing list or a length mismatch throws instead of pairing entries wrongly. For
            // example, two keys with one value is rejected.
            if (keys == null || values == null || keys.size != values.size) {
                throw IllegalStateException("Invalid bundle passed as restored state")
            }
            // Each key is cast to String. For example, keys ["a","b"] with values [1,2] give {a=1,
            // b=2}, and a repeated key keeps its last value.
            val state = LinkedHashMap<String, Any?>()
            val size = keys.size
            for (i in 0 until size) {
                state[keys[i] as String] = values[i]
            }
            return SavedStateHandle(state)
        }

        @JvmStatic
        fun mapLibraryName(name: String): String {
            // Names already in file form pass through unchanged, so "libfoo.so" stays "libfoo.so".
            // A bare "foo" is mapped by the platform, which on Android gives "libfoo.so".
            if (name.startsWith("lib") && name.endsWith(".so")) {
                return name
            }
            return System.mapLibraryName(name)
        }

        @JvmStatic
        fun dispatchLifecycleEvent(activity: Activity, event: Lifecycle.Event) {
            // An activity that owns a registry receives the event directly.
            if (activity is LifecycleRegistryOwner) {
                activity.lifecycle.handleLifecycleEvent(event)
                return
            }
            // For a plain LifecycleOwner, the event is applied only when its lifecycle is a
            // LifecycleRegistry. Any other activity is silently ignored.
            if (activity is LifecycleOwner) {
                val lifecycle: Lifecycle = activity.lifecycle
                if (lifecycle is LifecycleRegistry) {
                    lifecycle.handleLifecycleEvent(event)
                }
            }
        }

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun <K, V> emptyPersistentHashMap(): PersistentHashMap<K, V> {
            // The unchecked cast is harmless because the shared empty instance holds no keys or
            // values of any type.
            return PersistentHashMap.EMPTY as PersistentHashMap<K, V>
        }

        // 收集 Intent 的 data 与 ClipData 中的全部 Uri，去重并保持顺序
        @JvmStatic
        fun getUris(intent: Intent): List<Uri> {
            // A LinkedHashSet drops duplicates and keeps first-seen order, with the Intent's data
            // Uri first. For example, data A plus clip items [A, B] yields [A, B].
            val uris = LinkedHashSet<Uri>()
            val data = intent.data
            if (data != null) {
                uris.add(data)
            }
            val clipData: ClipData? = intent.clipData
            // Returns early only when the Intent has neither a data Uri nor ClipData.
            if (clipData == null && uris.isEmpty()) {
                return emptyList()
            }
            if (clipData != null) {
                val itemCount = clipData.itemCount
                for (i in 0 until itemCount) {
                    // Clip items without a Uri, such as text-only items, are skipped.
                    val uri = clipData.getItemAt(i).uri
                    if (uri != null) {
                        uris.add(uri)
                    }
                }
            }
            return ArrayList(uris)
        }

        @JvmStatic
        fun injectReportFragment(activity: Activity) {
            // On API 29 and above, lifecycle callbacks are registered on the activity in addition
            // to the fragment.
            if (Build.VERSION.SDK_INT >= 29) {
                activity.registerActivityLifecycleCallbacks(x0_2())
            }
            val fragmentManager: FragmentManager = activity.fragmentManager
            // The fixed tag ensures the report fragment is added once per activity, even if this
            // method runs again.
            if (fragmentManager.findFragmentByTag("androidx.lifecycle.LifecycleDispatcher.report_fragment_tag") == null) {
                fragmentManager.beginTransaction()
                    .add(ReportFragment(), "androidx.lifecycle.LifecycleDispatcher.report_fragment_tag").commit()
                // Running pending transactions at once attaches the fragment immediately, not at
                // some later frame.
                fragmentManager.executePendingTransactions()
            }
        }
    }

    fun onStateChanged(state: Int) {
    }

    override fun drawRoundedBackground(canvas: Canvas, rect: RectF, paint: Paint) {
        // kind is used directly as the corner radius in pixels, so kind 0 draws square corners.
        val radius = kind.toFloat()
        canvas.drawRoundRect(rect, radius, radius, paint)
    }

    /**
     * The cast fails with ClassCastException for any other type, and kind is passed as the request
     * amount.
     */
    override fun accept(obj: Any) {
        (obj as yk.d_2).request(kind.toLong())
    }

    override fun b(key: m1.k_2): File? {
        return null
    }

    override fun c(key: m1.k_2, writer: o1.k_2) {
    }

    override fun create(): Any {
        return e0_2()
    }

    override fun e(factory: z_2): t_2 {
        // kind selects which loader is returned. Kinds 26 to 28 differ only in the output type
        // they ask the factory for: AssetFileDescriptor, ParcelFileDescriptor or InputStream. Any
        // kind not listed falls back to an InputStream loader keyed by j_2.
        return when (kind) {
            19 -> s1.e_2(re.b_2(this, 10), 0)
            20 -> s1.e_2(wd.a_2(this, 16), 0)
            22 -> s1.g_2(0)
            26 -> s1.c0_2(factory.b(Uri::class.java, AssetFileDescriptor::class.java), 0)
            27 -> s1.c0_2(factory.b(Uri::class.java, ParcelFileDescriptor::class.java), 0)
            28 -> s1.c0_2(factory.b(Uri::class.java, InputStream::class.java), 0)
            else -> i0_2(factory.b(j_2::class.java, InputStream::class.java))
        }
    }

    override fun createDialog(context: Context): Dialog {
        // Kinds 0 to 2 build the app's own dialog types with the ViewerDialogBase style, and every
        // other kind builds a ProgressDialog.
        when (kind) {
            0 -> {
                val dialog = BaseLoadingDialog(context, R.style.ViewerDialogBase)
                dialog.message = ""
                return dialog
            }
            1 -> {
                val dialog = ErrorTipDialog(context, R.style.ViewerDialogBase)
                dialog.message = ""
                return dialog
            }
            2 -> {
                return VerificationLoadingDialog(context, R.style.ViewerDialogBase)
            }
            else -> {
                // 默认使用加载中对话框
                val dialog = ProgressDialog(context, com.zenderex.loading.R.style.Dialog_AppCompat_Loading)
                dialog.setMessage(context.getText(com.zenderex.loading.R.string.loading_default_message))
                // The fallback progress dialog cannot be dismissed with the back key, so closing
                // it is left to code.
                dialog.setCancelable(false)
                return dialog
            }
        }
    }

    /**
     * Both get and size cast the collection to w_2, so passing any other type throws
     * ClassCastException.
     */
    override fun get(collection: Any, index: Int): Any {
        return (collection as w_2).f(index)
    }

    override fun getType(): ti.b0_2 = when (kind) {
        0 -> throw IllegalStateException("This method should not be called")
        1 -> throw IllegalStateException("This method should not be called")
        else -> throw IllegalStateException("This method should not be called")
    }

    override fun h() {
    }

    // 将 ByteBuffer 写入文件，失败时返回 false
    override fun j(data: Any, file: File, options: m1.o_2): Boolean {
        val buffer = data as ByteBuffer
        var written: Boolean
        // Any IOException is turned into false instead of being thrown. The failure is logged only
        // when DEBUG logging is enabled for the ByteBufferEncoder tag.
        try {
            e2.c.d(buffer, file)
            written = true
        } catch (e: IOException) {
            if (Log.isLoggable("ByteBufferEncoder", Log.DEBUG)) {
                Log.d("ByteBufferEncoder", "Failed to write data", e)
            }
            written = false
        }
        return written
    }

    override fun setDialogMessage(dialog: Dialog?, message: String?) {
        // This must use the same kind as createDialog. Kind 1 expects an ErrorTipDialog, other
        // kinds above 2 expect a ProgressDialog, and a mismatched dialog throws
        // ClassCastException. Kinds 0 and 2 ignore the message, and for kind 1 a null message
        // becomes an empty string.
        when (kind) {
            0 -> {
            }
            1 -> {
                val dialog2 = dialog as ErrorTipDialog?
                if (dialog2 != null) {
                    dialog2.message = message?.toString() ?: ""
                }
            }
            2 -> {
            }
            else -> {
                (dialog as ProgressDialog).setMessage(message)
            }
        }
    }

    fun getEmptySet(): PersistentSet<Any?> {
        // Kind 12 gets an unordered hash set. Every other kind gets an ordered set that iterates
        // in insertion order.
        return when (kind) {
            12 -> PersistentHashSet.EMPTY
            else -> PersistentOrderedSet.EMPTY
        }
    }

    /**
     * The node is cast before its bounds are written into outBounds, so other node types throw
     * ClassCastException.
     */
    override fun obtainBounds(node: Any, outBounds: Rect) {
        (node as o0.i_2).f(outBounds)
    }

    override fun onDiagnosticReceived(code: Int, data: Any?) {
        // Kind 3 drops diagnostics silently. Any other kind logs the code's name at debug level,
        // and unknown codes log an empty string.
        when (kind) {
            3 -> {
            }
            else -> {
                Log.d(
                    "ProfileInstaller",
                    when (code) {
                        1 -> "DIAGNOSTIC_CURRENT_PROFILE_EXISTS"
                        2 -> "DIAGNOSTIC_CURRENT_PROFILE_DOES_NOT_EXIST"
                        3 -> "DIAGNOSTIC_REF_PROFILE_EXISTS"
                        4 -> "DIAGNOSTIC_REF_PROFILE_DOES_NOT_EXIST"
                        5 -> "DIAGNOSTIC_PROFILE_IS_COMPRESSED"
                        else -> ""
                    }
                )
            }
        }
    }

    override fun onResultReceived(code: Int, data: Any?) {
        when (kind) {
            3 -> {
            }
            else -> {
                // Code 9 and any code outside the table map to an empty string.
                val result = when (code) {
                    1 -> "RESULT_INSTALL_SUCCESS"
                    2 -> "RESULT_ALREADY_INSTALLED"
                    3 -> "RESULT_UNSUPPORTED_ART_VERSION"
                    4 -> "RESULT_NOT_WRITABLE"
                    5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
                    6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
                    7 -> "RESULT_IO_EXCEPTION"
                    8 -> "RESULT_PARSE_EXCEPTION"
                    10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
                    11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
                    else -> ""
                }
                // Codes 6, 7 and 8 are logged as errors with data as the throwable, so data must
                // be null or a Throwable for those codes. All other codes are logged at debug
                // level.
                if (code != 6 && code != 7 && code != 8) {
                    Log.d("ProfileInstaller", result)
                } else {
                    Log.e("ProfileInstaller", result, data as Throwable?)
                }
            }
        }
    }

    // 最多尝试 3 次，失败后按 1s、2s 递增延迟重试；kind 在此用作重试计数
    suspend fun connectWithRetry(connect: suspend () -> Boolean, onRetry: (Int, Long) -> Unit): Boolean {
        // The counter is reset on every call, so each call starts a fresh run of up to three
        // attempts.
        kind = 0
        while (true) {
            if (kind >= 3) {
                Log.e(
                    "ConnectionRetryManager",
                    "\u8fde\u63a5\u91cd\u8bd5\u6b21\u6570\u5df2\u8fbe\u4e0a\u9650\uff0c\u653e\u5f03\u8fde\u63a5"
                )
                return false
            }
            try {
                if (connect()) {
                    Log.d("ConnectionRetryManager", "\u8fde\u63a5\u6210\u529f")
                    return true
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the coroutine actually stops; only other exceptions
                // count as a failed attempt.
                throw e
            } catch (e: Exception) {
                Log.e("ConnectionRetryManager", "\u8fde\u63a5\u5f02\u5e38: " + e.message)
            }
            val attempt = kind
            kind = attempt + 1
            if (kind < 3) {
                // The delay doubles with each attempt. Attempt 0 fails, giving count 1 and 1000
                // ms; attempt 1 fails, giving count 2 and 2000 ms; attempt 2 fails, giving count
                // 3, so there is no wait and the loop returns false.
                val delayMs = 1000L * (1 shl attempt)
                Log.d(
                    "ConnectionRetryManager",
                    "\u8fde\u63a5\u5931\u8d25\uff0c\u5f00\u59cb\u7b2c" + kind +
                        "\u6b21\u91cd\u8bd5\uff0c\u5ef6\u8fdf" + delayMs + "ms"
                )
                val retryCount = kind
                // The retry callback runs on the main dispatcher before the wait, so it can update
                // UI with the retry number and the upcoming delay.
                withContext(Dispatchers.Main) {
                    onRetry(retryCount, delayMs)
                }
                delay(delayMs)
            }
        }
    }

    fun reset() {
    }

    /**
     * Each call creates a new LoadShowCallback from the current kind and forwards both arguments
     * to it.
     */
    override fun showCallback(dialog: Class<*>, obj: View) {
        // The page-state cases stand in callbacks.LoadShowCallback.
        LoadShowCallback(kind).showCallback(dialog, obj)
    }

    override fun size(collection: Any): Int {
        return (collection as w_2).e()
    }

    fun stop() {
    }

    fun isReady(): Boolean {
        return false
    }

    fun setAutoRefresh(autoRefresh: Boolean) {
    }

    fun setRetained(retained: Boolean) {
    }

    fun prepare() {
    }

    fun release() {
    }
}
