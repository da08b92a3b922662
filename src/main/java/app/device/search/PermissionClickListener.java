package app.device.search;

import android.view.View;

import androidx.lifecycle.LifecycleCoroutineScopeImpl;

import com.galtavo.transaient.ui.device.manager.fragment.PermissionFragment;

import app.error.RequestHelperKt;
import app.util.LifecycleScopes;

/**
 * Click handler for PermissionFragment. Index 0 closes the page, and every other index starts the
 * permission request.
 */
public final class PermissionClickListener implements View.OnClickListener {
    public final int index;

    public final PermissionFragment fragment;

    public PermissionClickListener(PermissionFragment permissionFragment, int i) {
        this.index = i;
        this.fragment = permissionFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                int i = PermissionFragment.defaultRequestCode;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                this.fragment.finishPage();
                return;
            default:
                int i2 = PermissionFragment.defaultRequestCode;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                LifecycleCoroutineScopeImpl lifecycleCoroutineScope = LifecycleScopes.lifecycleScope(this.fragment);
                lj.d_2 defaultDispatcher = fj.j0_2.a;
                // The request runs in the fragment's lifecycle scope with an explicit context
                // instead of through launchDefault.
                RequestHelperKt.launchWithContext(lifecycleCoroutineScope, kj.r_2.a, new PermissionRequestCoroutine(this.fragment, null));
                return;
        }
    }
}
