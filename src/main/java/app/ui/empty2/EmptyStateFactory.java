/*
 * Builds an empty-state view in code, shown as an overlay. It is an EmptyLayout with the surface
 * background color, a title and subtitle from string resources, and an icon. The icon's image view
 * is then resized to 160 by 160 pt when the layout exposes one.
 */
package app.ui.empty2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.insets.ResourceDisplayKt;
import app.insets.ViewExtensions;
import app.reflect.CompatUtils;
import app.ui.item.ItemView;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.galtavo.transaient.ui.page.view.EmptyLayout;
import com.zenderex.atmosphere.skin.R;

import kotlin.jvm.internal.Intrinsics;

public final class EmptyStateFactory extends ItemView {
    @Override
    public final boolean isOverlay() {
        return true;
    }

    @Override
    public final int getLayoutId() {
        // No layout resource id is supplied. The view is built entirely in createView.
        return 0;
    }

    @Override
    public final View createView(Context parent) {
        Intrinsics.checkNotNullParameter(parent, "context");
        EmptyLayout view = new EmptyLayout(parent, null);

        view.setBackgroundColor(ResourceDisplayKt.getColor(R.color.colorbgsurface, parent));
        view.setTitle(CompatUtils.getStringRes(com.galtavo.string.R.string.av_translation_empty_no_content));
        view.setSubTitle(CompatUtils.getStringRes(com.galtavo.string.R.string.av_translation_empty_play_to_start));
        // The icon size argument is 50 pt converted to pixels for the current screen.
        view.setIconRes(com.talrefen.base.R.drawable.icon_bg_yspfy, AdaptScreenUtils.pt2Px(50F));

        ImageView imageView = view.getMImageView();
        // If the layout has no image view, the icon keeps the size set above. Otherwise it is laid
        // out at 160 by 160 pt, converted to pixels, with TopMarginInitializer passed along.
        if (imageView != null) {
            float p = 160F;
            ViewExtensions.setLinearLayoutParams(
                    imageView,
                    AdaptScreenUtils.pt2Px(p),
                    AdaptScreenUtils.pt2Px(p),
                    TopMarginInitializer.INSTANCE
            );
        }

        return view;
    }
}
