/*
 * Handles two activity results for the details activity, chosen by type: a Boolean success flag
 * that saves the pending image path, or a Uri that starts a background import. The activity's
 * imagePath must be set before the Boolean result arrives for anything to be saved.
 */
package app.elnezo.details;

import android.net.Uri;
import android.text.TextUtils;

import androidx.activity.result.ActivityResultCallback;

import app.error.RequestHelper;
import com.galtavo.transaient.ui.flash_record.details.ElneZoDetailsActivity;
import com.kunminx.architecture.domain.dispatch.MviDispatcher;
import app.lifecycle.LifecycleScopes;

public final class ElneZoActivityResultCallback implements ActivityResultCallback {
    public final int type;
    public final ElneZoDetailsActivity activity;

    public ElneZoActivityResultCallback(ElneZoDetailsActivity elneZoDetailsActivity, int type) {
        this.type = type;
        this.activity = elneZoDetailsActivity;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object result) {
        ElneZoDetailsActivity elneZoDetailsActivity = this.activity;
        switch (this.type) {
            case 0:
                // A null result fails the checkNotNull below.
                Boolean success = (Boolean) result;
                int checkField = ElneZoDetailsActivity.defaultValue;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(elneZoDetailsActivity, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNull(success);
                if (success.booleanValue()) {
                    // An empty or null imagePath skips the save but still clears the path.
                    if (!TextUtils.isEmpty(elneZoDetailsActivity.imagePath)) {
                        String imagePath = elneZoDetailsActivity.imagePath;
                        kotlin.jvm.internal.Intrinsics.checkNotNull(imagePath);
                        MviDispatcher mviDispatcher = elneZoDetailsActivity.mElneZoRequest;
                        if (mviDispatcher == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mElneZoRequest");
                            throw null;
                        }
                        // Sends the path to the activity's MVI dispatcher; mElneZoRequest must
                        // already be initialized.
                        mviDispatcher.input(new RequestSaveElneZoImageEvent(imagePath, true));
                    }
                    // Cleared only on success; after a false result imagePath keeps its value.
                    elneZoDetailsActivity.imagePath = null;
                    return;
                }
                return;
            default:
                Uri uri = (Uri) result;
                int checkField2 = ElneZoDetailsActivity.defaultValue;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(elneZoDetailsActivity, "this$0");
                // Runs ElneZoUriImportTask in a coroutine launched on the activity's lifecycle
                // scope; the Uri is passed on without a null check.
                RequestHelper.launchDefault(LifecycleScopes.getLifecycleScope(elneZoDetailsActivity), (scope, continuation) -> new ElneZoUriImportTask(uri, elneZoDetailsActivity).run(continuation));
                return;
        }
    }
}
