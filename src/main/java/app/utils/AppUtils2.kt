/*
 * Collects helpers in one singleton object: resource-name lookups, byte and hex conversions, a
 * CRC, request counters updated with compare-and-set loops, Bluetooth queries made through
 * reflection, a permission check that also consults app ops, a Python highlighting grammar, and
 * app-wide locale switching. The locale helpers work together. setAppLocale and resetLocale write
 * or clear the saved language preference and the cached CompatUtils.currentLocale,
 * getCurrentLocale reads these back, and updateLanguages and setDefaultLocale push the chosen
 * locale into Resources and the process default. application must be set before setAppLocale or
 * resetLocale runs, and appContext must be set before openJLatexMathAsset runs.
 * matrixTransformSupported is mutable shared state that setImageMatrix switches off once the
 * transform method is found to be missing.
 */
package app.utils

import android.app.AppOpsManager
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHearingAid
import android.content.ContentResolver
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Matrix
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Environment
import android.os.LocaleList
import android.os.Process
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.ImageView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.app.AppOpsManagerCompat
import androidx.core.content.PermissionChecker
import app.elnezo.home.ColorFlashStyle
import app.elnezo.home.CustomFlashStyle
import app.elnezo.home.ElneZoItemViewModel
import app.elnezo.home.NeutralStyle
import app.lambda2.IntObjectMap
import app.reflect.CompatUtils
import com.galtavo.entity.general.ColorTemplateTag
import com.galtavo.transaient.AppHolder
import com.galtavo.transaient.ext.Log
import geometry.NormalizedRect
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.ConcurrentModificationException
import java.util.Locale
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong
import io.noties.prism4j.Prism4j
import io.reactivex.plugins.RxJavaPlugins
import java.util.regex.Pattern

internal object AppUtils2 {
    private const val LANGUAGE_SETTING = "language_setting"
    private const val KEY_LANGUAGE = "key_language"
    private const val KEY_COUNTRY = "key_country"

    /**
     * Dereferenced with !! by setAppLocale and resetLocale, so it must be assigned before either
     * is called with a context other than itself.
     */
    var application: Application? = null
    /**
     * Only checked for null in setAppLocale, where a non-null value enables a log line; it is
     * never invoked here.
     */
    var localeListener: AppHolder? = null
    /**
     * Starts true and is only ever set to false, by setImageMatrix after a NoSuchMethodError; once
     * false, later pre-29 calls with a non-null matrix do nothing.
     */
    var matrixTransformSupported: Boolean = true
    /**
     * Read only by openJLatexMathAsset, which throws a NullPointerException with a message while
     * it is null.
     */
    var appContext: Context? = null

    /**
     * Distinguishes the two failure cases: View.NO_ID gives "UNKNOWN", and an id the resources
     * cannot resolve gives "?" followed by the id, for example "?2131230901".
     */
    fun getResourceName(resId: Int, context: Context): String {
        return try {
            if (resId != View.NO_ID) context.resources.getResourceEntryName(resId) else "UNKNOWN"
        } catch (e: Exception) {
            "?$resId" // 资源ID未注册时的回退方案
        }
    }

    /**
     * A view without an id passes View.NO_ID to the lookup, which throws, so it lands in the catch
     * and returns "UNKNOWN", the same result as an unresolvable id.
     */
    fun getViewResourceName(view: View): String {
        return try {
            view.context.resources.getResourceEntryName(view.id)
        } catch (e: Exception) {
            "UNKNOWN"
        }
    }

    /**
     * Opens a file relative to the fixed asset folder, so "x.xml" resolves to
     * org/scilab/forge/jlatexmath/x.xml; a missing asset surfaces as an unchecked RuntimeException
     * wrapping the IOException.
     */
    fun openJLatexMathAsset(filename: String): InputStream {
        val context = appContext ?: throw NullPointerException("Please call `#init(Context)` method to initialize"
            + " jLatexMath")
        return try {
            context.getAssets().open("org/scilab/forge/jlatexmath/$filename")
        } catch (e: IOException) {
            throw RuntimeException(e)
        }
    }

    /**
     * Only -1 is handled specially; any other id the resources cannot resolve throws out of this
     * method, unlike getResourceName, which catches that case.
     */
    fun getLayoutResourceName(layout: MotionLayout, resId: Int): String? {
        return if (resId == -1) "UNDEFINED" else layout.context.resources.getResourceEntryName(resId)
    }

    /**
     * Uses the runtime class of the argument, so an anonymous class yields an empty string.
     */
    fun getSimpleClassName(onResult: Any): String {
        return onResult.javaClass.simpleName
    }

    /**
     * Each byte is masked to 0..255 before formatting, so a negative byte prints as two digits
     * rather than a sign-extended value: -1 gives "ff" and 10 gives "0a". An empty array gives "".
     */
    fun toHexString(hash: ByteArray): String {
        val builder = StringBuilder(hash.size * 2)
        for (byte in hash) {
            val hex = String.format("%02x", byte.toInt() and 0xff)
            builder.append(hex)
        }
        return builder.toString()
    }

