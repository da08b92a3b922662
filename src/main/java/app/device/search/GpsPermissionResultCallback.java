/*
 * Resumes a suspended coroutine when the activity launched for the GPS request returns. It reads
 * whether GPS is now enabled, marks the shared result flag, logs the state and resumes the
 * continuation with true.
 */
package app.device.search;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.galtavo.transaient.ext.Log;
import com.galtavo.transaient.ui.device.manager.fragment.PermissionFragment;
import com.zenderex.therouter.router.fragment.ActivityResultRequest;

import app.lifecycle.LifecycleScopes;

public final class GpsPermissionResultCallback implements ActivityResultRequest.Callback {
    public final PermissionFragment fragment;
    public final kotlinx.coroutines.CancellableContinuation continuation;

    public GpsPermissionResultCallback(PermissionFragment fragment, kotlinx.coroutines.CancellableContinuation continuation) {
        this.fragment = fragment;
        this.continuation = continuation;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        FragmentActivity activity = this.fragment.requireActivity();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(activity, "requireActivity(...)");
        boolean isGpsEnabled = LifecycleScopes.isGpsEnabled(activity);
        // The shared flag is set before resuming, so code that continues after the resume already
        // sees that a result arrived.
        LifecycleScopes.gpsResultReceived = true;
        Log.e("xxxxxxxxxxxx", "xxxxxxxx 5 isGpsEnabled="+isGpsEnabled);
        // Resumes with TRUE whatever the result code or GPS state, so the caller must check GPS
        // itself. Resuming the same continuation a second time throws IllegalStateException.
        this.continuation.resumeWith(Boolean.TRUE);
    }
}
