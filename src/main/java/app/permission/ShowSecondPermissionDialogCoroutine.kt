/*
 * Shows a permission dialog titled with the application title and suspends until dismissal;
 * listener id 1 resumes true only when dialogState is 1, otherwise false.
 */
package app.permission

import android.app.Activity
import com.galtavo.transaient.base.RequestAtmospherePermissionsDialog
import kotlin.coroutines.suspendCoroutine

suspend fun showSecondPermissionDialog(
    activity: Activity, permissionResult: PermissionResult
) = suspendCoroutine<Boolean> { continuation ->
    RequestAtmospherePermissionsDialog(
        activity, permissionResult.applicationTitle
    ).apply {
        setOnDismissListener(DismissResultListener(continuation, 1))
        show()
    }
}