    /**
     * Finds the slot holding both key desired and value overlay, comparing values with equals.
     * keys must be sorted ascending over the first size entries for the binary search to work. A
     * miss returns a negative value: the binary search's own result when the key is absent,
     * otherwise the bitwise inverse of the index just past the run of equal keys. Example: keys
     * [1,3,3,3,7] with no matching value under 3 returns ~4, which is -5.
     */
    fun indexOfElement(entrySize: IntObjectMap<Any?>, overlay: Any?, desired: Int): Int {

        val size = entrySize.size
        if (size == 0) return -1
        val first: Int
        try {
            // Arrays.binarySearch throws when size exceeds the keys array length, which can happen
            // when the map is changed while this runs; that is reported as a
            // ConcurrentModificationException.
            first = java.util.Arrays.binarySearch(entrySize.keys, 0, entrySize.size, desired)
        } catch (e: IndexOutOfBoundsException) {
            throw ConcurrentModificationException()
        }

        if (first < 0) return first
        if (overlay == entrySize.values[first]) return first

        // Scan forward through entries with the same hash; remember where the run ends
        var end = first + 1
        while (end < size && entrySize.keys[end] == desired) {
            if (overlay == entrySize.values[end]) return end
            end++
        }

        // The binary search can land anywhere inside a run of equal keys, so the entries before it
        // must be checked as well; this scan stops at the first different key.
        for (prev in first - 1 downTo 0) {
            if (entrySize.keys[prev] != desired) break
            if (overlay == entrySize.values[prev]) return prev
        }

        return end.inv()
    }

    /**
     * Registers a CustomFlashStyle for each tag whose code is not already in FLASH_STYLES. Because
     * each addition is visible to the next find, duplicate codes in the input add only one style.
     * A null list does nothing. A null color throws through !!, and Color.parseColor throws on a
     * string it cannot parse, which stops the loop partway.
     */
    fun syncColorTemplateTags(colorTemplateTags: MutableList<ColorTemplateTag>?) {
        colorTemplateTags?.forEach {
            val flashStyle = ElneZoItemViewModel.FLASH_STYLES.find { e ->  it.code == e.code}
            if (flashStyle == null) {
                ElneZoItemViewModel.FLASH_STYLES.add(CustomFlashStyle(it.icon, Color.parseColor(it.color!!), it.code))
            }
        }
    }

    /**
     * Only STATE_ON counts, so an adapter that is turning on or off reports false; a device with
     * no adapter also reports false.
     */
    val isBluetoothEnabled: Boolean
        get() {
            val adapter = BluetoothAdapter.getDefaultAdapter()
            if (adapter == null) {
                Log.e("BluetoothApi:isBluetoothEnabled adapter null")
                return false
            }

            val state = adapter.state
            Log.i("BluetoothApi:adapter status " + state)
            return state == BluetoothAdapter.STATE_ON
        }

    /**
     * Requires both the content scheme and the MediaStore authority, so a content Uri from any
     * other provider, or a file Uri, returns false.
     */
    fun isMediaContentUri(uri: Uri?): Boolean {
        return (uri != null
            && ContentResolver.SCHEME_CONTENT == uri.scheme
            && MediaStore.AUTHORITY == uri.authority)
    }

    /**
     * Checks the header first and falls back to the file name. Files shorter than 12 bytes fail
     * before either check. The extension comparison is case-sensitive, so a name ending in ".WAV"
     * only passes if its header matches.
     */
    fun isWavFile(file: File): Boolean {
        if (!file.exists() || file.length() < 12) return false

        // RIFF Header Verification
        val isRiff = try {
            RandomAccessFile(file, "r").use { raf ->
                val chunkId = raf.readInt()
                // The middle four bytes are the chunk size; they are read only to advance to the
                // format field. RandomAccessFile.readInt reads big-endian.
                raf.readInt()
                val format = raf.readInt()

                // Check for "RIFF" and "WAVE"
                chunkId == 0x52494646 && format == 0x57415645
            }
        } catch (e: Exception) {
            // Any read failure counts as not RIFF, so the extension check still decides the
            // result.
            false
        }

        if (isRiff) return true

        // A name without a dot yields the empty default, which never equals "wav".
        val extension = file.name.substringAfterLast('.', "")
        return extension.equals("wav", ignoreCase = false)
    }

    /**
     * Acts as a single-element minusKey: removing the element's own key leaves an empty context,
     * and any other key leaves the element unchanged.
     */
    fun removeKey(subNode: CoroutineContext.Element, key: CoroutineContext.Key<*>): CoroutineContext {
        return if (subNode.key == key) EmptyCoroutineContext
        else subNode
    }

