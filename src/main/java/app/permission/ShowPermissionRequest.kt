package app.permission

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.player.BluetoothUiHelper
import app.reflect.getStringRes
import com.galtavo.string.R
import com.hjq.permissions.permission.base.IPermission
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * The permissions were denied for good: asks the user to turn them on in the app's settings page,
 * and resumes with whether they are all granted once the dialog closes, whichever button was used.
 */
fun showPermissionRequest(
    permissionResult: PermissionResult,
    activity: Activity,
    continuation: CancellableContinuation<Boolean>,
    vararg permissions: IPermission
) {
    val dialog = BluetoothUiHelper.createConfirmDialog(
        activity,
        permissionResult.activateTitle,
        permissionResult.activateTip,
        getStringRes(R.string.ignore),
        getStringRes(R.string.go_on_5e213d)
    ) { confirmed ->
        if (confirmed) {
            activity.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
            )
        }
    }
    dialog.setOnDismissListener {
        if (continuation.isActive) {
            continuation.resume(permissions.all { it.isGrantedPermission(activity) })
        }
    }
    dialog.show()
    continuation.invokeOnCancellation { dialog.dismiss() }
}
