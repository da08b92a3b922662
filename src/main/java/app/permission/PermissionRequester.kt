/*
 * Decides whether the app holds runtime permissions and, when it does not, takes the user through
 * an explanation dialog, the system request and a follow-up step, returning the outcome to
 * suspending callers. Each specific request builds a PermissionResult of localized texts and
 * passes one or more IPermission objects to requestPermission or requestPermissions, which skip
 * everything when the permissions are already granted. A dialog answer or the request callback
 * becomes an Int code: 0 means granted, 1 leads to showPermissionRequest, and anything else shows
 * the refusal toast and yields false. The companion flag requesting is shared by all instances and
 * marks a single-permission request in progress.
 */
package app.permission

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.media.projection.MediaProjectionManager
import android.os.Build
import androidx.core.content.ContextCompat
import app.grant.GrantedChecker
import app.insets.showToast
import app.permission3.Permissions
import app.request.PermissionRequest
import app.reflect.getStringRes
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ext.Log
import com.hjq.permissions.permission.base.IPermission
import com.hjq.permissions.permission.dangerous.StandardDangerousPermission
import com.zenderex.atmosphere.channel.R as ChannelR
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.suspendCoroutine

/**
 * The has* checks are synchronous and use the application context, while the request* methods
 * suspend and need an Activity to show dialogs.
 */
class PermissionRequester : DialogResultListener {


    /**
     * 请求指定的权限
     */
    suspend fun requestPermissions(
        mActivity: Activity,
        requestParam: PermissionResult,
        vararg permissions: IPermission
    ): Boolean {
        // An already granted set returns true at once, so no dialog is shown and no callback is
        // registered.
        if (GrantedChecker.isAllGranted(mActivity, arrayListOf(*permissions))) {//已授权
            return true
        }
        // The explanation dialog must be shown on the main thread, and its Boolean result decides
        // whether the system request is made at all.
        val showDialog = withContext(Dispatchers.Main) {
            showSecondPermissionDialog(mActivity, requestParam)
        }
        val result = if (showDialog) {
            // The continuation is handed to ActivityCallback, which is expected to resume it with
            // the result code; the coroutine stays suspended until that happens.
            suspendCoroutine<Int> {
                PermissionRequest(mActivity).apply {
                    // Removing each permission before adding it keeps it from appearing twice in
                    // the request's list and places it at the end.
                    permissions.toList().forEach { p ->
                        permissionList.remove(p)
                        permissionList.add(p)
                    }

                }.request(ActivityCallback(it, mActivity, 0))
            }
        } else {
            // Declining the explanation dialog maps to code 2, which falls into the refusal branch
            // below.
            2
        }
        return when (result) {
            0 -> {
                true
            }

            // Code 1 suspends again until showPermissionRequest resumes the continuation, so the
            // final Boolean comes from that follow-up step rather than from here.
            1 -> {
                return suspendCancellableCoroutine {
                    // The follow-up UI runs on the UI thread even when this coroutine was resumed
                    // on another thread.
                    ThreadUtils.runOnUiThread {
                        showPermissionRequest(
                            requestParam,
                            mActivity,
                            it,
                            *permissions
                        )
                    }
                }
            }

            else -> {
                // Every code other than 0 and 1 ends here: the refusal tip is shown and false is
                // returned.
                showToast(requestParam.refuseTip)
                false
            }
        }
    }


    /**
     * 等待结果，20秒超时
     */
    suspend fun awaitDialogResult(block: suspend () -> Boolean): Boolean {
        // The limit is 20 * 1000 = 20000 milliseconds; if block has not finished by then it is
        // cancelled, the null result turns into false and a warning is logged.
        return withTimeoutOrNull(20 * 1000L) {
            block()
        } ?: run {
            Log.w("IInitPermission", "等待权限请求超时，直接返回false")
            false
        }
    }