    fun saturatedMultiply(a: Long, b: Long): Long {
        val result = a * b
        // When both operands are non-negative and below 2^31, the product is under 2^62 and cannot
        // overflow. Otherwise, unless a is zero, the product is checked by dividing it back. An
        // overflow, such as 2^32 * 2^32, yields Long.MAX_VALUE.
        return if ((a or b) ushr 31 == 0L || a == 0L || result / a == b) result else Long.MAX_VALUE
    }

    /**
     * Subtracts n from the requested count with a compare-and-set retry loop, so concurrent
     * updates are not lost. Long.MAX_VALUE marks an unbounded request and is never decremented.
     * When n exceeds the current count, the error is reported through RxJavaPlugins and the count
     * is clamped to 0. Example: current 5 and n 7 give next -2, so 0 is stored.
     */
    fun decrementRequested(requested: AtomicLong, n: Long) {
        while (true) {
            val current = requested.get()
            if (current == Long.MAX_VALUE) break

            val next = current - n
            val update: Long
            if (next < 0) {
                RxJavaPlugins.onError(IllegalStateException("More produced than requested: $next"))
                update = 0
            } else {
                update = next
            }
            // A failed compare-and-set means another thread changed the value between get and set,
            // so the loop rereads and recomputes.
            if (requested.compareAndSet(current, update)) break
        }
    }

    /**
     * Same as decrementRequested, but Long.MIN_VALUE is also left untouched, and the value
     * actually stored is returned. Example: current 10 and n 3 store and return 7. Both sentinels
     * are returned as they are, without writing.
     */
    fun decrementRequestedSaturated(requested: AtomicLong, n: Long): Long {
        while (true) {
            val current = requested.get()
            if (current == Long.MIN_VALUE) return Long.MIN_VALUE
            if (current == Long.MAX_VALUE) return Long.MAX_VALUE

            val next = current - n
            val update = if (next < 0) {
                RxJavaPlugins.onError(IllegalStateException("More produced than requested: $next"))
                0L
            } else next
            if (requested.compareAndSet(current, update)) return update
        }
    }

    /**
     * The title wins whenever it is non-blank and is returned without the transform. Otherwise the
     * description is transformed and used only if the result is still non-blank. Example: title "
     * " and description "abc" return transform("abc"). The transform is not called when the
     * description is null or blank.
     */
    fun firstNonBlank(title: String?, description: String?, transform: (String) -> String): String? {
        title?.takeIf { it.isNotBlank() }?.let { return it }
        description?.takeIf { it.isNotBlank() }?.let {
            transform(it).takeIf { transformed -> transformed.isNotBlank() }?.let { return it }
        }
        return null
    }

    /**
     * The preference is saved and the cache set even when the locale does not change, so the
     * returned false only means the resources already used target. apply writes the preference
     * asynchronously.
     */
    fun setAppLocale(context: Context, target: Locale): Boolean {
        CompatUtils.currentLocale = target

        val sharedPref = context.getSharedPreferences(LANGUAGE_SETTING, Context.MODE_PRIVATE)
        // 存入当前选择的语种
        sharedPref.edit()
            .putString(KEY_LANGUAGE, target.getLanguage())
            .putString(KEY_COUNTRY, target.getCountry())
            .apply()

        // 获取当前语种
        val locale = getLocale(context.getResources().getConfiguration())
        // Compares against the context's resources only; if the application's resources differ
        // while this context already matches, the application is not updated.
        if (target == locale) {
            return false
        }
        updateLanguages(context.getResources(), target)
        // A context other than the application has its own Resources, so both are updated to keep
        // activity and application strings in one language.
        if (context != this.application) {
            updateLanguages(this.application!!.getResources(), target)
        }
        // Runs after the resources are updated, because it copies the locales from the context's
        // configuration into the process default.
        setDefaultLocale(context)

        localeListener?.let {
            Log.i(
                "MultiLanguages", "监听到应用切换了语种，旧语种："
                    + locale + "，新语种：" + target
            )
        }

        return true
    }

    /**
     * From API 30 the visibility flag is passed directly to setDecorFitsSystemWindows. On older
     * versions, the bits in mask 0x700 of systemUiVisibility are cleared when visible is true and
     * set otherwise, and all other flag bits are kept.
     */
    fun setSystemUiVisible(window: Window, visible: Boolean) {
        if (Build.VERSION.SDK_INT >= 30) {
            window.setDecorFitsSystemWindows(visible)
        } else {
            val decorView = window.decorView
            var flags = decorView.systemUiVisibility
            flags = if (visible) flags and 0x700.inv()
            else flags or 0x700
            decorView.systemUiVisibility = flags
        }
    }

    /** Dark status-bar icons when [light] is true (for a light bar background), light icons otherwise. */
    fun setLightStatusBar(window: Window, light: Boolean) {
        androidx.core.view.WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = light
    }

