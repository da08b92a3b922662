/*
 * Restyles the translation page's background and panel whenever the page-state loader shows a new
 * state. The empty state also switches the loader's default state and uses surface and container
 * colours. The default item state uses container and secondary-container colours. Any other state
 * class leaves the views as they are.
 */
package app.translation2;

import android.view.View;

import app.gamma.load.GammaLoader;
import app.gamma.load.ShowCallback;
import app.insets.ResourceDisplayKt;
import app.ui.click.EmptyLayoutState;
import app.ui.empty2.EmptyStateFactory;
import app.ui.item.DefaultItem;
import com.blankj.utilcode.util.AdaptScreenUtils;
import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity;
import com.zenderex.atmosphere.skin.R;
import drawable.DrawableBuilder;

public final class PageStateCallback implements ShowCallback {
    public final AudioVideoTranslationActivity activity;

    public PageStateCallback(final AudioVideoTranslationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void showCallback(final Class clazz, final View view) {
        // The check uses Intrinsics.areEqual, so a null clazz matches neither branch and nothing
        // changes.
        if (kotlin.jvm.internal.Intrinsics.areEqual(clazz, EmptyLayoutState.class)) {
            final GammaLoader layout = this.activity.mPageStateView.layout;
            // The loader may not exist yet. The recolouring below runs even when it is null.
            if (layout != null) {
                layout.showDefaultState(EmptyStateFactory.class);
            }
            final View backgroundView = AudioVideoTranslationActivity.access$getBinding(this.activity).backgroundView;
            // Each view gets its own builder, so no setting from one view carries into the other.
            final DrawableBuilder drawableBuilder = new DrawableBuilder();
            drawableBuilder.solidColor = ResourceDisplayKt.getColor(R.color.colorbgsurface, null);
            backgroundView.setBackground(drawableBuilder.build());
            final View panelView = AudioVideoTranslationActivity.access$getBinding(this.activity).panelView;
            final DrawableBuilder drawableBuilder2 = new DrawableBuilder();
            drawableBuilder2.solidColor = ResourceDisplayKt.getColor(R.color.colorbgcontainer, null);
            // The 30 pt radius is converted to pixels through AdaptScreenUtils, so the rounded
            // corners follow the screen adaptation rather than a fixed pixel count.
            drawableBuilder2.cornerRadius = (float) AdaptScreenUtils.pt2Px(30.0f);
            panelView.setBackground(drawableBuilder2.build());
        }
        else if (kotlin.jvm.internal.Intrinsics.areEqual(clazz, DefaultItem.class)) {
            // Both branches set both views, so moving between the two states always replaces the
            // previous colours completely.
            final View backgroundView = AudioVideoTranslationActivity.access$getBinding(this.activity).backgroundView;
            final DrawableBuilder drawableBuilder3 = new DrawableBuilder();
            drawableBuilder3.solidColor = ResourceDisplayKt.getColor(R.color.colorbgcontainer, null);
            backgroundView.setBackground(drawableBuilder3.build());
            final View panelView = AudioVideoTranslationActivity.access$getBinding(this.activity).panelView;
            final DrawableBuilder drawableBuilder4 = new DrawableBuilder();
            drawableBuilder4.solidColor = ResourceDisplayKt.getColor(R.color.colorbgsecondarycontainer, null);
            drawableBuilder4.cornerRadius = (float) AdaptScreenUtils.pt2Px(30.0f);
            panelView.setBackground(drawableBuilder4.build());
        }
    }
}
