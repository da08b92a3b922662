/*
 * Login-required state page shown as an overlay. A click on the layout, throttled at 200 ms, asks
 * ServiceHub's router to start login with the activity found from the context. attach does nothing
 * beyond its null check.
 */
package app.ui.click;

import android.content.Context;
import android.view.View;

import com.galtavo.transaient.ui.page.view.LoginLayout;

import app.insets.ViewExtensions;
import com.galtavo.transaient.ServiceHub;

import app.insets.ViewExtensionsKt;
import app.ui.item.ItemView;

public final class LoginLayoutState extends ItemView {
    @Override
    public final void attach(Context context, View view) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
    }

    @Override
    public final View createView(Context context) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        LoginLayout loginLayout = new LoginLayout(context, null);
        // A click on the new layout opens the login screen; onViewReady sets the same on the view
        // it receives.
        ViewExtensions.setThrottledClickListener(loginLayout, 200L, v -> ServiceHub.getRouter().startLogin(ViewExtensionsKt.getActivity(context), null, null));
        return loginLayout;
    }

    @Override
    public final int getLayoutId() {
        return 0;
    }

    @Override
    public final boolean isOverlay() {
        return true;
    }

    @Override
    public final void onViewReady(Context context, View view) {
        if (view != null) {
            // Uses the context passed to this call, not the one from createView, to find the
            // activity; a null view gets no listener.
            ViewExtensions.setThrottledClickListener(view, 200L, v -> ServiceHub.getRouter().startLogin(ViewExtensionsKt.getActivity(context), null, null));
        }
    }
}
