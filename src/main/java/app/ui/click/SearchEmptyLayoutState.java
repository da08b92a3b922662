/*
 * Empty search result page that builds an EmptyLayout in code and shows it as an overlay. When the
 * view is ready, it sets the empty-search icon, title and subtitle from resources.
 */
package app.ui.click;

import android.content.Context;
import android.view.View;

import com.blankj.utilcode.util.AdaptScreenUtils;

import com.talrefen.base.R;
import com.galtavo.transaient.ui.page.view.EmptyLayout;

import app.reflect.CompatUtils;
import app.ui.item.ItemView;

public final class SearchEmptyLayoutState extends ItemView {
    @Override
    public final View createView(Context context) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        return new EmptyLayout(context, null);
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
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        // The cast throws if the view is not an EmptyLayout, so this relies on receiving the view
        // made by createView.
        EmptyLayout emptyLayout = (EmptyLayout) view;
        // The icon size is 50 pt converted to pixels for the current screen.
        emptyLayout.setIconRes(R.drawable.icon_bg_empty_search, AdaptScreenUtils.pt2Px(50f));
        emptyLayout.setSubTitle(CompatUtils.getStringRes(R.string.search_change_keyword_and_try));
        emptyLayout.setTitle(CompatUtils.getStringRes(R.string.search_no_content));
    }
}
