/*
 * Shows a permission dialog titled with the result's application title and suspends until it is
 * dismissed, resuming true only when its dialogState is 1.
 */
package app.permission

import android.app.Activity
import com.galtavo.transaient.base.RequestAtmospherePermissionsDialog
import kotlin.coroutines.suspendCoroutine

suspend fun showPermissionDialog(
    activity: Activity, permissionResult: PermissionResult
) = suspendCoroutine<Boolean> { continuation ->
    RequestAtmospherePermissionsDialog(
        activity, permissionResult.applicationTitle
    ).apply {
        setOnDismissListener(DismissResultListener(continuation, 0))
        show()
    }
}