    /**
     * A single Bluetooth connect permission goes through the common path, with texts built from
     * string resources and the app name.
     */
    override suspend fun requestBlePermission(context: Activity): Boolean {
        return requestPermission(
            context,
            Permissions.bluetoothConnect(),
            PermissionResult(
                "${getStringRes(R.string.this_app_requires_bluetooth_functionality_in_order_to_connect_to_ec6ec0)}",
                "${getStringRes(R.string.bluetooth_permission_not_enabled)}",
                "${getStringRes(R.string.unable_to_check_device_go_to_settings_f15144)}" +
                        "${getStringRes(ChannelR.string.db_app_name)}${getStringRes(R.string.open_bluetooth_permission)}",
                "${getStringRes(R.string.you_have_denied_bluetooth_access_some_features_may_not_be_15353e)}",
            )
        )
    }

    /**
     * The three Bluetooth checks use the application context, so they can be called without an
     * Activity.
     */
    override fun hasBleLocationPermission(): Boolean {
        return Permissions.fineLocation().isGrantedPermission(Utils.getApp())
    }
    override fun hasBlePermission(): Boolean {
        return Permissions.bluetoothConnect().isGrantedPermission(Utils.getApp())
    }
    override fun hasBleScanPermission(): Boolean {
        return Permissions.bluetoothScan().isGrantedPermission(Utils.getApp())
    }

    override fun hasRecordPermission(): Boolean = hasPermission(android.Manifest.permission.RECORD_AUDIO)

