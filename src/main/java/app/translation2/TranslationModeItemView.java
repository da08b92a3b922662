/*
 * Row view for a translation mode option. It has a rounded background with a pressed colour, a
 * horizontal content block built by ItemContentBuilder, and a 1-pixel divider along the bottom.
 * bind copies a TranslationModeItem into the title, option text and icon views, dims the row when
 * it is not selected and sets the selection marker.
 */
package app.translation2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.galtavo.transaient.ui.view.DbFrameLayout;
import com.zenderex.atmosphere.skin.R;

import app.drawable.DrawableBuilder;
import app.image.ImageUtilsKt;
import app.insets.ResourceDisplayKt;
import app.insets.ViewExtensionsKt;

public final class TranslationModeItemView extends DbFrameLayout {
    
    /**
     * These four views are not assigned in this class; they must be non-null before bind is
     * called.
     */
    public TextView mTitleTv;
    public TextView mOptionTv;
    public ImageView mIconIv;
    public final ImageView dividerView;
    public ImageView mSelectOptionIv;
    
    public TranslationModeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        
        DrawableBuilder background = new DrawableBuilder();
        background.cornerRadius = (float) AdaptScreenUtils.pt2Px(16.0F);
        background.setSolidColors(ResourceDisplayKt.getColor(R.color.pressed_solid_color, null),
                ResourceDisplayKt.getColor(R.color.transparent, null));
        setBackground(background.build());
        
        ViewExtensionsKt.addHorizontalLinearLayout(this, -2, new ItemContentBuilder(this, context, 1));
        
        // 为 dividerView 赋值
        ImageView divider = new ImageView(context);
        this.addView(divider);
        
        DrawableBuilder dividerDrawable = new DrawableBuilder();
        DrawableBuilder solidDrawable = new DrawableBuilder();
        solidDrawable.solidColor = ResourceDisplayKt.getColor(R.color.colortexttertiary, context);
        Drawable content = solidDrawable.build();
        dividerDrawable.stateful = true;
        dividerDrawable.normalDrawable = content;
        divider.setImageDrawable(dividerDrawable.build());
        
        // Width -1 fills the parent, height is 1 pixel, and gravity 80 is Gravity.BOTTOM, so the
        // line sits on the bottom edge.
        ViewGroup.MarginLayoutParams layoutParams = new FrameLayout.LayoutParams(-1, 1, 80);
        layoutParams.leftMargin = AdaptScreenUtils.pt2Px(56);
        divider.setLayoutParams(layoutParams);
        
        this.dividerView = divider;
    }
    
    public final void bind(TranslationModeItem item, boolean isSelf, boolean isSelected) {
        this.mTitleTv.setText(item.title);
        this.mOptionTv.setText(item.content);
        // Icon 0 means no resource: the image is cleared and a fallback drawable becomes the
        // background. With a resource, the background is cleared, so a reused view drops the
        // fallback from an earlier bind.
        if (item.icon != 0) {
            this.mIconIv.setImageResource(item.icon);
            this.mIconIv.setBackground(null);
        } else {
            this.mIconIv.setImageDrawable(null);
            this.mIconIv.setBackground(ImageUtilsKt.createFallbackDrawable(
                    AdaptScreenUtils.pt2Px(6.0F)));
        }
        // Selection and the marker are independent: isSelected=true with isSelf=false gives full
        // opacity with the marker unselected, while unselected rows drop to 40% opacity.
        this.setAlpha(isSelected ? 1F : 0.4F);
        this.mSelectOptionIv.setSelected(isSelf);
    }
}