    /**
     * Writes each short as two bytes, low byte first, so the output is little-endian and twice as
     * long as the input. Example: 0x1234 becomes 0x34, 0x12. readShortLittleEndian reverses one
     * pair.
     */
    fun shortsToBytes(shorts: ShortArray): ByteArray {
        val bytes = ByteArray(shorts.size * 2)
        for (i in shorts.indices) {
            bytes[i * 2] = (shorts[i].toInt() and 0xFF).toByte()           // Low byte
            // shr is an arithmetic shift, but masking with 0xFF keeps only the high byte, so
            // negative values convert correctly: -1 gives 0xFF, 0xFF.
            bytes[i * 2 + 1] = (shorts[i].toInt() shr 8 and 0xFF).toByte()   // High byte
        }
        return bytes
    }

    /**
     * The order argument decides the byte layout. Example: 1 gives 00 00 00 01 in BIG_ENDIAN and
     * 01 00 00 00 in LITTLE_ENDIAN.
     */
    fun intToBytes(value: Int, order: ByteOrder): ByteArray {
        return ByteBuffer.allocate(4).order(order).putInt(value).array()
    }

    fun shortToBytes(value: Short, order: ByteOrder): ByteArray {
        return ByteBuffer.allocate(2).order(order).putShort(value).array()
    }

    /**
     * A DispatchedContinuation is matched by class name and uses its own toString. Any other
     * continuation gets its identity hash appended; if its toString throws, the class name takes
     * its place.
     */
    fun safeToString(continuation: Continuation<*>): String {
        if (continuation.javaClass.name == "kotlinx.coroutines.internal.DispatchedContinuation") return continuation.toString()
        return runCatching { "$continuation@${hexAddress(continuation)}" }.getOrElse { "${continuation::class.java.name}@${hexAddress(continuation)}" }
    }

    /**
     * ByteBuffer.wrap throws IndexOutOfBoundsException when fewer than four bytes remain from
     * startIndex, and getInt reads from startIndex because wrap sets the position there.
     */
    fun readInt(bytes: ByteArray, startIndex: Int, order: ByteOrder): Int {
        val bb = ByteBuffer.wrap(bytes, startIndex, 4)
        return bb.order(order).int
    }

    /**
     * Example: bytes 0x34, 0x12 at offset give 0x1234. At least two bytes must remain from offset.
     */
    fun readShortLittleEndian(data: ByteArray, offset: Int): Short {
        return ByteBuffer.wrap(data, offset, 2).order(ByteOrder.LITTLE_ENDIAN).short
    }

    /**
     * UUID.fromString throws IllegalArgumentException for text that is not in UUID form.
     */
    fun parseUuid(content: String): UUID = UUID.fromString(content)

    /**
     * Brings the context's resources in line with getCurrentLocale. A locale that changes layout
     * direction, such as switching between left-to-right and right-to-left languages, also
     * triggers the update, even when the locale comparison alone would not. Afterwards, the
     * process default is replaced when its first locale differs.
     */
    fun syncLocale(context: Context) {
        val res = context.getResources()
        if (res != null) {
            val newLocale: Locale = getCurrentLocale(context)
            val config: Configuration = res.getConfiguration()
            if (newLocale != getLocale(config) || TextUtils.getLayoutDirectionFromLocale(newLocale) != config.getLayoutDirection()) {
                updateLanguages(res, newLocale)
            }
            val defaultLocale: Locale = LocaleList.getDefault().get(0)
            if (newLocale != defaultLocale) {
                setDefaultLocale(context)
            }
        }
    }

    /**
     * Adds n with saturation and returns the value from before the add. Example: current 3 and n 4
     * store 7 and return 3. Long.MAX_VALUE is sticky and returned without writing.
     */
    fun addRequested(requested: AtomicLong, n: Long): Long {
        while (true) {
            val current = requested.get()
            if (current == Long.MAX_VALUE) return Long.MAX_VALUE
            if (requested.compareAndSet(current, addCapped(current, n))) return current
        }
    }

    /**
     * Like addRequested, but Long.MIN_VALUE is also treated as a sentinel that is returned without
     * writing.
     */
    fun addRequestedCapped(requested: AtomicLong, n: Long): Long {
        while (true) {
            val current = requested.get()
            if (current == Long.MIN_VALUE) return Long.MIN_VALUE
            if (current == Long.MAX_VALUE) return Long.MAX_VALUE
            val result = addCapped(current, n)
            if (requested.compareAndSet(current, result)) return current
        }
    }

    /**
     * Any sum below zero becomes Long.MAX_VALUE, which catches wrap-around from adding two
     * non-negative counts. Example: Long.MAX_VALUE - 1 plus 5 wraps negative and returns
     * Long.MAX_VALUE.
     */
    fun addCapped(a: Long, b: Long): Long {
        val result = a + b
        if (result < 0) return Long.MAX_VALUE
        return result
    }