    override fun hasPermission(permission: String): Boolean {
        // Below API 23 (M) this reports granted without checking the permission.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                ContextCompat.checkSelfPermission(Utils.getApp(), permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * 获取扫码的蓝牙权限，需要打开蓝牙和定位权限
     */
    override suspend fun requestBleScanPermission(context: Activity): Boolean {
        // The texts are built once and shared by up to three permissions that may be requested
        // together.
        val permissionFlowResolve = PermissionResult(
            "${getStringRes(R.string.this_application_requires_the_use_of_bluetooth_functionality_to_connect_ec6ec0)}",
            "${getStringRes(R.string.bluetooth_permission_not_enabled)}",
            "${getStringRes(R.string.unable_to_check_device_go_to_settings_f15144)} " +
                    "${getStringRes(ChannelR.string.db_app_name)}${getStringRes(R.string.open_bluetooth_permission)}",
            "${getStringRes(R.string.you_have_denied_bluetooth_access_some_features_may_not_be_15353e)}",
        )
        // Only permissions not yet granted are collected; for example, with location granted but
        // connect and scan missing, the list holds connect and then scan.
        val permissions = mutableListOf<IPermission>()
        if (!Permissions.fineLocation().isGrantedPermission(context)) {
            Log.e("xxxxxxxxxxxx","xxxxxxxx 1")
            permissions.add(Permissions.fineLocation())
        }
        if (!Permissions.bluetoothConnect().isGrantedPermission(context)) {
            Log.e("xxxxxxxxxxxx","xxxxxxxx 2")
            permissions.add(Permissions.bluetoothConnect())
        }
        if (!Permissions.bluetoothScan().isGrantedPermission(context)) {
            Log.e("xxxxxxxxxxxx","xxxxxxxx 3")
            permissions.add(Permissions.bluetoothScan())
        }
        // With all three granted the list is empty and true is returned without any dialog.
        if (permissions.isEmpty()) {
            return true
        }
        // The collected permissions go out in one batch, so one explanation dialog covers all of
        // them.
        return requestPermissions(context, permissionFlowResolve, *permissions.toTypedArray())
    }

    /**
     * 读取音频信息(media读取)
     */
    override suspend fun requestReadAudioPermission(context: Activity): Boolean {

        // Audio read access goes straight to the common path with no API level check of its own.
        return requestPermission(
            context,
            Permissions.readMediaAudio(),
            PermissionResult(
                "${getStringRes(R.string.storage_permissions_are_required_to_ensure_that_you_can_use_920001)}",
                "${getStringRes(R.string.file_permission_not_enabled)}",
                "${getStringRes(R.string.unable_to_read_file_please_go_to_settings_4a3f9c)} " +
                        "${getStringRes(ChannelR.string.db_app_name)}${getStringRes(R.string.open_file_permissions)}",
                "${getStringRes(R.string.you_have_denied_file_read_access_some_features_may_not_87b8f1)}",
            )
        )
    }

    override suspend fun requestReadMediaImagesPermission(context: Activity): Boolean {
        val apiVersion = Build.VERSION.SDK_INT
        Log.i("IInitPermission", "requestReadMediaImagesPermission: $apiVersion")
        // On API 33 and above this returns true without checking or requesting; for example SDK 34
        // returns true here, while SDK 30 goes on to the request below.
        if (apiVersion >= 33) {//33(android 13.0)
            return true
        }
        return requestPermission(
            context,
            Permissions.readMediaImages(),
            PermissionResult(
                "${getStringRes(R.string.storage_permissions_are_required_to_ensure_that_you_can_use_920001)}",
                "${getStringRes(R.string.file_permission_not_enabled)}",
                "${getStringRes(R.string.unable_to_read_file_please_go_to_settings_4a3f9c)} " +
                        "${getStringRes(ChannelR.string.db_app_name)}${getStringRes(R.string.open_file_permissions)}",
                "${getStringRes(R.string.you_have_denied_file_read_access_some_features_may_not_87b8f1)}",
            )
        )
    }


    /**
     * 录音
     */
    override suspend fun requestRecordPermission(context: Activity): Boolean {
        // While the shared flag is raised, this waits up to 20 seconds for
        // requestRecordPermissionCoroutine; a true result ends here, while false or a timeout
        // falls through to a request of its own.
        if (requesting) {
            val res = awaitDialogResult {
                requestRecordPermissionCoroutine(this, context)
            }
            if (res) {
                return true
            }
        }
        // The permission object is taken from the shared cache by name, or created for API M and
        // above and stored under the same name so later calls reuse it.
        return requestPermission(
            context,
            Permissions.cache.get("android.permission.RECORD_AUDIO") ?: StandardDangerousPermission(
                "android.permission.RECORD_AUDIO",
                null,
                Build.VERSION_CODES.M
            ).apply {
                Permissions.cache.put("android.permission.RECORD_AUDIO", this)
            },
            PermissionResult(
                "${getStringRes(R.string.this_application_requires_access_to_your_microphone_for_voice_recognition_0fee5c)}",
                "${getStringRes(R.string.translation_97f34f)}",
                "${getStringRes(R.string.unable_to_record_sound_go_to_settings_d60de5)} " +
                        "${getStringRes(ChannelR.string.db_app_name)}${getStringRes(R.string.open_microphone_permission)}",
                "${getStringRes(R.string.you_have_denied_the_recording_permission_and_the_voice_feature_071e47)}",
            )
        )
    }


    /**
     * 通知权限
     *
     * @param context 上下文
     */
    override suspend fun requestNotificationBarMessage(context: Activity): Boolean { //通知栏消息
        // The daily limit and the request apply only on API 31 (S) and above; lower levels and an
        // already granted state return true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {//12.0以下直接决定
            val framework = Permissions.notificationService()
            if (!framework.isGrantedPermission(context)) {
                val currentTimeMillis = System.currentTimeMillis()
                // The stored value is the currentTimeMillis saved below on the previous attempt.
                val lastRequestNotification = ServiceHub.getCacheInterface().getLastRequestNotification()
                /**
                 * 一天只请求一次
                 */
                if (lastRequestNotification > currentTimeMillis - 86_400_000L) {
                    return false
                }
                // The time is saved before the request runs, so the 24 hours count from the
                // attempt, whatever the user answers.
                ServiceHub.getCacheInterface().saveLastRequestNotification(currentTimeMillis)
                return requestPermission(
                    context,
                    framework,
                    PermissionResult(
                        "${getStringRes(R.string.the_app_needs_access_to_your_notification_bar_message_to_74fbdf)}",
                        "${getStringRes(R.string.notification_permission_not_enabled)}",
                        "${getStringRes(R.string.unable_to_use_notification_bar_messages_go_to_settings_172197)} " +
                                "${getStringRes(ChannelR.string.db_app_name)}${getStringRes(R.string.open_notification_permissions)}",
                        "${getStringRes(R.string.you_have_refused_notification_permission_and_the_recording_status_will_03f901)}",
                    )
                )
            }
        }
        return true
    }


