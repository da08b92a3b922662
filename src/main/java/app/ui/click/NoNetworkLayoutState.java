/*
 * No-network state page built from an ErrorLayout in code and shown as an overlay. Once the view
 * is ready, it fills the title and subtitle from string resources. It swaps the image for the
 * network-error icon at 160 by 160 pt with a top margin. It wires the state_page_tag child to
 * StateClickListener mode 1.
 */
package app.ui.click;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.talrefen.base.R;
import com.galtavo.transaient.ui.page.view.ErrorLayout;

import app.insets.ViewExtensions;
import app.reflect.CompatUtils;
import app.ui.item.ItemView;
import app.ui.statepage.LayoutParamsConfigurer;

public final class NoNetworkLayoutState extends ItemView {
    @Override
    public final View createView(Context context) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        return new ErrorLayout(context, null);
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
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        // The view must be the ErrorLayout made by createView; any other type throws
        // ClassCastException.
        ErrorLayout errorLayout = (ErrorLayout) view;
        errorLayout.setTitle(CompatUtils.getStringRes(R.string.error_no_network_title));
        // The subtitle is made visible here, and its text is set only when the field is non-null.
        ViewExtensions.showView(errorLayout.mSubTitleTv);
        TextView textView = errorLayout.mSubTitleTv;
        if (textView != null) {
            textView.setText(CompatUtils.getStringRes(R.string.error_no_network_subtitle));
        }
        errorLayout.getMImageView().setImageResource(R.drawable.iconbg_net_error);
        ImageView mImageView = errorLayout.getMImageView();
        // pt2Px converts 160 pt to pixels for the current screen, so the icon stays square; the
        // top margin comes from LayoutParamsConfigurer.
        ViewExtensions.setLinearLayoutParams(mImageView, AdaptScreenUtils.pt2Px(160), AdaptScreenUtils.pt2Px(160), LayoutParamsConfigurer.linearTopMargin40);
        // Clears any background so only the new icon shows.
        errorLayout.getMImageView().setBackground(null);
        View tagView = view.findViewById(R.id.state_page_tag);
        if (tagView != null) {
            ViewExtensions.setThrottledClickListener(tagView, 200L, new StateClickListener(this, view, 1));
        }
    }
}
