package app.permission

import android.app.Activity
import android.content.Intent
import com.hjq.permissions.permission.base.IPermission

/**
 * The permission checks and requests that the app interface, requesters and dialogs answer. By
 * default nothing is granted: every check and request reports false (no capture intent).
 */
interface DialogResultListener {
    fun hasRecordPermission(): Boolean = false

    fun hasPermission(permission: String): Boolean = false

    fun hasBlePermission(): Boolean = false

    fun hasBleLocationPermission(): Boolean = false

    fun hasBleScanPermission(): Boolean = false

    suspend fun requestRecordPermission(activity: Activity): Boolean = false

    suspend fun requestBlePermission(activity: Activity): Boolean = false

    suspend fun requestBleScanPermission(activity: Activity): Boolean = false

    suspend fun requestScreenCapturePermission(activity: Activity): Intent? = null

    suspend fun requestNotificationBarMessage(activity: Activity): Boolean = false

    suspend fun requestTakePicturesPermission(activity: Activity): Boolean = false

    suspend fun requestReadMediaImagesPermission(activity: Activity): Boolean = false

    suspend fun requestReadAudioPermission(activity: Activity): Boolean = false

    suspend fun requestPermission(
        activity: Activity,
        permission: IPermission,
        mPermissionResult: PermissionResult
    ): Boolean = false
}
