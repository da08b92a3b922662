/*
 * Error state page that builds an ErrorLayout in code and shows it as an overlay. It titles the
 * layout with the bundle's "error" string when that string is non-empty. It forwards clicks on the
 * state_page_tag child to the owner's listener through StateClickListener mode 0.
 */
package app.ui.click;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.talrefen.base.R;
import com.galtavo.transaient.ui.page.view.ErrorLayout;

import app.insets.ViewExtensions;
import app.ui.item.ItemView;

public final class ErrorLayoutState extends ItemView {
    @Override
    public final View createView(Context context) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        return new ErrorLayout(context, null);
    }

    @Override
    public final void onInitView(View view, Bundle bundle) {
        String string = bundle != null ? bundle.getString("error") : null;
        if (string == null) {
            string = "";
        }
        if (!TextUtils.isEmpty(string)) {
            // Only an ErrorLayout can take a title; a view of any other type is left unchanged.
            ErrorLayout errorLayout = view instanceof ErrorLayout ? (ErrorLayout) view : null;
            if (errorLayout != null) {
                errorLayout.setTitle(string);
            }
        }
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
        // A null view, or a layout without state_page_tag, gets no listener; clicks are throttled
        // at 200 ms.
        if (view != null) {
            View tagView = view.findViewById(R.id.state_page_tag);
            if (tagView != null) {
                ViewExtensions.setThrottledClickListener(tagView, 200L, new StateClickListener(this, view, 0));
            }
        }
    }
}
