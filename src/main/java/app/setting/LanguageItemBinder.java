package app.setting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.insets.ViewExtensions;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.dalsaria.dbadapter.adapter.ItemViewBinder;
import com.dalsaria.dbadapter.adapter.MultiTypeAdapter;
import com.galtavo.transaient.R;
import com.galtavo.transaient.databinding.LayoutSoundEffectItemViewLineBinding;
import com.galtavo.transaient.ui.base.BaseViewHolder;
import com.galtavo.transaient.ui.set.comprehensive.AppLanguageActivity;
import com.galtavo.transaient.ui.set.view.SetItemView;
import com.galtavo.transaient.ui.view.DbView;
import com.zenderex.atmosphere.protocol.ann.ILanguage;

import app.touchcontrol.AdapterItemClickListener;

import app.language.Language;

/**
 * Binds each Language to a settings row: title, icon, a check mark when it is the activity's
 * current language, and a divider under every row except the last.
 */
public final class LanguageItemBinder extends ItemViewBinder<Language, BaseViewHolder<LayoutSoundEffectItemViewLineBinding>> {
    public final MultiTypeAdapter adapter;
    public final AppLanguageActivity activity;

    public LanguageItemBinder(MultiTypeAdapter multiTypeAdapter, AppLanguageActivity appLanguageActivity) {
        adapter = multiTypeAdapter;
        activity = appLanguageActivity;
    }


    @NonNull
    @Override
    public final BaseViewHolder<LayoutSoundEffectItemViewLineBinding> onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        BaseViewHolder<LayoutSoundEffectItemViewLineBinding> baseViewHolder = new BaseViewHolder<>(
                LayoutSoundEffectItemViewLineBinding.bind(inflater.inflate(R.layout.layout_sound_effect_item_view_line, parent, false)));
        DbView lineView = baseViewHolder.getBinding().layoutSoundEffectItemViewLine;
        // Divider spans the full width and is pt2Px(1) tall, so it stays one adapted point thick
        // on any screen density.
        ViewExtensions.setLinearLayoutParams(lineView, ViewGroup.LayoutParams.MATCH_PARENT, AdaptScreenUtils.pt2Px(1), DividerParamsAdjuster.INSTANCE);
        // The listener is attached once per holder here rather than in onBindViewHolder, so
        // rebinding a recycled row never stacks extra listeners. 200L is the throttle interval
        // passed in.
        ViewExtensions.setThrottledClickListener(baseViewHolder.itemView, 200L, new AdapterItemClickListener(5, this, baseViewHolder, adapter, activity));
        return baseViewHolder;
    }

    @Override
    public final void onBindViewHolder(@NonNull BaseViewHolder<LayoutSoundEffectItemViewLineBinding> holder, @NonNull Language item) {
        LayoutSoundEffectItemViewLineBinding binding = holder.getBinding();
        int position = getPosition(holder);
        int itemCount = adapter.getItemCount();
        boolean isLast = position == itemCount - 1;

        String name = item.getName();
        SetItemView textItemView = binding.itemEqualizer;


        textItemView.setTitleTv(name);

        int i = AppLanguageActivity.defaultFlag;
        // Determine icon based on language type
        if (kotlin.jvm.internal.Intrinsics.areEqual(item, ILanguage.Auto.INSTANCE)) {
            textItemView.setIcon(R.drawable.icon_earth);
        } else if (kotlin.jvm.internal.Intrinsics.areEqual(item, ILanguage.Chinese.INSTANCE)) {
            textItemView.setIconEmoji("🇨🇳");
        } else if (kotlin.jvm.internal.Intrinsics.areEqual(item, ILanguage.English.INSTANCE)) {
            textItemView.setIconEmoji("🇺🇸");
        } else if (kotlin.jvm.internal.Intrinsics.areEqual(item, ILanguage.Japanese.INSTANCE)) {
            textItemView.setIconEmoji("🇯🇵");
        }

        // Show checkmark on selected language
        AppLanguageActivity activity = this.activity;
        // currentLanguage is read on every bind, so a changed selection only shows once the rows
        // are bound again.
        boolean isSelected = kotlin.jvm.internal.Intrinsics.areEqual(item, activity.currentLanguage);
        textItemView.setSelectOptionIv(isSelected);

        // Hide divider line for last item
        binding.layoutSoundEffectItemViewLine.setVisibility(isLast ? View.GONE : View.VISIBLE);

    }

}
