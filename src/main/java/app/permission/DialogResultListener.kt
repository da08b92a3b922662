package app.permission

import android.Manifest
import android.app.Activity
import android.content.Intent

/**
 * The permission checks and requests that screens and hosts answer, each one showing its own
 * explanatory dialog first. Unanswered, every check and request reports not granted (false, or no
 * capture Intent); PermissionRequester answers them for real and most hosts delegate to it.
 */
interface DialogResultListener {

    fun hasPermission(permission: String): Boolean = false

    fun hasRecordPermission(): Boolean = hasPermission(Manifest.permission.RECORD_AUDIO)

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

}
