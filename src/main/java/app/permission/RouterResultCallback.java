/*
 * Router return callback that turns the result code of a started page into a Boolean and resumes
 * the suspended caller with it, so the caller gets a plain yes or no.
 */
package app.permission;

import android.content.Intent;
import kotlin.coroutines.Continuation;

import com.zenderex.atmosphere.router.link.RouterReturnCallback;

public final class RouterResultCallback implements RouterReturnCallback {

    public final int mode;
    public final Continuation continuation;

    public RouterResultCallback(int mode, Continuation continuation) {
        this.mode = mode;
        this.continuation = continuation;
    }

    // resultCode 为 100 时视为成功
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both branches behave the same, so mode does not affect the outcome: code 100 resumes
        // with TRUE, and any other code, e.g. -1 (RESULT_OK), resumes with FALSE.
        if (mode == 0) {
            if (resultCode == 100) {
                continuation.resumeWith(Boolean.TRUE);
            } else {
                continuation.resumeWith(Boolean.FALSE);
            }
        } else {
            if (resultCode == 100) {
                continuation.resumeWith(Boolean.TRUE);
            } else {
                continuation.resumeWith(Boolean.FALSE);
            }
        }
    }
}