    /**
     * Replaces both arrays with new ones of the given capacity, all keys 0 and all values null;
     * the map's size field is not touched here.
     */
    fun initArrays(map: IntObjectMap<Any?>, size: Int) {
        map.keys = IntArray(size)
        map.values = arrayOfNulls(size)
    }

    /**
     * On API 29 and later, animateTransform handles both a matrix and null. Below that, null
     * resets the drawable bounds, and a non-null matrix is tried only while
     * matrixTransformSupported is still true.
     */
    fun setImageMatrix(view: ImageView, matrix: Matrix?) {
        if (Build.VERSION.SDK_INT >= 29) {
            view.animateTransform(matrix)
        } else if (matrix == null) {
            // Reset the drawable to fill the padded view area.
            val drawable = view.getDrawable()
            if (drawable != null) {
                // The bounds are the view size minus padding, so a view 200 wide with 10 padding
                // on each side gets a drawable 180 wide.
                drawable.setBounds(
                    0,
                    0,
                    view.getWidth() - view.getPaddingLeft() - view.getPaddingRight(),
                    view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()
                )
                view.invalidate()
            }
        } else if (AppUtils2.matrixTransformSupported) {
            try {
                view.animateTransform(matrix)
            } catch (e: NoSuchMethodError) {
                // Stop trying once the transform method is known to be missing.
                AppUtils2.matrixTransformSupported = false
            }
        }
    }

    /**
     * Returns the same context when its configuration already carries getCurrentLocale. Otherwise
     * it builds a configuration copy with that locale, creates a context from it, and also updates
     * the original resources in place, so both the new and old contexts resolve the new locale.
     */
    fun wrapWithLocale(context: Context): Context {
        val source: Locale = getCurrentLocale(context)
        val config: Configuration = context.getResources().getConfiguration()
        if (source == getLocale(config)) {
            return context
        }
        val resources = context.getResources()
        val newConfig = Configuration(resources.getConfiguration())
        setLocale(newConfig, source)
        val context = context.createConfigurationContext(newConfig)
        resources.updateConfiguration(newConfig, resources.getDisplayMetrics())
        return context
    }

    /**
     * checkArgument, checkState and the checks below throw only when their condition fails; the
     * message is built by the caller either way.
     */
    fun checkArgument(errorMessage: String, expression: Boolean) {
        if (!expression) {
            throw IllegalArgumentException(errorMessage)
        }
    }

    fun checkNonNegative(value: Int) {
        if (value < 0) {
            throw IllegalArgumentException()
        }
    }

    fun checkNonNegativeWithMessage(value: Int, errorMessage: String) {
        if (value < 0) {
            throw IllegalArgumentException(errorMessage)
        }
    }

    fun checkNotNull(reference: Any?, errorMessage: String) {
        if (reference == null) {
            throw NullPointerException(errorMessage)
        }
    }

    /**
     * Returns a PermissionChecker code. The runtime permission is checked first; if it is held,
     * the matching app op is consulted when there is one. Only MODE_ALLOWED maps to GRANTED, and
     * any other mode maps to PERMISSION_DENIED_APP_OP.
     */
    fun checkPermissionWithAppOps(context: Context, permission: String): Int {
        val pid = Process.myPid()
        val uid = Process.myUid()
        var packageName = context.getPackageName()
        val permissionCheck = context.checkPermission(permission, pid, uid)
        if (permissionCheck == PackageManager.PERMISSION_DENIED) {
            return PermissionChecker.PERMISSION_DENIED
        }

        val op = AppOpsManagerCompat.permissionToOp(permission)
        if (op == null) {
            // There is no app op for the given permission and we have the permission, so just return.
            return PermissionChecker.PERMISSION_GRANTED
        }
        // When the context has no package name, the first package sharing this uid is used
        // instead; a uid with no packages is denied.
        if (packageName == null) {
            val packageNames = context.getPackageManager().getPackagesForUid(uid)
            if (packageNames == null || packageNames.size <= 0) {
                return PermissionChecker.PERMISSION_DENIED
            }
            packageName = packageNames[0]
        }

        val pm_processAppOp: Int
        val callingUid = Process.myUid()
        val callingPackage = context.getPackageName()
        // Both uids come from Process.myUid(), so this branch is taken unless packageName was
        // replaced from the uid's package list.
        val equalsCallingPkg = (callingUid == uid && callingPackage == packageName)
        if (equalsCallingPkg) {
            // Same package: check the op for the calling uid first, then for this uid.
            pm_processAppOp = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val appOpsManager = context.getSystemService(AppOpsManager::class.java)!!
                val ragc = appOpsManager.checkOpNoThrow(
                    op, Binder.getCallingUid(),
                    packageName
                )
                // The first check that is not MODE_ALLOWED decides the result; the second check,
                // for this process's uid and op package, runs only if the first allows.
                if (ragc == AppOpsManager.MODE_ALLOWED) {
                    appOpsManager.checkOpNoThrow(
                        op, uid,
                        context.opPackageName
                    )
                } else ragc
            } else {
                context.getSystemService(AppOpsManager::class.java)!!.noteProxyOpNoThrow(
                    op, packageName
                )
            }
        } else {
            // Cross-package: use the non-proxy check.
            pm_processAppOp = context.getSystemService(AppOpsManager::class.java)!!.noteProxyOpNoThrow(
                op, packageName
            )
        }

