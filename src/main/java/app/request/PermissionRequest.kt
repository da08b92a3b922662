package app.request

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.permission.ActivityCallback
import app.player.BluetoothUiHelper
import com.hjq.permissions.permission.base.IPermission
import java.util.concurrent.atomic.AtomicInteger

/**
 * One system permission request for [permissionList]. When the system answers, the list is split
 * into granted and denied and handed to BluetoothUiHelper.resumePermissionCheck, which resumes the
 * callback's coroutine.
 */
class PermissionRequest(private val activity: Activity) {

    val permissionList = ArrayList<IPermission>()

    fun request(callback: ActivityCallback) {
        val names = permissionList.map { it.getPermissionName() }.distinct().toTypedArray()
        val host = activity as? ComponentActivity
        // Without a result registry the current state is the answer.
        if (host == null || names.isEmpty()) {
            finish(callback)
            return
        }
        var launcher: ActivityResultLauncher<Array<String>>? = null
        launcher = host.activityResultRegistry.register(
            "permission_request_" + nextKey.getAndIncrement(),
            ActivityResultContracts.RequestMultiplePermissions()
        ) {
            launcher?.unregister()
            finish(callback)
        }
        launcher.launch(names)
    }

    private fun finish(callback: ActivityCallback) {
        val granted = ArrayList<IPermission>()
        val denied = ArrayList<IPermission>()
        permissionList.forEach { if (it.isGrantedPermission(activity)) granted.add(it) else denied.add(it) }
        BluetoothUiHelper.resumePermissionCheck(granted, denied, callback)
    }

    private companion object {
        val nextKey = AtomicInteger()
    }
}
