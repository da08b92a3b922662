/*
 * Implements the app's permission checks and runtime requests on Android. It wraps dialog
 * callbacks and the PermissionRequester flow in suspend functions that return whether access ended
 * up granted. Each request first checks the current grant, then shows an explanation dialog, and
 * asks the system only if that dialog was accepted. It maps the outcome to granted, denied, or
 * denied with do-not-ask-again; the last case offers a jump to the app settings screen. A
 * companion flag marks a single-permission request in progress so the record request can wait for
 * it, and screen capture returns the system prompt's result Intent instead of a Boolean.
 */
package com.galtavo.transaient.base

import activityresult.ActivityResultHelper
import activityresult.OnActivityResultCallback
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.TranslateExt
import com.galtavo.transaient.ext.getString
import com.galtavo.transaient.ext.showToast
import com.galtavo.transaient.ui.base.BaseDialog
import com.galtavo.transaient.ui.dialog.ConfirmDialog
import com.galtavo.transaient.utils.FrameworkHelper
import com.hjq.permissions.permission.base.IPermission
import com.zenderex.atmosphere.channel.R as ChannelR
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import permissions.OnPermissionCallback
import permissions.PermissionRequester
import permissiontypes.PermissionTypes

/**
 * Holds no instance state; request coordination lives in the companion, so it is shared by every
 * instance of this class.
 */
class IInitPermissionImpl : IInitPermission {
    companion object {
        /**
         * Points at the explanation dialog of the request running in requestPermission, and is
         * reset to null in that method's finally block.
         */
        private var currentPermissionDialog: BaseDialog? = null
        /**
         * True from just before requestPermission shows its explanation dialog until the system
         * result is in or an exception escapes. requestRecordPermission polls it through
         * waitForCurrentPermissionRequest, and requestPermissions never sets it.
         */
        private var isProcessingPermissionRequest = false
        private const val TAG = "IInitPermission"
    }

    /**
     * Suspends until no requestPermission call is in progress, then runs call in a child scope and
     * returns its result. A timeout short-circuits the && to false, so call is not run. Example:
     * if the flag clears after 3 s, the loop has slept about 30 times at 100 ms before call runs.
     */
    private suspend fun waitForCurrentPermissionRequest(call: suspend CoroutineScope.() -> Boolean): Boolean {
        // The 20 s limit covers only the polling. If the earlier request is still open by then,
        // the result is false; call() itself runs without a limit.
        val cleared = withTimeoutOrNull(20000) {
            while (isProcessingPermissionRequest) {
                delay(100)
            }
            // Reaching this line means the flag cleared in time; on timeout withTimeoutOrNull
            // yields null, which the elvis turns into false.
            true
        } ?: false
        return cleared && coroutineScope(call)
    }

