/*
 * Click handler for the permission fragment. Index 0 finishes the page. Any other index launches,
 * in the fragment's lifecycle scope on the main dispatcher, a coroutine that requests the GPS
 * permission.
 */
package app.device.search;

import android.view.View;

import androidx.lifecycle.LifecycleCoroutineScope;

import com.galtavo.transaient.ui.device.manager.fragment.PermissionFragment;

import app.error.RequestHelperKt;
import app.lifecycle.LifecycleScopes;

public final class PermissionClickListener implements View.OnClickListener {
    public final int index;

    public final PermissionFragment fragment;

    public PermissionClickListener(PermissionFragment permissionFragment, int index) {
        this.index = index;
        this.fragment = permissionFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                this.fragment.finishPage();
                return;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                LifecycleCoroutineScope lifecycleCoroutineScope = LifecycleScopes.lifecycleScope(this.fragment);
                // Dispatchers.getMain runs the request on the main thread, where the fragment's
                // activity can be used.
                RequestHelperKt.launchWithContext(lifecycleCoroutineScope, kotlinx.coroutines.Dispatchers.getMain(), (scope, continuation) -> PermissionRequestCoroutineKt.requestGpsPermission(this.fragment, continuation));
                return;
        }
    }
}
