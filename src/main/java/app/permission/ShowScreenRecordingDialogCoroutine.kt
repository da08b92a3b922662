/*
 * Shows the screen-recording explanation dialog and suspends until it is dismissed.
 */
package app.permission

import android.app.Activity
import com.galtavo.string.R
import com.galtavo.transaient.base.RequestAtmospherePermissionsDialog
import app.reflect.CompatUtils
import kotlin.coroutines.suspendCoroutine

suspend fun showScreenRecordingDialog(
    activity: Activity
) = suspendCoroutine<Boolean> { continuation ->
    RequestAtmospherePermissionsDialog(
        activity, CompatUtils.getStringRes(R.string.in_order_to_achieve_screen_recording_function_you_need_to_6a6055)
    ).apply {
        // Id 2 resumes with true on every dismissal, whatever the dialogState, so callers never
        // get false.
        setOnDismissListener(DismissResultListener(continuation, 2))
        show()
    }
}
