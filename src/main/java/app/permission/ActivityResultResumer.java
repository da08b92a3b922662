/*
 * Resumes a suspended caller when a routed activity returns: the caller receives the result
 * Intent, or null when there is no usable result.
 */
package app.permission;

import android.content.Intent;
import kotlin.coroutines.Continuation;

import com.zenderex.therouter.router.fragment.ActivityResultRequest;

/**
 * Callback for router activity result
 */
public final class ActivityResultResumer implements ActivityResultRequest.Callback {
    public final Continuation continuation;

    public ActivityResultResumer(Continuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // -1 is Activity.RESULT_OK, so a cancelled result, a null intent or an intent without
        // extras all resume with null.
        if (resultCode != -1 || (intent != null ? intent.getExtras() : null) == null) {
            continuation.resumeWith(null);
        } else {
            continuation.resumeWith(intent);
        }
    }
}
