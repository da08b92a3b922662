/*
 * Shows the app-language choices as list rows on the language settings screen. Each holder is
 * built once with a one-point divider and a throttled tap handler. On a tap, the handler looks up
 * the item by adapter position; if it differs from the activity's current language, it starts a
 * coroutine in the activity's lifecycle scope to switch to it. Binding then fills in the title, an
 * icon or flag emoji, the selected checkmark and whether the divider shows.
 */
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

import androidx.lifecycle.LifecycleOwnerKt;
import app.error.RequestHelper;
import kotlin.collections.CollectionsKt;

public final class LanguageItemBinder extends ItemViewBinder<ILanguage, BaseViewHolder> {
    public final MultiTypeAdapter adapter;
    public final AppLanguageActivity activity;

    public LanguageItemBinder(MultiTypeAdapter multiTypeAdapter, AppLanguageActivity appLanguageActivity) {
        adapter = multiTypeAdapter;
        activity = appLanguageActivity;
    }


    @NonNull
    @Override
    public final BaseViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        BaseViewHolder baseViewHolder = new BaseViewHolder(
                LayoutSoundEffectItemViewLineBinding.bind(inflater.inflate(R.layout.layout_sound_effect_item_view_line, parent, false)));
        DbView lineView = ((LayoutSoundEffectItemViewLineBinding) baseViewHolder.getBinding()).soundEffectItemViewLine;
        // The divider's height is 1 pt converted to pixels by AdaptScreenUtils, so it scales with
        // the screen adaptation.
        ViewExtensions.setLinearLayoutParams(lineView, ViewGroup.LayoutParams.MATCH_PARENT, AdaptScreenUtils.pt2Px(1), null);
        // Taps closer together than 200 ms are throttled, so a double tap does not start two
        // switches.
        ViewExtensions.setThrottledClickListener(baseViewHolder.itemView, 200L, view -> {
            // The item is looked up when the tap happens, not captured here, because holders are
            // reused across positions. getOrNull returns null for an out-of-range position such as
            // -1, and the instanceof check then rejects it.
            Object item = CollectionsKt.getOrNull(adapter.getItems(), getPosition(baseViewHolder));
            // Tapping the language that is already current does nothing, so no switch is started
            // for it.
            if (item instanceof ILanguage && !item.equals(activity.getCurrentLanguage())) {
                // The switch runs in the activity's lifecycleScope, so it is cancelled if the
                // activity is destroyed.
                RequestHelper.launchDefault(LifecycleOwnerKt.getLifecycleScope(activity),
                        (scope, continuation) -> AppLanguageSwitchSuspendFunctionKt.switchAppLanguage(activity, (ILanguage) item, continuation));
            }
        });
        return baseViewHolder;
    }

    @Override
    public final void onBindViewHolder(@NonNull BaseViewHolder holder, @NonNull ILanguage item) {
        LayoutSoundEffectItemViewLineBinding binding = (LayoutSoundEffectItemViewLineBinding) holder.getBinding();
        int position = getPosition(holder);
        int itemCount = adapter.getItemCount();
        // For example, with 4 items only position 3 counts as last, and its divider is hidden
        // below.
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
        // The checkmark is worked out against the activity's current language on each bind, so a
        // row only changes when it is bound again.
        boolean isSelected = kotlin.jvm.internal.Intrinsics.areEqual(item, activity.getCurrentLanguage());
        textItemView.setSelectOptionIv(isSelected);

        // Hide divider line for last item
        binding.soundEffectItemViewLine.setVisibility(isLast ? View.GONE : View.VISIBLE);

    }

}