    /**
     * 拍摄照片权限
     *
     * @param context 上下文
     */
    override suspend fun requestTakePicturesPermission(context: Activity): Boolean {

        // Below API 23 (M) the camera permission is not requested and true is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0以下直接决定
            // The camera permission comes from the same cache; a newly created one is stored under
            // its own getPermissionName() value.
            return requestPermission(
                context,
                Permissions.cache.get("android.permission.CAMERA") ?: StandardDangerousPermission(
                    "android.permission.CAMERA",
                    null,
                    Build.VERSION_CODES.M
                ).apply {
                    Permissions.cache.put(getPermissionName(), this)
                },
                PermissionResult(
                    "${getStringRes(R.string.this_app_requires_access_to_your_camera_for_image_recognition_067634)}",
                    "${getStringRes(R.string.camera_permission_not_enabled)}",
                    "${getStringRes(R.string.unable_to_use_camera_go_to_settings_3ab8df)} " +
                            "${getStringRes(ChannelR.string.db_app_name)}${getStringRes(R.string.open_camera_permissions)}",
                    "${getStringRes(R.string.you_have_denied_camera_access_and_image_recognition_will_not_c00900)}",
                )
            )
        }
        return true
    }
    /**
     * 通用权限请求
     */
    override suspend fun requestPermission(
        mActivity: Activity,
        permission: IPermission,
        requestParam: PermissionResult,
    ): Boolean {
        // A granted permission returns true before the shared flag is touched.
        if (permission.isGrantedPermission(mActivity)) {
            Log.e("IInitPermission", "已授权:permission=$permission")
            return true
        }
        // Raising the shared flag lets requestRecordPermission see that a single-permission
        // request is in progress.
        requesting = true
        val showDialog = withContext(Dispatchers.Main) {
            showPermissionDialog(mActivity, requestParam)
        }
        val result = if (showDialog) {
            suspendCoroutine<Int> {
                PermissionRequest(mActivity).apply {
                    // As in requestPermissions, removing before adding keeps a single entry for
                    // this permission.
                    permissionList.remove(permission)
                    permissionList.add(permission)
                }.request(ActivityCallback(it, mActivity, 0))
            }
        } else {
            // A declined explanation dialog becomes code 2 and ends in the refusal toast.
            2
        }
        // Clearing the flag before the branch means the code 1 follow-up step runs with the flag
        // already down.
        requesting = false
        return when (result) {
            0 -> {
                true
            }

            1 -> {
                // Code 1 stays suspended until showPermissionRequest resumes it with the final
                // answer.
                return suspendCancellableCoroutine {
                    ThreadUtils.runOnUiThread {
                        showPermissionRequest(requestParam, mActivity, it, permission)
                    }
                }
            }

            else -> {
                showToast(requestParam.refuseTip)
                false
            }
        }

    }

    /**
     * 请求截屏录制的代码
     */
    override suspend fun requestScreenCapturePermission(context: Activity): Intent? {
        // The screen recording explanation dialog is shown on the main thread before the system
        // capture intent is built.
        withContext(Dispatchers.Main) {
            showScreenRecordingDialog(context)
        }
        val mediaProjectionManager =
            Utils.getApp().getSystemService(MediaProjectionManager::class.java)!!
        val intent = mediaProjectionManager.createScreenCaptureIntent()
        // The capture activity is started on the main thread, and its result is cast to Intent?,
        // so a null result reaches the caller as null.
        return withContext(Dispatchers.Main) {
            startActivityForResult(context, intent) as Intent?
        }
    }

    /**
     * Companion state is process-wide, so the flag is shared by every PermissionRequester instance
     * and every coroutine using one.
     */
    companion object{
        var requesting = false
    }


}
