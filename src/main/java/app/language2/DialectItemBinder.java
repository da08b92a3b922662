/*
 * Binds DialectBean rows into the shared language item layout of a RecyclerView. Each bind sets
 * the title, hides the flag and emoji views, and shows the check mark and primary colour only when
 * the isChecked callback returns true for the bean. initHolder runs once per holder and attaches a
 * throttled click listener built from this binder and that holder, so the click wiring survives
 * recycling while the row contents are rebound.
 */
package app.language2;

import androidx.recyclerview.widget.RecyclerView;

import app.audio.DialectSelectionHandler;
import app.insets.ViewExtensionsKt;
import app.welnovel.ViewClickListener;
import app.ble.notify.BluetoothHelpers;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.galtavo.entity.audio.DialectBean;
import com.galtavo.transaient.databinding.ItemMultipleLanguiageBinding;
import com.galtavo.transaient.ui.base.BaseDataBindItemBinder;
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder;
import com.galtavo.transaient.ui.view.DbLinerLayout;
import com.zenderex.atmosphere.skin.R;

import kotlin.jvm.functions.Function1;

public final class DialectItemBinder extends BaseDataBindItemBinder {

    public final Function1 onClick;
    public final Function1 isChecked;
    public DialectItemBinder(DialectSelectionHandler onClick, DialectSelectionHandler isChecked) {
        super(ItemLanguageBindingFactory.BINDING_INFLATER);
        this.onClick = onClick;
        this.isChecked = isChecked;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        BaseDataBindViewHolder baseDataBindViewHolder = (BaseDataBindViewHolder)holder;
        DialectBean dialectBean = (DialectBean)item;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(baseDataBindViewHolder, "holder");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialectBean, "item");
        ItemMultipleLanguiageBinding binding = (ItemMultipleLanguiageBinding) baseDataBindViewHolder.binding;
        binding.languageText.setText(dialectBean.getTitle());
        // All four paddings are set to zero here, since pt2Px(0) gives 0, so a recycled view
        // carries no padding from another use of this layout.
        binding.languageText.setPadding(0,0,AdaptScreenUtils.pt2Px(0), 0);
        ViewExtensionsKt.hideView(binding.nationalFlag);
        ViewExtensionsKt.hideView(binding.emojiText);
        // isChecked is called on every bind with the bean; the result is unboxed by the if, so the
        // callback must return a non-null Boolean.
        Boolean isCheckedFlag = (Boolean) isChecked.invoke(dialectBean);
        // Both branches set the icon visibility and the text colour, so a recycled holder never
        // keeps the checked look of a previous row.
        if (isCheckedFlag){
            ViewExtensionsKt.showView(binding.selectIcon);
            BluetoothHelpers.setThemeTextColor(binding.languageText, R.color.colorprimary);
        }else{
            BluetoothHelpers.setThemeTextColor(binding.languageText, R.color.colortextprimary);
            ViewExtensionsKt.hideView(binding.selectIcon);
        }
    }

    @Override
    public void initHolder(BaseDataBindViewHolder holder) {
        DbLinerLayout rootView = ((ItemMultipleLanguiageBinding)holder.binding).rootView;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(rootView, "getRoot(...)");
        // Attached here rather than in onBindViewHolder, so the listener is created once per
        // holder; 200L is the interval handed to the throttling helper.
        ViewExtensionsKt.setThrottledClickListener(rootView,200L, new ViewClickListener(14, this, holder));
    }

}
