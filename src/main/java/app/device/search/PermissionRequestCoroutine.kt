/*
 * Makes sure BLE scan, location and Bluetooth permissions are held and location services are on,
 * then moves the device-manager activity to the search screen. Missing permissions are requested,
 * and a refused request shows a prompt dialog and stops. If location is off, the coroutine
 * suspends on the location settings screen until GpsPermissionResultCallback resumes it, and stops
 * when the result is false.
 */
package app.device.search

import android.content.Intent
import android.location.LocationManager
import androidx.core.location.LocationManagerCompat
import androidx.fragment.app.FragmentActivity
import com.galtavo.string.R
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.galtavo.transaient.ui.device.manager.IDevicesManagerActivity
import com.galtavo.transaient.ui.device.manager.fragment.PermissionFragment
import com.zenderex.therouter.router.fragment.ActivityResultRequest
import app.player.BluetoothUiHelper
import app.reflect.CompatUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun PermissionFragment.requestGpsPermission() {
    with(permissionHelper) {
        // A request is made if any one of the three checks fails; when requestBleScanPermission
        // returns false, the user sees the location-permission prompt and the flow ends.
        if (!hasBleScanPermission() || !hasBleLocationPermission() || !hasBlePermission()) {
            if (!this.requestBleScanPermission(
                    activity as FragmentActivity
                )
            ) {
                BluetoothUiHelper.createConfirmTipDialog(
                    requireActivity(),
                    CompatUtils.getStringRes(R.string.prompt),
                    CompatUtils.getStringRes(R.string.please_allow_location_permissions_first),
                    null
                ).show()
                return
            }
        }
    }
    
    if (!LocationManagerCompat.isLocationEnabled(requireActivity().getSystemService(LocationManager::class.java)!!)) {
        try {
            val gpsEnabled = suspendCancellableCoroutine<Boolean> { continuation ->
                val intent = Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                ActivityResultRequest(activity as FragmentActivity)
                    .fragment
                    .startForResult(intent, GpsPermissionResultCallback(this@requestGpsPermission, continuation))
            }
            
            if (!gpsEnabled) {
                Log.e("PermissionFragmnet", "onActivityResult: GPS未开启")
                return
            }
        } catch (e: Exception) {
            // Cancellation is rethrown so a cancelled coroutine never reaches the navigation
            // below.
            if (e is CancellationException) throw e
            // Any other exception is only logged; execution falls through and still navigates to search.
            if (ProviderApplicationInfo.isOutLog()) e.printStackTrace()
            Log.e("PermissionFragmnet", "onActivityResult: $e")
        }
    }
    
    // This point is reached when permissions are held and location is already on, when the
    // settings result is true, or after a non-cancellation exception.
    Log.e("PermissionFragmnet", "xxxxxxxxxxx")
    (activity as IDevicesManagerActivity).navigateTo("search")
}
