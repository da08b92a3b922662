package app.ui.click;

import android.content.Context;
import android.view.View;

import com.galtavo.transaient.ui.page.view.LoginLayout;

import app.insets.ViewExtensions;
import app.settings.click.NavigationClickListener;
import app.ui.item.ItemView;

/**
 * Overlay that returns layout id 0 and builds a LoginLayout in createView.
 */
public final class LoginLayoutState extends ItemView {
    @Override
    public final void attach(Context context, View view) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
    }

    @Override
    public final View createView(Context context) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        LoginLayout loginLayout = new LoginLayout(context, null);
        // The new layout gets NavigationClickListener mode 6. onViewReady later sets mode 5 on the
        // view it receives.
        ViewExtensions.setThrottledClickListener(loginLayout, 200L, new NavigationClickListener(context, 6));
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
            ViewExtensions.setThrottledClickListener(view, 200L, new NavigationClickListener(context, 5));
        }
    }
}
