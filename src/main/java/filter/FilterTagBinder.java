/*
 * Builds and binds a list item labelled with the "all" string for the filter dialog's tag list.
 * The item is a centered text view whose background is a stateful drawable: it shows a rounded
 * quaternary-fill shape when selected and nothing otherwise. setSelected in onBindViewHolder is
 * therefore what toggles the highlight, based on whether the dialog has a selected tag. Clicks
 * pass through a throttled listener and reach the dialog's onEmojiClick together with this binder
 * and the holder.
 */
package filter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.insets.ResourceDisplayKt;
import app.insets.ViewExtensionsKt;
import app.reflect.CompatUtils;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.dalsaria.dbadapter.adapter.ItemViewBinder;
import com.talrefen.base.R;
import com.galtavo.entity.general.EmojiTag;
import com.galtavo.transaient.ui.base.BaseViewHolder;
import com.galtavo.transaient.ui.main.note.dialog.FilterDialog;

import kotlin.jvm.internal.Intrinsics;

import app.drawable.DrawableBuilder;

public final class FilterTagBinder extends ItemViewBinder<EmojiTag, BaseViewHolder> {
    public final FilterDialog dialog;

    public FilterTagBinder(FilterDialog filterDialog) {
        this.dialog = filterDialog;
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder viewHolder, EmojiTag obj) {
        // The bound item is not read beyond its null check; the selection depends only on the
        // dialog's selectedTag.
        BaseViewHolder baseViewHolder = (BaseViewHolder) viewHolder;
        EmojiTag emojiTag = (EmojiTag) obj;
        Intrinsics.checkNotNullParameter(baseViewHolder, "holder");
        Intrinsics.checkNotNullParameter(emojiTag, "item");
        // The "all" entry is selected while no tag is chosen
        if (this.dialog.selectedTag == null) {
            baseViewHolder.itemView.setSelected(true);
        } else {
            baseViewHolder.itemView.setSelected(false);
        }
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        FilterDialog filterDialog = this.dialog;
        TextView textView = new TextView(viewGroup.getContext());
        textView.setText(CompatUtils.getStringRes(R.string.all));
        // The width wraps its content (-2), and the height is 46 pt converted to pixels for the
        // screen.
        textView.setLayoutParams(new RecyclerView.LayoutParams(-2, AdaptScreenUtils.pt2Px(46)));
        // Gravity 17 is Gravity.CENTER, which centers the label both horizontally and vertically.
        textView.setGravity(17);
        float f = (float) 20;
        textView.setPadding(AdaptScreenUtils.pt2Px(f), AdaptScreenUtils.pt2Px(0.0f), AdaptScreenUtils.pt2Px(f), AdaptScreenUtils.pt2Px(0.0f));
        textView.setTextAppearance(R.style.subtitle_large);
        textView.setTextColor(ResourceDisplayKt.getColor(R.color.colorprimary, textView.getContext()));
        DrawableBuilder drawableBuilder = new DrawableBuilder();
        DrawableBuilder drawableBuilder2 = new DrawableBuilder();
        drawableBuilder2.solidColor = ResourceDisplayKt.getColor(R.color.colorfillquaternary, textView.getContext());
        // The corner radius is 12 pt, converted to pixels like the other sizes so the shape scales
        // with the screen.
        drawableBuilder2.cornerRadius = (float) AdaptScreenUtils.pt2Px(12.0f);
        drawableBuilder.selectedDrawable = drawableBuilder2.build();
        drawableBuilder.stateful = true;
        // With no drawable for the normal state, an unselected item has no background.
        drawableBuilder.normalDrawable = null;
        textView.setBackground(drawableBuilder.build());
        BaseViewHolder baseViewHolder = new BaseViewHolder(textView);
        View view = baseViewHolder.itemView;
        Intrinsics.checkNotNullExpressionValue(view, "itemView");
        // The click handler captures this binder and the holder, so the dialog receives both. 200L
        // is the interval given to the throttling helper.
        ViewExtensionsKt.setThrottledClickListener(view, 200L, v -> filterDialog.onEmojiClick(this, baseViewHolder));
        return baseViewHolder;
    }
}
