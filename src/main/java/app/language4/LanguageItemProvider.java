/*
 * Binds single-choice language rows in a list. initHolder wires a throttled click on each new row,
 * onBindViewHolder fills the row from a LanguageBean, and two functions given at construction
 * decide what a click does and whether a row shows as selected. The selection predicate is asked
 * on every bind, so a change in selection shows only after the adapter rebinds the rows.
 */
package app.language4;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galtavo.entity.audio.LanguageBean;
import com.galtavo.transaient.databinding.ItemLanguageVBinding;
import com.galtavo.transaient.ui.base.BaseDataBindItemBinder;
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder;


import kotlin.jvm.functions.Function1;

import app.insets.ViewExtensionsKt;

public final class LanguageItemProvider extends BaseDataBindItemBinder {
    /**
     * Receives the clicked row's LanguageBean; it is set from the LanguageSelectHandler passed to
     * the constructor.
     */
    public final Function1 clickCallback;
    public final Function1 selectedPredicate;

    @Override
    public final void initHolder(BaseDataBindViewHolder baseDataBindViewHolder) {
        ItemLanguageVBinding itemLanguageVBinding = (ItemLanguageVBinding) baseDataBindViewHolder.binding;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(itemLanguageVBinding.getRoot(), "getRoot(...)");
        // Clicks closer together than 200 ms are throttled. The item is looked up by the holder's
        // position at click time, not at setup, so a reused holder reports its current row.
        ViewExtensionsKt.setThrottledClickListener(itemLanguageVBinding.getRoot(), 200L, it -> {
            // The row's language goes to the click callback.
            clickCallback.invoke(getAdapter().getItems().get(getPosition(baseDataBindViewHolder)));
        });
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, java.lang.Object obj) {
        BaseDataBindViewHolder baseDataBindViewHolder = (BaseDataBindViewHolder) viewHolder;
        LanguageBean languageBean = (LanguageBean) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(baseDataBindViewHolder, "holder");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(languageBean, "item");
        // With no emoji, the flag spot shows the first character of langCn instead; for example,
        // "Deutsch" gives "D". langCn must then be non-empty, or substring throws. Both views get
        // a visibility on every bind because holders are reused.
        if (TextUtils.isEmpty(languageBean.getEmoji())) {
            ViewBinding viewbinding = baseDataBindViewHolder.binding;
            ItemLanguageVBinding itemLanguageVBinding = (ItemLanguageVBinding) viewbinding;
            TextView textView = itemLanguageVBinding.languageNationalFlag;
            String initial = languageBean.getLangCn().substring(0, 1);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(initial, "substring(...)");
            textView.setText(initial);
            ViewExtensionsKt.showView(itemLanguageVBinding.languageNationalFlag);
            ViewExtensionsKt.hideView(((ItemLanguageVBinding) viewbinding).languageNational2);
        } else {
            ViewBinding viewbinding2 = baseDataBindViewHolder.binding;
            ((ItemLanguageVBinding) viewbinding2).languageNational2.setText(languageBean.getEmoji());
            ViewExtensionsKt.hideView(((ItemLanguageVBinding) viewbinding2).languageNationalFlag);
            ViewExtensionsKt.showView(((ItemLanguageVBinding) viewbinding2).languageNational2);
        }
        ItemLanguageVBinding itemLanguageVBinding2 = (ItemLanguageVBinding) baseDataBindViewHolder.binding;
        itemLanguageVBinding2.languageName.setText(languageBean.getLangCn());
        // A selected row shows the check icon and puts the name in the selected state; an
        // unselected row gets both reset, so it drops any earlier selection.
        if (((Boolean) this.selectedPredicate.invoke(languageBean)).booleanValue()) {
            ViewExtensionsKt.showView(itemLanguageVBinding2.languageSelectIv);
            itemLanguageVBinding2.languageName.setSelected(true);
            return;
        }
        ViewExtensionsKt.hideView(itemLanguageVBinding2.languageSelectIv);
        itemLanguageVBinding2.languageName.setSelected(false);
    }

    public LanguageItemProvider(LanguageSelectHandler languageSelectHandler, Function1<LanguageBean, Boolean> languageSelectedPredicate) {
        super(ItemBindingFactory.Companion.getLanguageInflater());
        this.clickCallback = languageSelectHandler;
        this.selectedPredicate = languageSelectedPredicate;
    }
}
