/*
 * Binds FieldBean rows into the same language item layout as the dialect list, using the alternate
 * binding inflater. Each bind sets the title, clears the padding, hides the flag and emoji views,
 * re-enables the row and marks it checked or unchecked using the isChecked callback. Colours are
 * resolved from resources with the item view's context and applied directly to the text view.
 * initHolder attaches one throttled click listener per holder, built from this binder and the
 * holder.
 */
package app.language2;

import androidx.recyclerview.widget.RecyclerView;

import app.audio.DomainSelectionHandler;
import app.insets.ResourceDisplayKt;
import app.insets.ViewExtensionsKt;
import app.welnovel.ViewClickListener;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.galtavo.entity.audio.FieldBean;
import com.galtavo.transaient.databinding.ItemMultipleLanguiageBinding;
import com.galtavo.transaient.ui.base.BaseDataBindItemBinder;
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder;
import com.galtavo.transaient.ui.view.DbLinerLayout;
import com.zenderex.atmosphere.skin.R;

import kotlin.jvm.functions.Function1;

public final class FieldItemBinder extends BaseDataBindItemBinder {
    public final Function1 onClick;
    public final Function1 isChecked;
    public FieldItemBinder(DomainSelectionHandler onClick, DomainSelectionHandler isChecked, DomainSelectionHandler isOnline) {
        super(ItemLanguageBindingFactory.BINDING_INFLATER_ALT);
        this.onClick = onClick;
        this.isChecked = isChecked;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        BaseDataBindViewHolder baseDataBindViewHolder = (BaseDataBindViewHolder)holder;
        FieldBean fieldBean = (FieldBean)item;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(baseDataBindViewHolder, "holder");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fieldBean, "item");
        ItemMultipleLanguiageBinding binding = (ItemMultipleLanguiageBinding) baseDataBindViewHolder.binding;
        binding.languageText.setText(fieldBean.getTitle());
        // pt2Px(0) is 0, so every padding side is reset on each bind.
        binding.languageText.setPadding(0,0,AdaptScreenUtils.pt2Px(0), 0);
        ViewExtensionsKt.hideView(binding.nationalFlag);
        ViewExtensionsKt.hideView(binding.emojiText);
        // The root is set enabled on every bind, so a recycled holder starts enabled whatever its
        // earlier row did.
        binding.rootView.setEnabled(true);
        // The Boolean returned by isChecked is unboxed directly, so it must not be null. The
        // checked branch shows the icon in the primary colour and the other branch hides it in the
        // normal text colour, which fully resets recycled views.
        if ((Boolean) isChecked.invoke(fieldBean)){
            ViewExtensionsKt.showView(binding.selectIcon);
            // The colour is looked up through the holder's own item view context, so it follows
            // the theme that the view was inflated with.
            binding.languageText.setTextColor(ResourceDisplayKt.getColor(R.color.colorprimary, baseDataBindViewHolder.itemView.getContext()));
        }else{
            binding.languageText.setTextColor(ResourceDisplayKt.getColor(R.color.colortextprimary, baseDataBindViewHolder.itemView.getContext()));
            ViewExtensionsKt.hideView(binding.selectIcon);
        }
    }

    @Override
    public void initHolder(BaseDataBindViewHolder holder) {
        DbLinerLayout rootView = ((ItemMultipleLanguiageBinding)holder.binding).rootView;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(rootView, "getRoot(...)");
        // Registered once per holder in initHolder, not on each bind; 200L is passed as the
        // throttle interval.
        ViewExtensionsKt.setThrottledClickListener(rootView,200L, new ViewClickListener(15, this, holder));
    }
}
