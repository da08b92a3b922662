/*
 * When a permission dialog is dismissed, re-checks the permission for the activity and resumes the
 * waiting continuation with that answer. The mode field decides how payload is read: 0 means a
 * single IPermission, and any other value means an IPermission array passed through
 * CollectionUtils.hasPermissions.
 */
package app.permission;

import android.app.Activity;
import android.content.DialogInterface;

import app.utils.ResumableContinuation;
import com.hjq.permissions.permission.base.IPermission;
import com.blankj.utilcode.util.CollectionUtils;
import com.bumptech.glide.f_2;

public final class DismissResumeListener implements DialogInterface.OnDismissListener {
    public final int mode;
    public final ResumableContinuation continuation;
    public final Activity activity;
    public final Object payload;

    public DismissResumeListener(ResumableContinuation continuation, Activity activity, Object payload, int mode) {
        this.mode = mode;
        this.continuation = continuation;
        this.activity = activity;
        this.payload = payload;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // payload must match mode, because a mismatch makes the cast below throw
        // ClassCastException.
        if (mode == 0) {
            // 单个权限
            IPermission permissionBase = (IPermission) payload;
            continuation.resumeWith(permissionBase.o(activity));
        } else {
            // 多个权限
            IPermission[] perms = (IPermission[]) payload;
            continuation.resumeWith(
                    CollectionUtils.hasPermissions(activity, f_2.f(perms)));
        }
    }
}