        return if (pm_processAppOp == AppOpsManager.MODE_ALLOWED)
            PermissionChecker.PERMISSION_GRANTED else PermissionChecker.PERMISSION_DENIED_APP_OP
    }

    fun checkState(errorMessage: String, expression: Boolean) {
        if (!expression) {
            throw IllegalStateException(errorMessage)
        }
    }

    /**
     * Clears the saved language and caches the system locale. It returns false when the resources
     * already use the system locale; otherwise it updates the context, the process default and the
     * application, in that order. application must be set.
     */
    fun resetLocale(context: Context): Boolean {
        CompatUtils.currentLocale = getSystemLocale(context)

        val sharedPref = context.getSharedPreferences(LANGUAGE_SETTING, Context.MODE_PRIVATE)
        sharedPref.edit().remove(KEY_LANGUAGE).remove(KEY_COUNTRY).apply()
        if (getSystemLocale(this.application) == getLocale(context.getResources().getConfiguration())) return false

        updateLanguages(context.getResources(), getSystemLocale(this.application))
        setDefaultLocale(context)
        if (context != this.application) {
            updateLanguages(this.application!!.getResources(), getSystemLocale(this.application))
        }
        return true

    }

    /**
     * Processes each byte most significant bit first, starting from 0, with eight shift steps per
     * byte. An empty array returns 0.
     */
    fun crc8(data: ByteArray): Byte {
        var crc: Byte = 0
        for (byte in data) {
            crc = (crc.toInt() xor byte.toInt()).toByte()
            for (i in 0 until 8) {
                // Both operands are sign-extended Ints: 0x80 as a Byte becomes -128, whose low
                // byte is 0x80, so the test is true exactly when bit 7 of crc is set.
                crc = if (crc.toInt() and 0x80.toByte().toInt() != 0) {
                    ((crc.toInt() shl 1).toByte().toInt() xor 0x07).toByte()
                } else {
                    (crc.toInt() shl 1).toByte()
                }
            }
        }
        return crc
    }

    /**
     * Divides pixel edges by the given size, then writes four corner points as x,y pairs into
     * matrix[0..7]: left-top, left-bottom, right-top, right-bottom. Example: width 200 and a rect
     * with left 50 and width 100 give x values 0.25 and 0.75. matrix must hold at least eight
     * entries.
     */
    fun normalizeRect(width: Int, height: Int, normalized: NormalizedRect, matrix: FloatArray) {
        val left = normalized.left
        val top = normalized.top
        val right = left + normalized.width
        val bottom = top + normalized.height
        val normalizedLeft = left / width
        val normalizedTop = top / height
        val normalizedRight = right / width
        val normalizedBottom = bottom / height
        matrix[0] = normalizedLeft
        matrix[1] = normalizedTop
        matrix[2] = normalizedLeft
        matrix[3] = normalizedBottom
        matrix[4] = normalizedRight
        matrix[5] = normalizedTop
        matrix[6] = normalizedRight
        matrix[7] = normalizedBottom
    }

    /**
     * Builds a Python grammar for Prism4j. Tokens are tried in the order listed, so comments and
     * strings claim their text before keyword, builtin and number rules can match inside them.
     */
    fun createPythonGrammar(): Prism4j.Grammar {
        return Prism4j.grammar(
            "python",
            Prism4j.token(
                "comment",
                Prism4j.pattern(Pattern.compile("(^|[^\\\\])#.*"), true)
            ),
            Prism4j.token(
                "triple-quoted-string",
                Prism4j.pattern(
                    Pattern.compile("(\"\"\"|''')[\\s\\S]+?\\1"), false,
                    true, "string"
                )
            ),
            Prism4j.token(
                "string", Prism4j.pattern(
                    Pattern.compile(
                        "(\"|')(?:\\\\.|(?!\\1)[^\\\\\\r\\n])*\\1"
                    ),
                    false, true
                )
            ),
            Prism4j.token(
                "function", Prism4j.pattern(
                    Pattern.compile(
                        "((?:^|\\s)def[ \\t]+)[a-zA-Z_]\\w*(?=\\s*\\()"
                    ), true
                )
            ),
            Prism4j.token(
                "class-name", Prism4j.pattern(
                    Pattern.compile(
                        "(\\bclass\\s+)\\w+",
                        Pattern.CASE_INSENSITIVE
                    ), true
                )
            ),
            Prism4j.token(
                "keyword", Prism4j.pattern(
                    Pattern.compile("\\b(?:as|assert|async|await|break|class|continue|def|del|elif|else|except|exec|finally|for|from|global|if|import|in|is|" +
                        "lambda|nonlocal|pass|print|raise|return|try|while|with|yield)\\b")
                )
            ),
            Prism4j.token(
                "builtin", Prism4j.pattern(
                    Pattern.compile("\\b(?:__import__|abs|all|any|apply|ascii|basestring|bin|bool|buffer|bytearray|bytes|callable|chr|classmethod|cmp|coerce|" +
                        "compile|complex|delattr|dict|dir|divmod|enumerate|eval|execfile|file|filter|float|format|frozenset|getattr|globals|hasattr|hash|help|hex|" +
                        "id|input|int|intern|isinstance|issubclass|iter|len|list|locals|long|map|max|memoryview|min|next|object|oct|open|ord|pow|property|range|" +
                        "raw_input|reduce|reload|repr|reversed|round|set|setattr|slice|sorted|staticmethod|str|sum|super|tuple|type|unichr|unicode|vars|xrange|zip)\\b")
                )
            ),
            Prism4j.token(
                "boolean",
                Prism4j.pattern(Pattern.compile("\\b(?:True|False|None)\\b"))
            ),
            Prism4j.token(
                "number", Prism4j.pattern(
                    Pattern.compile(
                        "(?:\\b(?=\\d)|\\B(?=\\.))"
                            + "(?:0[bo])?"
                            + "(?:(?:\\d|0x[\\da-f])[\\da-f]*\\.?\\d*|\\.\\d+)(?:e[+-]?\\d+)?j?\\b",
                        Pattern.CASE_INSENSITIVE
                    )
                )
            ),
            Prism4j.token(
                "operator",
                Prism4j.pattern(Pattern.compile("[-+%=]=?|!=|\\*\\*?=?|\\/\\/?=?|<[<=>]?|>[=>]?|[&|^~]|\\b(?:or|and|not)\\b"))
            ),
            Prism4j.token(
                "punctuation",
                Prism4j.pattern(Pattern.compile("[{}\\[\\];(),.:]"))
            ))
    }

    /**
     * Creates the folder under the public Downloads directory if needed and throws IOException
     * only when it is missing and cannot be made. The returned File is not created on disk.
     */
    fun getDownloadFile(fileName: String): File {
        val downloadDir = Environment.getExternalStoragePublicDirectory("${Environment.DIRECTORY_DOWNLOADS}/SampleTool/All")
        if (!downloadDir.exists() && !downloadDir.mkdirs()) {
            throw IOException("Failed to create directory: ${downloadDir.absolutePath}")
        }
        return File(downloadDir, fileName)
    }

    /**
     * Null or empty codes, and codes with no matching style, return NeutralStyle.INSTANCE. Each
     * style's code is compared through toString, so a style whose code is a number matches its
     * decimal text.
     */
    fun findTagByCode(code: String?): ColorFlashStyle {
        if (TextUtils.isEmpty(code)) return NeutralStyle.INSTANCE
        return ElneZoItemViewModel.FLASH_STYLES.find { code == it.code.toString() } ?: NeutralStyle.INSTANCE
    }

    /**
     * Acts as a single-element get: it returns the element when its key matches and null
     * otherwise.
     */
    fun getNodeIfKey(subNode: CoroutineContext.Element, key: CoroutineContext.Key<*>): CoroutineContext.Element? {
        return if (subNode.key == key) subNode else null
    }

    fun getCurrentLocale(context: Context): Locale {

        // Precedence is: the system locale when the language setting is empty, then the cached locale, then
        // the saved preferences, then the current configuration. Whichever is found is cached.
        if (CompatUtils.isLanguageSettingEmpty(context)) return getSystemLocale(context)

        val locale: Locale? = CompatUtils.currentLocale
        if (locale != null) {
            return locale
        } else {
            val sharedPref = context.getSharedPreferences(LANGUAGE_SETTING, Context.MODE_PRIVATE)
            val language = sharedPref.getString(KEY_LANGUAGE, "")
            val country = sharedPref.getString(KEY_COUNTRY, "")
            // Example: saved language "fr" with country "" caches Locale("fr", ""); with no saved
            // language, the configuration's first locale is cached instead.
            if (!TextUtils.isEmpty(language)) {
                CompatUtils.currentLocale = Locale(language!!, country!!)
            } else {
                CompatUtils.currentLocale = getLocale(context.getResources().getConfiguration())
            }
            return CompatUtils.currentLocale
        }
    }

    /** The phone's own locale, whatever the app has chosen. */
    fun getSystemLocale(context: Context?): Locale = getLocale(Resources.getSystem().configuration)

    /**
     * Takes the first entry of the configuration's locale list, which is the locale the resources
     * resolve against.
     */
    fun getLocale(config: Configuration): Locale = config.locales[0]

    fun setLocale(config: Configuration, locale: Locale) {
        config.setLocales(LocaleList(locale))
    }

    /**
     * Mutates the Resources' own configuration object before pushing it with updateConfiguration,
     * so everything that shares this Resources instance sees the new locale.
     */
    fun updateLanguages(resources: Resources, locale: Locale) {
        val config = resources.configuration
        setLocale(config, locale)
        resources.updateConfiguration(config, resources.displayMetrics)
    }

    /** Makes the locales of the context's configuration the process default. */
    fun setDefaultLocale(context: Context) {
        LocaleList.setDefault(context.resources.configuration.locales)
    }

    /**
     * Returns null when there is no adapter, when the address is rejected by getRemoteDevice, when
     * the getAlias call fails, or when it returns something other than a String.
     */
    fun getBluetoothDeviceAlias(macAddress: String): String? {
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (null == bluetoothAdapter) {
            Log.e("BluetoothApi:adapter null")
            return null
        }

        val device: BluetoothDevice? = try {
            bluetoothAdapter.getRemoteDevice(macAddress)
        } catch (e: IllegalArgumentException) {
            Log.e("BluetoothApi:address is not a valid bluetooth address.")
            return null
        }

        var deviceAlias: String? = null;
        if (null != device) {
            var name: Any? = null
            try {
                // getDeclaredMethod looks only on the device's runtime class, not its
                // superclasses.
                val m: Method = device.javaClass.getDeclaredMethod("getAlias")
                name = m.invoke(device)
                if (name is String) {
                    deviceAlias = name
                }
            } catch (e: InvocationTargetException) {
                Log.e("BluetoothApi:getDeviceName occur invocation target exception.")
            } catch (e: IllegalArgumentException) {
                Log.e("BluetoothApi:getDeviceName occur illegal argument exception.")
            } catch (e: NoSuchMethodException) {
                Log.e("BluetoothApi:getDeviceName occur no such method exception.")
            } catch (e: SecurityException) {
                Log.e("BluetoothApi:getDeviceName occur security exception.")
            } catch (e: IllegalAccessException) {
                Log.e("BluetoothApi:getDeviceName occur illegal access exception.")
            }
        }

        return deviceAlias
    }

    /**
     * -1 means no id: it is returned for null arguments, for API levels below Q, and when the
     * reflective call fails with one of the exceptions caught below.
     */
    fun getHiSyncId(aid: BluetoothHearingAid?, device: BluetoothDevice?): Long {
        if (null == device || aid == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            Log.e("BluetoothApi:getHiSyncId bluetoothDevice or hearingAidProfile is null.")
            return -1
        }

        var hiSyncId: Long = -1
        try {
            val m: Method = BluetoothHearingAid::class.java.getMethod("getHiSyncId", BluetoothDevice::class.java)
            hiSyncId = m.invoke(aid, device) as Long
        } catch (e: IllegalAccessException) {
            Log.e("BluetoothApi:getHiSyncId occur Illegal exception.")
        } catch (e: IllegalArgumentException) {
            Log.e("BluetoothApi:getHiSyncId occur Illegal exception.")
        } catch (e: InvocationTargetException) {
            Log.e("BluetoothApi:getHiSyncId occur Illegal exception.")
        } catch (e: NoSuchMethodException) {
            Log.e("BluetoothApi:getHiSyncId occur no such method exception.")
        } catch (e: SecurityException) {
            Log.e("BluetoothApi:getHiSyncId occur security exception.")
        }
        return hiSyncId
    }


    /**
     * Identity hash codes are not memory addresses and can repeat between objects, so this serves
     * only as a label.
     */
    fun hexAddress(obj: Any?): String {
        return Integer.toHexString(System.identityHashCode(obj))
    }

    /**
     * Because the Throwable is created inside this method, element 1 is the method that called
     * getCallerLocation. Example output: ".(Main.kt:42) onCreate()". A frame without file
     * information prints "null" as the file name.
     */
    fun getCallerLocation(): String {
        val stack = Throwable().stackTrace
        // 第一个元素是当前方法，第二个元素是调用者
        val caller = stack[1]
        val fileName = caller.fileName
        val lineNumber = caller.lineNumber
        val method = caller.methodName
        return ".($fileName:$lineNumber) $method()"
    }

    /**
     * Same as getCallerLocation but without the method name, for example ".(Main.kt:42)".
     */
    fun getCallerLocationShort(): String {
        val stack = Throwable().stackTrace
        val caller = stack[1]  // 注意索引1是调用者
        val fileName = caller.fileName
        val lineNumber = caller.lineNumber
        return ".($fileName:$lineNumber)"
    }


}
