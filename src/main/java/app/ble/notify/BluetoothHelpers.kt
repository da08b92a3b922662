/*
 * Stateless static helpers for Java callers. They map view-state names to indices and Android
 * state attributes, mix callback hashes, assemble strings, fill resource maps and colour lists,
 * post error handlers to the UI thread, turn ordinal codes into names, and check Bluetooth
 * availability. No state is shared between calls, and each helper's result depends only on its
 * arguments and the platform.
 */
package app.ble.notify

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import android.bluetooth.BluetoothManager
import android.content.res.TypedArray
import app.error.AppException
import com.galtavo.transaient.ext.getColor
import app.touchcontrol.ErrorHandlerRunnable
import com.blankj.utilcode.util.ThreadUtils
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothOperateResult
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.net.note.NoteInteractorImpl
import com.galtavo.transaient.ui.view.DbTextView
import kotlin.jvm.internal.Intrinsics
import okio.Path
import java.util.ArrayList
import java.util.HashMap
import kotlin.coroutines.AbstractCoroutineContextElement

/** Small helpers that Java and Kotlin callers reach as BluetoothHelpers.name(...). */
object BluetoothHelpers {

/** Maps a state attribute name to its 1–8 index, or 0 if unknown. */
@JvmStatic
fun stateNameToIndex(state: String): Int =
    when (state) {
        "state_selected" -> 4
        "state_focused" -> 6
        "state_pressed" -> 5
        "state_checked" -> 2
        "state_activated" -> 8
        "state_hovered" -> 7
        "state_checkable" -> 1
        "state_enabled" -> 3
        else -> 0
    }

/** Maps a state index 1–8 back to the Android state attribute constant. */
@JvmStatic
fun indexToStateAttr(index: Int): Int =
    when (index) {
        // This is the inverse of stateNameToIndex over 1–8, e.g. "state_pressed" → 5 →
        // android.R.attr.state_pressed. The 0 that stateNameToIndex returns for unknown names
        // throws NullPointerException here, so callers must drop 0 before mapping back.
        1 -> android.R.attr.state_checkable
        2 -> android.R.attr.state_checked
        3 -> android.R.attr.state_enabled
        4 -> android.R.attr.state_selected
        5 -> android.R.attr.state_pressed
        6 -> android.R.attr.state_focused
        7 -> android.R.attr.state_hovered
        8 -> android.R.attr.state_activated
        else -> throw NullPointerException()
    }

/**
 * Returns true only for 2 and 4 and false for 1 and 3. Any other value, including 0, throws
 * NullPointerException.
 */
@JvmStatic
fun isStateSelectable(state: Int): Boolean =
    when (state) {
        1 -> false
        2 -> true
        3 -> false
        4 -> true
        else -> throw NullPointerException()
    }

/**
 * Returns true for 3 and 4 and false for 1 and 2. Any other value throws NullPointerException.
 */
@JvmStatic
fun isStateChecked(state: Int): Boolean =
    when (state) {
        1, 2 -> false
        3 -> true
        4 -> true
        else -> throw NullPointerException()
    }

/**
 * Adds the callback's hashCode to codeHash and scales the sum by mask, with Int overflow wrapping.
 * For example, codeHash 3, callback hash 4 and mask 31 give 217. A mask of 0 gives 0 for every
 * callback.
 */
@JvmStatic
fun combineFunctionHash(callback: Function0<*>, codeHash: Int, mask: Int): Int = (codeHash + callback.hashCode()) * mask

/**
 * Uses the same formula as combineFunctionHash for one-argument callbacks.
 */
@JvmStatic
fun combineKFunctionHash(callback: Function1<*, *>, codeHash: Int, mask: Int): Int = (codeHash + callback.hashCode()) * mask

@JvmStatic
fun getNoteInteractor(share: Any? = null): NoteInteractorImpl {
    // This runs before the service lookup, so if it throws, ServiceHub is never touched.
    app.beauty.ResultKt.throwOnFailure(share)
    return ServiceHub.http.note()
}

/** Appends [BluetoothOperateResult.errCode] to [request] and returns the assembled string. */
@JvmStatic
fun appendErrCode(
    code: BluetoothOperateResult<*>,
    request: StringBuilder,
): String {
    // This mutates the caller's builder, which keeps the appended code. The returned String is a
    // snapshot taken at this moment.
    request.append(code.errCode)
    return request.toString()
}

@JvmStatic
fun appendPath(
    path: String,
    callback: Path,
): String {
    // A new builder is used, so path itself is not changed. The result is path followed by the
    // Path's text, e.g. "dir/" and Path "a.txt" give "dir/a.txt".
    val cancellable = StringBuilder(path).append(callback.toString())
    return cancellable.toString()
}

@JvmStatic
fun putStringResource(
    key: Context,
    tag: Int,
    type: String,
    callback: HashMap<Int?, String>,
    note: Int?,
) {
    val flowable = key.getString(tag)
    // If getString returned null, this throws NullPointerException with type as the message text,
    // and the map is left untouched.
    Intrinsics.checkNotNullExpressionValue(flowable, type)
    // An existing entry under the same key is replaced. A null key is allowed by HashMap.
    callback[note] = flowable
}

@JvmStatic
fun addColorResource(
    entry: TypedArray,
    note: Int,
    global: Int,
    callback: ArrayList<Int>,
) {
    // TypedArray's member getColor(index, default) takes precedence over any extension, so global
    // is added when attribute index note is undefined.
    callback.add(entry.getColor(note, global))
}

@JvmStatic
fun setThemeTextColor(
    type: DbTextView,
    modifier: Int,
) {
    val defaultColour = modifier.getColor(type.context)
    type.setTextColor(defaultColour)
}

@JvmStatic
fun postErrorUpdate(
    originalIndex: AbstractCoroutineContextElement,
    label: kotlin.coroutines.CoroutineContext,
    mode: AppException,
    set: Int,
) {
    // ThreadUtils.runOnUiThread runs the handler immediately when already on the main thread and
    // otherwise posts it.
    val uri = ErrorHandlerRunnable(originalIndex, label, mode, set)
    ThreadUtils.runOnUiThread(uri)
}

@JvmStatic
fun getRunReasonName(query: Int): String =
    when (query) {
        // Unmatched codes return the text "null" rather than a null reference, so callers always
        // get a non-null String, e.g. 0 → "null".
        1 -> "INITIALIZE"
        2 -> "SWITCH_TO_SOURCE_SERVICE"
        3 -> "DECODE_DATA"
        else -> "null"
    }

@JvmStatic
fun getStageName(node: Int): String =
    when (node) {
        // Codes are 1-based, and 0 is not mapped.
        1 -> "INITIALIZE"
        2 -> "RESOURCE_CACHE"
        3 -> "DATA_CACHE"
        4 -> "SOURCE"
        5 -> "ENCODE"
        6 -> "FINISHED"
        else -> "null"
    }

@JvmStatic
fun getPropertyKindName(cast: Int): String =
    when (cast) {
        1 -> "FUNCTION"
        2 -> "PROPERTY"
        3 -> "PROPERTY_GETTER"
        4 -> "PROPERTY_SETTER"
        else -> "null"
    }

@JvmStatic
fun getPoiTypeName(gesture: Int): String =
    when (gesture) {
        1 -> "TYPE_POI"
        2 -> "TYPE_RELATED_ENTITY"
        else -> "null"
    }

/**
 * Whether the app may use Bluetooth: the phone has an adapter and, from Android 12, the app holds
 * BLUETOOTH_CONNECT. Whether the adapter is on is a separate check.
 */
@JvmStatic
fun isOpenBluetooth(context: Context): Boolean =
    context.getSystemService(BluetoothManager::class.java)?.adapter != null &&
        (Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED)
}
