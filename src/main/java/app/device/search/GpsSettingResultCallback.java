/*
 * Turns the result of the GPS settings screen into the value of a suspended coroutine. When that
 * screen returns, onActivityResult logs the result code, checks whether GPS is now enabled on the
 * fragment's activity, and resumes the stored continuation with that Boolean.
 */
package app.device.search;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.galtavo.transaient.ext.Log;
import com.galtavo.transaient.ui.device.manager.fragment.SearchFragment;
import com.zenderex.therouter.router.fragment.ActivityResultRequest;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

import app.lifecycle.LifecycleScopes;

public final class GpsSettingResultCallback implements ActivityResultRequest.Callback {

    public final CancellableContinuation continuation;

    public final SearchFragment fragment;

    public GpsSettingResultCallback(CancellableContinuation continuation, SearchFragment searchFragment) {
        this.continuation = continuation;
        this.fragment = searchFragment;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.e("SearchFragment", "GPS设置结果: " + resultCode);
        // requireActivity throws IllegalStateException if the fragment is detached, and the
        // exception leaves this method before resumeWith is reached.
        FragmentActivity requireActivity = this.fragment.requireActivity();
        Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity(...)");
        // The Boolean comes from checking GPS again, not from resultCode, which is only logged.
        Boolean resetAudioRouting = LifecycleScopes.isGpsEnabled(requireActivity);
        this.continuation.resumeWith(resetAudioRouting);
    }
}
