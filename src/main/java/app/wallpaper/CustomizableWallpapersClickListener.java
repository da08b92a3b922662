/*
 * Dispatches clicks on the customizable-wallpapers screen by an integer code fixed at
 * construction. Codes 0 and 1 both set the screen's UI state to uploading and hand a
 * PermissionCheckCoroutine to RequestHelper.launchWithContext in the activity's lifecycle scope
 * with the main dispatcher as context. Any other code starts an upload, but only once an image
 * path has been chosen; it launches UploadWallpaperCoroutine with a CoroutineErrorHandler bound to
 * the activity.
 */
package app.wallpaper;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LifecycleCoroutineScopeImpl;

import app.error.RequestHelper;
import app.insets.ViewExtensionsKt;
import app.reflect.CompatUtils;
import com.galtavo.string.R;
import com.galtavo.transaient.CoroutineErrorHandler;
import com.galtavo.transaient.ui.device.set.wallpapers.CustomizableWallpapersActivity;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.internal.MainDispatcherLoader;
import lifecycle.LifecycleScopes;

public final class CustomizableWallpapersClickListener implements View.OnClickListener {
    public final int firstButton;
    public final CustomizableWallpapersActivity paramCallable;

    public CustomizableWallpapersClickListener(CustomizableWallpapersActivity customizableWallpapersActivity, int i) {
        this.firstButton = i;
        this.paramCallable = customizableWallpapersActivity;
    }

    @Override
    public final void onClick(View view) {
        // The UI state set by both permission branches; the upload branch leaves the state
        // unchanged here.
        UploadState state = UploadState.uploading;
        int i = this.firstButton;
        CustomizableWallpapersActivity customizableWallpapersActivity = this.paramCallable;
        // Cases 0 and 1 run identical code, so two buttons built with those codes behave the same.
        switch (i) {
            case 0: {
                int defaultRequest = CustomizableWallpapersActivity.defaultRequest;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(customizableWallpapersActivity, "this$0");
                customizableWallpapersActivity.setUiState(state);
                LifecycleCoroutineScopeImpl scope = LifecycleScopes.getScope(customizableWallpapersActivity);
                CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
                // The main dispatcher makes the coroutine start its work on the UI thread, and the
                // scope ties it to the activity's lifecycle.
                RequestHelper.launchWithContext(scope, MainDispatcherLoader.dispatcher, new PermissionCheckCoroutine(customizableWallpapersActivity, null));
                return;
            }
            case 1: {
                int defaultRequest = CustomizableWallpapersActivity.defaultRequest;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(customizableWallpapersActivity, "this$0");
                customizableWallpapersActivity.setUiState(state);
                LifecycleCoroutineScopeImpl scope = LifecycleScopes.getScope(customizableWallpapersActivity);
                CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
                RequestHelper.launchWithContext(scope, MainDispatcherLoader.dispatcher, new PermissionCheckCoroutine(customizableWallpapersActivity, null));
                return;
            }
            default:
                int defaultRequest = CustomizableWallpapersActivity.defaultRequest;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(customizableWallpapersActivity, "this$0");
                // TextUtils.isEmpty treats both null and an empty path as no selection, so an
                // unchosen image shows a toast and starts nothing.
                if (TextUtils.isEmpty(customizableWallpapersActivity.selectedImagePath)) {
                    ViewExtensionsKt.showToast(CompatUtils.getStringRes(R.string.please_select_image_260b4d));
                    return;
                } else {
                    // Unlike the permission branches, this launch passes an error handler bound to
                    // the activity in place of the main dispatcher.
                    RequestHelper.launchWithContext(LifecycleScopes.getScope(customizableWallpapersActivity), new CoroutineErrorHandler(customizableWallpapersActivity), new UploadWallpaperCoroutine(customizableWallpapersActivity, null));
                    return;
                }
        }
    }
}
