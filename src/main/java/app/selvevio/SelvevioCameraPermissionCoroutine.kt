/*
 * Sets up the QR scan screen: it obtains camera permission, then shows either the live preview
 * with a QR-only continuous decoder or the permission-denied panel. On Android 12 and later the
 * request goes through lifecycleDelegate.requestTakePicturesPermission. On older versions a camera
 * permission object is taken from, or added to, Permissions.cache and requested along with a
 * PermissionResult of user-facing messages. Every decoded text goes to onSelvevioScanResult.
 */
package app.selvevio

import android.Manifest
import android.os.Build
import app.insets.ViewExtensions.hideView
import app.insets.hideView
import app.insets.ViewExtensions.showView
import app.insets.showView
import app.permission.PermissionResult
import app.permission3.Permissions
import app.reflect.getStringRes
import com.galtavo.string.R
import com.galtavo.transaient.ui.chat.selvevio.SelvevioScanActivity
import com.google.zxing.BarcodeFormat
import com.hjq.permissions.permission.base.IPermission
import com.hjq.permissions.permission.dangerous.StandardDangerousPermission
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.DefaultDecoderFactory
import kotlinx.coroutines.CoroutineScope
import android.app.Activity
import android.content.Intent
import app.insets.showToast
import com.galtavo.transaient.ext.Log

suspend fun CoroutineScope.SelvevioCameraPermissionCoroutine(activity: SelvevioScanActivity) {
    val permissionGranted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        activity.lifecycleDelegate.requestTakePicturesPermission(activity)
    } else {
        // 先取缓存中的相机权限，没有则创建并放入缓存
        val permissionCache = Permissions.cache
        var permission: IPermission? = permissionCache.get(Manifest.permission.CAMERA)
        if (permission == null) {
            val cameraPermission = StandardDangerousPermission(Manifest.permission.CAMERA, null, 23)
            permission = cameraPermission
            // The entry is stored under getPermissionName(), so later calls reuse this instance
            // only when that name equals the CAMERA string used as the lookup key.
            permissionCache.put(cameraPermission.getPermissionName(), permission)
        }
        // Four user-facing strings. The third joins the settings hint, a space, the app name and
        // the open-permission text; no space is added before the last part.
        val permissionResult = PermissionResult(
            getStringRes(R.string.this_app_requires_access_to_your_camera_for_image_recognition_067634),
            getStringRes(R.string.camera_permission_not_enabled),
            getStringRes(R.string.unable_to_use_camera_go_to_settings_3ab8df) + " " +
                getStringRes(com.zenderex.atmosphere.channel.R.string.db_app_name) +
                getStringRes(R.string.open_camera_permissions),
            getStringRes(R.string.you_have_denied_camera_access_and_image_recognition_will_not_c00900)
        )
        activity.lifecycleDelegate.requestPermission(activity, permission, permissionResult)
    }
    // Both branches set the visibility of the denied panel and of the preview container, so
    // calling this again after a retry flips the screen either way.
    if (permissionGranted) {
        hideView(activity.binding.selvevioScanPermissionDenied)
        showView(activity.binding.selvevioScanPreviewContainer)
        // Only QR codes are decoded; other barcode formats in view produce no callback.
        val decodeConfig = DefaultDecoderFactory(listOf(BarcodeFormat.QR_CODE))
        activity.binding.selvevioBarcodeView.barcodeView.decoderFactory = decodeConfig
        // 以连续模式启动扫码解码
        val decoratedBarcodeView = activity.binding.selvevioBarcodeView
        // result.text may be null, and onSelvevioScanResult returns early in that case.
        val callback = BarcodeCallback { result -> onSelvevioScanResult(activity, result.text) }
        // The callback is registered in continuous mode before resume(), so every decode after the
        // camera starts reaches it, not just the first.
        decoratedBarcodeView.decodeContinuous(callback)
        decoratedBarcodeView.resume()
    } else {
        showView(activity.binding.selvevioScanPermissionDenied)
        hideView(activity.binding.selvevioScanPreviewContainer)
    }
}

/**
 * A decoded QR code (CallbackDispatcher's scan case, written here): the bind key is a JSON "bindKey", else a
 * "bindKey=" parameter, else the raw text itself when it is 8 to 512 letters, digits, '-', '_' or '.'. A key
 * ends the scan: the preview stops and the screen returns it as "selvevio_bind_key"; no key shows a toast.
 */
fun onSelvevioScanResult(activity: SelvevioScanActivity, text: String?) {
    if (text == null) return
    val trimmed = text.trim()
    // Blank or whitespace-only text gives no key, so a toast is shown.
    val key: String? = if (trimmed.isEmpty()) null else run {
        try {
            val json = com.google.gson.JsonParser.parseString(trimmed)
            if (json.isJsonObject && json.asJsonObject.has("bindKey")) {
                // An empty "bindKey" field is not looked up elsewhere
                return@run json.asJsonObject.get("bindKey")?.asString?.trim()?.takeIf { it.isNotEmpty() }
            }
        } catch (e: Exception) {
        }
        Regex("bindKey=([^&]+)").find(trimmed)?.groupValues?.getOrNull(1)?.trim()?.takeIf { it.isNotEmpty() }
            ?: trimmed.takeIf { it.length in 8..512 && it.all { c -> c.isLetterOrDigit() || c == '-' || c == '_' || c == '.' } }
    }
    // Only lengths are logged, with -1 when no key was found, so the scanned text itself never
    // reaches the log.
    Log.d("SelvevioScan", "scanResult rawLen=" + text.length + " keyLen=" + (key?.length ?: -1))
    if (key == null) {
        showToast(getStringRes(R.string.selvevio_scan_parse_failed))
    } else {
        // Pausing first keeps the continuous decoder from delivering more results while the
        // activity finishes.
        activity.binding.selvevioBarcodeView.pause()
        activity.setResult(Activity.RESULT_OK, Intent().putExtra("selvevio_bind_key", key))
        activity.finish()
    }
}
