/*
 * Binds one row of the timbre language list. initHolder wires the clicks for a holder, and
 * onBindViewHolder fills in the language text whenever an item is bound. One
 * TimbreLanguageClickListener per holder is shared by the row container and the select icon, each
 * wrapped in a ClickDelegateListener with a throttle, so both open the dialog for the same item.
 * The listener finds the item from the holder's position at click time, so a holder reused for
 * another row needs no new listener.
 */
package app.timbre;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.insets.ViewExtensions;

import com.galtavo.entity.audio.LanguageBean;
import com.galtavo.transaient.databinding.ItemTimbreMultipleLanguiageBinding;
import com.galtavo.transaient.ui.base.BaseDataBindItemBinder;
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder;
import com.galtavo.transaient.ui.set.timbre.TimbreActivity;
import com.galtavo.transaient.ui.view.DbLinerLayout;

import kotlin.jvm.internal.Intrinsics;

/**
 * 音色多语言列表条目的绑定器
 */
public final class TimbreLanguageAdapter extends BaseDataBindItemBinder {

    /**
     * 类实例化后的注入参数
     */
    public final TimbreActivity activity;

    public TimbreLanguageAdapter(TimbreActivity activity){
        // The base class receives the inflater for this row's data-binding layout.
        super(TimbreLanguageItemBindingInflaterKt.getTimbreLanguageItemBindingInflater());
        this.activity=activity;
    }

    @Override
    public final void initHolder(BaseDataBindViewHolder holder) {
        // The listener is created per holder, not per item, because it looks up the bound item
        // only when clicked.
        TimbreLanguageClickListener listener=new TimbreLanguageClickListener(activity,this,holder);
        ItemTimbreMultipleLanguiageBinding binding = (ItemTimbreMultipleLanguiageBinding) holder.binding;

        DbLinerLayout layout = binding.itemTimbreLanguageContainer;
        Intrinsics.checkNotNullExpressionValue(layout, "itemTimbreLanguageContainer");
        // 200L is passed as the throttle interval, so repeated taps within that window are not all
        // delivered.
        ViewExtensions.setThrottledClickListener(layout, 200L, new ClickDelegateListener(listener,0));

        ImageView imageView = binding.itemTimbreLanguageSelectIcon;
        Intrinsics.checkNotNullExpressionValue(imageView, "itemTimbreLanguageSelectIcon");
        ViewExtensions.setThrottledClickListener(imageView, 200L, new ClickDelegateListener(listener,1));

    }

    @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        BaseDataBindViewHolder viewHolder=(BaseDataBindViewHolder)holder;
        LanguageBean bean =(LanguageBean)item;
        // The casts run before these checks, so an item of the wrong type fails with
        // ClassCastException, while a null item passes the cast and is caught here.
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        Intrinsics.checkNotNullParameter(bean,"item");
        ItemTimbreMultipleLanguiageBinding binding = (ItemTimbreMultipleLanguiageBinding) viewHolder.binding;
        // Only the text is set on bind; the select icon is left as it is.
        binding.itemTimbreLanguageText.setText(bean.getLangCn());
    }
}
