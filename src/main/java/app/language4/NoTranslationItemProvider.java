/*
 * Binds the row for no translation, whose item is a string flag: "true" shows the row as picked,
 * and any other value as not picked. Clicking it clears the adapter's selected language, sets the
 * header's first item to "true" and redraws the whole list. The row's fixed look is built once per
 * holder in initHolder, and each bind sets only the check mark, the name state and the icon.
 */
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

import app.drawable.DrawableBuilder;
import com.galtavo.transaient.ui.language.SupportAdapter;

import app.insets.ResourceDisplayKt;
import app.insets.ViewExtensionsKt;

public final class NoTranslationItemProvider extends BaseDataBindItemBinder {
    @Override
    public final void initHolder(BaseDataBindViewHolder baseDataBindViewHolder) {
        ItemLanguageVBinding itemLanguageVBinding = (ItemLanguageVBinding) baseDataBindViewHolder.binding;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(itemLanguageVBinding.getRoot(), "getRoot(...)");
        // The whole data set is redrawn, so every row, not just this one, is bound again against
        // the new state.
        ViewExtensionsKt.setThrottledClickListener(itemLanguageVBinding.getRoot(), 200L, it -> {
            // "No translation": no language stays selected, and this row shows as picked.
            SupportAdapter adapter = (SupportAdapter) getAdapter();
            adapter.selectedLanguage = null;
            // The header list must hold an item at index 0, or set throws.
            adapter.getHeader().getItems().set(0, "true");
            adapter.notifyDataSetChanged();
        });
        // The background (20 pt corners converted to pixels, filled with the container color) and
        // the fixed label are set here once, since they never change with the item.
        View rootView = itemLanguageVBinding.getRoot();
        DrawableBuilder drawableBuilder = new DrawableBuilder();
        drawableBuilder.setCornerRadius((float) AdaptScreenUtils.pt2Px(20.0f));
        drawableBuilder.setColor(ResourceDisplayKt.getColor(R.color.colorbgcontainer, null));
        rootView.setBackground(drawableBuilder.build());
        itemLanguageVBinding.languageName.setText(CompatUtils.getStringRes(R.string.no_translation));
        ViewExtensionsKt.hideView(itemLanguageVBinding.languageNational2);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, java.lang.Object obj) {
        BaseDataBindViewHolder baseDataBindViewHolder = (BaseDataBindViewHolder) viewHolder;
        String str = (String) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(baseDataBindViewHolder, "holder");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "item");
        ViewBinding viewbinding = baseDataBindViewHolder.binding;
        // Only the exact string "true" selects the row; "false", "TRUE" or any other text leaves
        // it unselected.
        if (TextUtils.equals("true", str)) {
            ItemLanguageVBinding itemLanguageVBinding = (ItemLanguageVBinding) viewbinding;
            ViewExtensionsKt.showView(itemLanguageVBinding.languageSelectIv);
            itemLanguageVBinding.languageName.setSelected(true);
        } else {
            ItemLanguageVBinding itemLanguageVBinding2 = (ItemLanguageVBinding) viewbinding;
            ViewExtensionsKt.hideView(itemLanguageVBinding2.languageSelectIv);
            itemLanguageVBinding2.languageName.setSelected(false);
        }
        Drawable drawable = ResourceDisplayKt.getDrawable(R.drawable.icon_home_yyfy, null);
        // When the icon can't be loaded, null is set as the badge background, which clears it.
        if (drawable != null) {
            drawable.setTint(ResourceDisplayKt.getColor(R.color.nw100, null));
        }
        ((ItemLanguageVBinding) viewbinding).languageNationalFlag.setBackground(drawable);
    }

    public NoTranslationItemProvider() {
        super(ItemBindingFactory.Companion.getLanguageInflater2());
    }
}
