package app.language4;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.galtavo.string.R;
import com.galtavo.transaient.databinding.ItemLanguageVBinding;
import com.galtavo.transaient.ui.base.BaseDataBindItemBinder;
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder;

import app.reflect.CompatUtils;

import shape.DrawableBuilder;

import app.insets.ResourceDisplayKt;
import app.insets.ViewExtensionsKt;

/**
 * Single "no translation" row. Its item is a String flag, and only the exact value "true" marks it
 * selected.
 */
public final class NoTranslationItemProvider extends BaseDataBindItemBinder {
    @Override
    public final void initHolder(BaseDataBindViewHolder baseDataBindViewHolder) {
        ItemLanguageVBinding itemLanguageVBinding = (ItemLanguageVBinding) baseDataBindViewHolder.binding;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(itemLanguageVBinding.rootView, "getRoot(...)");
        // The background, label and hidden emoji never vary per item, so they are set once here
        // instead of on every bind.
        ViewExtensionsKt.setThrottledClickListener(itemLanguageVBinding.rootView, 200L, new androidx.mediarouter.app.c(this, 27));
        View rootView = itemLanguageVBinding.rootView;
        DrawableBuilder drawableBuilder = new DrawableBuilder();
        // A 20 pt corner radius is converted to pixels for the current screen.
        drawableBuilder.radius = (float) AdaptScreenUtils.pt2Px(20.0f);
        drawableBuilder.color = ResourceDisplayKt.getColor(R.color.colorbgcontainer, null);
        rootView.setBackground(drawableBuilder.build());
        itemLanguageVBinding.languageName.setText(CompatUtils.getStringRes(R.string.no_translation));
        ViewExtensionsKt.hideView(itemLanguageVBinding.emojiText);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, java.lang.Object obj) {
        BaseDataBindViewHolder baseDataBindViewHolder = (BaseDataBindViewHolder) viewHolder;
        String str = (String) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(baseDataBindViewHolder, "holder");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "item");
        ViewBinding viewbinding = baseDataBindViewHolder.binding;
        // The comparison is exact and case-sensitive, so "TRUE" or any other value shows as
        // unselected. Both branches reset the icon and the selected state for recycled holders.
        if (TextUtils.equals("true", str)) {
            ItemLanguageVBinding itemLanguageVBinding = (ItemLanguageVBinding) viewbinding;
            ViewExtensionsKt.showView(itemLanguageVBinding.selectIcon);
            itemLanguageVBinding.languageName.setSelected(true);
        } else {
            ItemLanguageVBinding itemLanguageVBinding2 = (ItemLanguageVBinding) viewbinding;
            ViewExtensionsKt.hideView(itemLanguageVBinding2.selectIcon);
            itemLanguageVBinding2.languageName.setSelected(false);
        }
        // The drawable is fetched and tinted on every bind. If the resource is missing, the flag
        // background is set to null.
        Drawable drawable = ResourceDisplayKt.getDrawable(R.drawable.icon_home_yyfy, null);
        if (drawable != null) {
            drawable.setTint(ResourceDisplayKt.getColor(R.color.nw100, null));
        }
        ((ItemLanguageVBinding) viewbinding).nationalFlag.setBackground(drawable);
    }

    public NoTranslationItemProvider() {
        super(ItemBindingFactory.noTranslationInflater);
    }
}
