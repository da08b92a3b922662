/*
 * Binds the expand or collapse row of a pay goods list. A throttled click listener is attached to
 * the row when the holder is created, and each bind turns the arrow to match the item's more flag.
 */
package ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.galtavo.entity.pay.ProductsMoreBean;
import com.galtavo.transaient.databinding.ItemPayMoreViewBinding;
import com.galtavo.transaient.ui.base.BaseDataBindItemBinder;
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder;
import com.galtavo.transaient.ui.view.DbLinerLayout;

import app.pay.ui.PayGoodsUpdateHandler;
import app.ui.click.TaggedClickListener;
import app.insets.ViewExtensionsKt;
import qg.k_2;

public final class ItemMoreAdapter extends BaseDataBindItemBinder {
   public final k_2 listener;

   public ItemMoreAdapter(PayGoodsUpdateHandler listener) {
      super(AudioVideoDeviceManagerV2ImplCompanion.payMoreInflater);
      this.listener = listener;
   }

   @Override
   public final void initHolder(BaseDataBindViewHolder holder) {
      DbLinerLayout moreView = ((ItemPayMoreViewBinding) holder.binding).itemMore;
      kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(moreView, "itemMore");
      // Only the itemMore layout takes clicks, throttled at an interval of 200, and the listener
      // receives this adapter and the holder.
      ViewExtensionsKt.setThrottledClickListener(moreView, 200L, new TaggedClickListener(5, this, holder));
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
      BaseDataBindViewHolder viewHolder = (BaseDataBindViewHolder) holder;
      ProductsMoreBean bean = (ProductsMoreBean) o;
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewHolder, "holder");
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bean, "item");
      ((ItemPayMoreViewBinding) viewHolder.binding).itemMoreArrow.setRotation(bean.isMore() ? 180.0F : 0.0F);
   }
}
