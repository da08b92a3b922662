package app.grant

import android.content.Context
import com.hjq.permissions.permission.base.IPermission

/** Whether the system has already granted permissions, so no request is needed. */
object GrantedChecker {
    @JvmStatic
    fun isAllGranted(context: Context, permissions: List<IPermission>): Boolean =
        permissions.all { it.isGrantedPermission(context) }
}