    /**
     * Picks media read permission names by API level. API 34 and above adds the user-selected
     * visual media permission to the image and video pair, 33 uses just that pair, and older
     * levels fall back to the single external-storage read permission. A new list is built on
     * every read.
     */
    val mediaPermissions: List<String>
        get() {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                // Android 14+
                mutableListOf(
                    "android.permission.READ_MEDIA_IMAGES",
                    "android.permission.READ_MEDIA_VIDEO",
                    "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"
                )
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Android 13
                mutableListOf(
                    "android.permission.READ_MEDIA_IMAGES",
                    "android.permission.READ_MEDIA_VIDEO"
                )
            } else {
                // Android 12及以下
                mutableListOf("android.permission.READ_EXTERNAL_STORAGE")
            }
        }

    /**
     * Queries PermissionRequester with the application context, so no Activity is needed; the two
     * checks below follow the same pattern for Bluetooth connect and scan.
     */
    override fun hasBleLocationPermission(): Boolean {
        return PermissionRequester.isGrantedPermission(
            Utils.getApp(),
            PermissionTypes.getAccessFineLocationPermission()
        )
    }

    override fun hasBlePermission(): Boolean {
        return PermissionRequester.isGrantedPermission(
            Utils.getApp(),
            PermissionTypes.getBluetoothConnectPermission()
        )
    }

    override fun hasBleScanPermission(): Boolean {
        return PermissionRequester.isGrantedPermission(
            Utils.getApp(),
            PermissionTypes.getBluetoothScanPermission()
        )
    }

    override fun hasPermission(permission: String): Boolean {
        // Below API 23 this reports every permission as granted without checking.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(
            Utils.getApp(),
            permission
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Goes through hasPermission, so below API 23 this is always true.
     */
    override fun hasRecordPermission(): Boolean {
        return hasPermission(Manifest.permission.RECORD_AUDIO)
    }

    /**
     * Asks only for the Bluetooth connect permission; the translated texts built here fill the
     * PermissionResult that requestPermission shows at each stage.
     */
    override suspend fun requestBlePermission(activity: Activity): Boolean {
        return requestPermission(
            activity,
            PermissionTypes.getBluetoothConnectPermission(),
            PermissionResult(
                TranslateExt.getTranslate(R.string.this_app_requires_bluetooth_functionality_in_order_to_connect_to_ec6ec0),
                TranslateExt.getTranslate(R.string.bluetooth_permission_not_enabled),
                TranslateExt.getTranslate(R.string.unable_to_check_device_go_to_settings_f15144) + getString(
                    ChannelR.string.db_app_name
                ) + TranslateExt.getTranslate(R.string.open_bluetooth_permission),
                TranslateExt.getTranslate(R.string.you_have_denied_bluetooth_access_some_features_may_not_be_15353e)
            )
        )
    }

    /**
     * Asks for Bluetooth connect, Bluetooth scan and fine location in one system prompt through
     * requestPermissions, so this path does not raise the in-progress flag that
     * requestRecordPermission waits on.
     */
    override suspend fun requestBleScanPermission(activity: Activity): Boolean {
        return requestPermissions(
            activity,
            PermissionResult(
                TranslateExt.getTranslate(R.string.this_application_requires_the_use_of_bluetooth_functionality_to_connect_ec6ec0),
                TranslateExt.getTranslate(R.string.bluetooth_permission_not_enabled),
                TranslateExt.getTranslate(R.string.unable_to_check_device_go_to_settings_f15144) + " " + getString(
                    ChannelR.string.db_app_name
                ) + TranslateExt.getTranslate(R.string.open_bluetooth_permission),
                TranslateExt.getTranslate(R.string.you_have_denied_bluetooth_access_some_features_may_not_be_15353e)
            ),
            PermissionTypes.getBluetoothConnectPermission(),
            PermissionTypes.getBluetoothScanPermission(),
            PermissionTypes.getAccessFineLocationPermission()
        )
    }

    /**
     * On API 31 and above, prompts for the notification permission at most once per 24 hours; a
     * call inside that window returns false without any dialog. Below API 31 it returns true
     * without checking.
     */
    override suspend fun requestNotificationBarMessage(activity: Activity): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (PermissionRequester.isGrantedPermission(
                    activity,
                    PermissionTypes.getNotificationServicePermission()
                )
            ) {
                true
            } else {
                val currentTime = System.currentTimeMillis()
                // The window is 1000*60*60*24 = 86,400,000 ms. Example: with the last prompt
                // stored at t and now at t + 10 h, t > now − 24 h holds and the result is false;
                // at t + 25 h the test fails and a new prompt follows.
                if (ServiceHub.getCacheInterface().getLastRequestNotification() > currentTime - (1000 * 60 * 60 * 24)) {
                    false
                } else {
                    // The time is saved before the request, so a declined or dismissed prompt
                    // still starts the 24-hour window.
                    ServiceHub.getCacheInterface().saveLastRequestNotification(currentTime)
                    // 请求通知栏消息权限
                    requestPermission(
                        activity,
                        PermissionTypes.getNotificationServicePermission(),
                        PermissionResult(
                            TranslateExt.getTranslate(R.string.the_app_needs_access_to_your_notification_bar_message_to_74fbdf),
                            TranslateExt.getTranslate(R.string.notification_permission_not_enabled),
                            TranslateExt.getTranslate(R.string.unable_to_use_notification_bar_messages_go_to_settings_172197) + " " + getString(
                                ChannelR.string.db_app_name
                            ) + TranslateExt.getTranslate(R.string.open_notification_permissions),
                            TranslateExt.getTranslate(R.string.you_have_refused_notification_permission_and_the_recording_status_will_03f901)
                        )
                    )
                }
            }
        } else {
            true
        }
    }

    /**
     * 请求添加 并且同意
     */
    override suspend fun requestPermission(
        activity: Activity,
        permission: IPermission,
        mPermissionResult: PermissionResult
    ): Boolean {
        // An existing grant returns true at once, with no dialog and no change to the shared flag.
        if (PermissionRequester.isGrantedPermission(activity, permission)) {
            Log.e(TAG, "已授权:permission=" + permission)
            return true
        }
        // The flag goes up before the explanation dialog so a concurrent requestRecordPermission
        // waits instead of opening its own; the finally block lowers it even if a step throws.
        isProcessingPermissionRequest = true
        val permissionResult: Int
        try {
        val isOk =
            withContext(Dispatchers.Main) {
                // suspendCoroutine is not cancellable, so the caller stays suspended until the
                // dialog is dismissed.
                suspendCoroutine<Boolean> { cont ->
                    val dialog = RequestAtmospherePermissionsDialog(activity, mPermissionResult.applicationTitle)
                    dialog.setOnDismissListener {
                        // The listener receives the dismissed dialog itself, which is cast back to
                        // read its isOk field; only the value 1 counts as accepted.
                        cont.resume((it as RequestAtmospherePermissionsDialog).isOk == 1)
                    }
                    // Kept in the companion until the finally block clears it, so it outlives the
                    // dialog's dismissal.
                    currentPermissionDialog = dialog
                    currentPermissionDialog?.show()
                }
            }

        if (isOk) {
            // Result codes: 0 when nothing was denied, 1 when denied with do-not-ask-again set, 2
            // when plainly denied. A declined explanation dialog also maps to 2, so no system
            // prompt is shown in that case.
            permissionResult = suspendCoroutine { cont ->
                PermissionRequester.with(activity)
                    .permission(permission)
                    .request(object : OnPermissionCallback {

                        override fun onResult(
                            grantedList: MutableList<IPermission>,
                            deniedList: MutableList<IPermission>
                        ) {
                            if (deniedList.isEmpty()) { // 所有权限都授予了
                                cont.resume(0)
                                return
                            }
                            // 判断用户是否不再询问
                            if (PermissionRequester.isDoNotAskAgainPermissions(
                                    activity,
                                    deniedList
                                )
                            ) {//拒绝并且不在提示
                                cont.resume(1)
                            } else {//拒绝
                                cont.resume(2)
                            }
                        }
                    })
            }
        } else {
            permissionResult = 2
        }
        } finally {
        // Cleared before the outcome is handled, so while the settings prompt of case 1 is open
        // another request is no longer held back.
        isProcessingPermissionRequest = false
        currentPermissionDialog = null
        }
        when (permissionResult) {
            0 -> {
                return true
            }

            1 -> {
                // Permanently denied: offers the app settings screen. The grant is read again when
                // this dialog is dismissed and that value is returned, so true comes back only if
                // the permission is granted at that moment. Cancelling the caller dismisses the
                // dialog.
                return suspendCancellableCoroutine { cont ->
                    ThreadUtils.runOnUiThread {
                        val dialog = ConfirmDialog.start(
                            activity,
                            mPermissionResult.activateTitle,
                            mPermissionResult.activateTip,
                            TranslateExt.getTranslate(R.string.ignore), TranslateExt.getTranslate(R.string.go_on_5e213d)
                        ) { c ->
                            if (c) {
                                // 跳转到应用设置界面
                                FrameworkHelper.startAppDetailsSettingsByBrand()
                            }
                        }
                        dialog.setOnDismissListener {
                            // 判断权限是否被授予
                            val isGranted = PermissionRequester.isGrantedPermission(
                                activity,
                                permission
                            )
                            cont.resume(isGranted)
                        }
                        dialog.show()
                        cont.invokeOnCancellation { dialog.dismiss() }
                    }
                }
            }

            else -> {
                // A plain denial and a declined explanation dialog both end here with the refusal
                // toast.
                showToast(mPermissionResult.refuseTip)
                return false
            }
        }
    }

    /**
     * Same flow as requestPermission, but for several permissions in one system prompt. It neither
     * raises the shared flag nor stores its dialog in currentPermissionDialog.
     */
    suspend fun requestPermissions(
        activity: Activity,
        mPermissionResult: PermissionResult,
        vararg permission: IPermission
    ): Boolean {
        // When PermissionRequester reports the given set as granted, no dialog is shown.
        if (PermissionRequester.isGrantedPermissions(activity, permission)) {
            return true
        }

        val isOk =
            withContext(Dispatchers.Main) {
                suspendCoroutine<Boolean> { cont ->
                    val dialog = RequestAtmospherePermissionsDialog(activity, mPermissionResult.applicationTitle)
                    dialog.setOnDismissListener {
                        cont.resume((it as RequestAtmospherePermissionsDialog).isOk == 1)
                    }
                    dialog.show()
                }

            }

        val permissionResult: Int
        if (isOk) {
            // One system prompt covers every listed permission; any entry in deniedList rules out
            // code 0, even if the others were granted.
            permissionResult = suspendCoroutine { cont ->
                PermissionRequester.with(activity)
                    .permissions(permission)
                    .request(object : OnPermissionCallback {

                        override fun onResult(
                            grantedList: MutableList<IPermission>,
                            deniedList: MutableList<IPermission>
                        ) {
                            if (deniedList.isEmpty()) { // 所有权限都授予了
                                cont.resume(0)
                                return
                            }
                            // 判断用户是否不再询问
                            if (PermissionRequester.isDoNotAskAgainPermissions(
                                    activity,
                                    deniedList
                                )
                            ) {//拒绝并且不在提示
                                cont.resume(1)
                            } else {//拒绝
                                cont.resume(2)
                            }
                        }
                    })
            }
        } else {
            permissionResult = 2
        }
        when (permissionResult) {
            0 -> {
                return true
            }

            1 -> {
                return suspendCancellableCoroutine { cont ->
                    ThreadUtils.runOnUiThread {
                        val dialog = ConfirmDialog.start(
                            activity,
                            mPermissionResult.activateTitle,
                            mPermissionResult.activateTip,
                            TranslateExt.getTranslate(R.string.ignore), TranslateExt.getTranslate(R.string.go_on_5e213d),
                        ) { c ->
                            if (c) {
                                // 跳转到应用设置界面
                                FrameworkHelper.startAppDetailsSettingsByBrand()
                            }
                        }
                        // The re-check on dismissal covers the whole vararg set again, not only
                        // the entries that were denied.
                        dialog.setOnDismissListener {
                            val isGranted =
                                PermissionRequester.isGrantedPermissions(

                                    activity,
                                    permission
                                )
                            // 判断权限是否被授予
                            cont.resume(isGranted)
                        }

                        dialog.show()
                        cont.invokeOnCancellation { dialog.dismiss() }
                    }
                }
            }

            else -> {
                // Reached for a plain denial or a declined explanation dialog.
                showToast(mPermissionResult.refuseTip)
                return false
            }
        }
    }

    /**
     * Requests the audio read permission type on its own through the single-permission flow, using
     * the file-access texts.
     */
    override suspend fun requestReadAudioPermission(activity: Activity): Boolean {
        return requestPermission(
            activity,
            PermissionTypes.getReadMediaAudioPermission(),
            PermissionResult(
                TranslateExt.getTranslate(R.string.storage_permissions_are_required_to_ensure_that_you_can_use_920001),
                TranslateExt.getTranslate(R.string.file_permission_not_enabled),
                TranslateExt.getTranslate(R.string.unable_to_read_file_please_go_to_settings_4a3f9c) + " " + getString(
                    ChannelR.string.db_app_name
                ) + TranslateExt.getTranslate(R.string.open_file_permissions),
                TranslateExt.getTranslate(R.string.you_have_denied_file_read_access_some_features_may_not_87b8f1)
            )
        )
    }

    /**
     * 大版本33废弃 读取图片权限改为读取多媒体权限
     */
    override suspend fun requestReadMediaImagesPermission(activity: Activity): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {//大版本33废弃 读取图片权限改为读取多媒体权限
            true
        } else {
            // Below API 33 the request goes out for the manage-external-storage permission type,
            // reusing the same file-access texts as the audio request.
            requestPermission(
                activity,
                PermissionTypes.getManageExternalStoragePermission(),
                PermissionResult(
                    TranslateExt.getTranslate(R.string.storage_permissions_are_required_to_ensure_that_you_can_use_920001),
                    TranslateExt.getTranslate(R.string.file_permission_not_enabled),
                    TranslateExt.getTranslate(R.string.unable_to_read_file_please_go_to_settings_4a3f9c) + " " + getString(
                        ChannelR.string.db_app_name
                    ) + TranslateExt.getTranslate(R.string.open_file_permissions),
                    TranslateExt.getTranslate(R.string.you_have_denied_file_read_access_some_features_may_not_87b8f1)
                )
            )
        }
    }

    /**
     * If another requestPermission call holds the flag, this waits up to 20 s and then calls
     * itself again, which re-checks the flag. Each re-check can wait another 20 s, and a timed-out
     * wait returns false without prompting.
     */
    override suspend fun requestRecordPermission(activity: Activity): Boolean {
        if (isProcessingPermissionRequest) {
            return waitForCurrentPermissionRequest { requestRecordPermission(activity) }
        }
        return requestPermission(
            activity,
            PermissionTypes.getRecordAudioPermission(),
            PermissionResult(
                TranslateExt.getTranslate(R.string.this_application_requires_access_to_your_microphone_for_voice_recognition_0fee5c),
                TranslateExt.getTranslate(R.string.translation_97f34f),
                TranslateExt.getTranslate(R.string.unable_to_record_sound_go_to_settings_d60de5) + " " + getString(
                    ChannelR.string.db_app_name
                ) + TranslateExt.getTranslate(R.string.open_microphone_permission),
                TranslateExt.getTranslate(R.string.you_have_denied_the_recording_permission_and_the_voice_feature_071e47)
            )
        )
    }

    /**
     * Shows an explanation dialog and continues however it is dismissed, since the listener always
     * resumes with true. It then launches the system capture prompt and returns its result Intent,
     * or null when the result is not RESULT_OK or carries no extras.
     */
    override suspend fun requestScreenCapturePermission(activity: Activity): Intent? {
        withContext(Dispatchers.Main) {
            suspendCoroutine<Boolean> { cont ->
                val dialog = RequestAtmospherePermissionsDialog(
                    activity,
                    TranslateExt.getTranslate(R.string.in_order_to_achieve_screen_recording_function_you_need_to_6a6055)
                )
                dialog.setOnDismissListener {
                    cont.resume(true)
                }
                dialog.show()
            }
        }

        // The capture intent is built on the caller's dispatcher; only launching it and waiting
        // for the result run on Main.
        val mediaProjectionManager = Utils.getApp().getSystemService(MediaProjectionManager::class.java)
        val intent = mediaProjectionManager.createScreenCaptureIntent()
        return withContext(Dispatchers.Main) {
            suspendCoroutine { cont ->
                val helper = ActivityResultHelper(activity as FragmentActivity)
                val mFragment = helper.fragment
                mFragment.startForResult(intent,
                    object : OnActivityResultCallback {
                        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                            if (resultCode == Activity.RESULT_OK && data?.extras != null) {
                                cont.resume(data)
                            } else {
                                cont.resume(null)
                            }
                        }
                    })
            }
        }
    }

    override suspend fun requestTakePicturesPermission(activity: Activity): Boolean {
        // On API 23+ camera access goes through the normal request flow. Below that this returns
        // true without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //大于M（6） 捕捉需要动态申请相机权限
            return requestPermission(
                activity,
                PermissionTypes.getCameraPermission(),
                PermissionResult(
                    TranslateExt.getTranslate(R.string.this_app_requires_access_to_your_camera_for_image_recognition_067634),
                    TranslateExt.getTranslate(R.string.camera_permission_not_enabled),
                    TranslateExt.getTranslate(R.string.unable_to_use_camera_go_to_settings_3ab8df) + " " + getString(
                        ChannelR.string.db_app_name
                    ) + TranslateExt.getTranslate(R.string.open_camera_permissions),
                    TranslateExt.getTranslate(R.string.you_have_denied_camera_access_and_image_recognition_will_not_c00900)
                )
            )
        }
        return true
    }
}
