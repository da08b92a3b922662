package app.permission

import android.content.DialogInterface
import com.galtavo.transaient.base.RequestAtmospherePermissionsDialog
import kotlin.coroutines.Continuation

class DismissResultListener(
    private val target: Any,
    private val actionId: Int
) : DialogInterface.OnDismissListener {

    override fun onDismiss(p0: DialogInterface?) {
        // Ids 0 to 2 need a Continuation target, else ClassCastException.
        // Ids 0 and 1 resume true only when dialogState is 1.
        when (actionId) {
            0, 1 -> (target as Continuation<Boolean>).resumeWith(
                Result.success((p0 as RequestAtmospherePermissionsDialog).dialogState == 1)
            )
            2 -> (target as Continuation<Boolean>).resumeWith(Result.success(true))
        }
    }
}
