/*
 * Binds pay goods items to tab cells in a list. When a holder is created, a throttled click
 * listener is set on the cell and a stateful rounded background is built, with a thicker themed
 * stroke for the selected state and a filled, thinner stroke for the normal state. On each bind,
 * the item's selection drives the tag's visibility, the background animation and the cell's
 * selected state. The tag, prices and old price are read from the item's model, and missing text
 * is shown as empty.
 */
package ui.adapter;

import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.galtavo.transaient.R;
import com.galtavo.transaient.databinding.LayoutGoodsTabItemViewBinding;
import com.galtavo.transaient.ui.base.BaseDataBindItemBinder;
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder;
import com.galtavo.transaient.ui.pay.bean.GoodsGroupCoBeanVm;
import com.galtavo.transaient.ui.view.DbTextView;
import com.galtavo.transaient.view.ItemTagView;

import app.pay.ui.PayGoodsUpdateHandler;
import app.ui.click.TaggedClickListener;
import app.insets.ResourceDisplayKt;
import app.insets.ViewExtensionsKt;
import qg.k_2;

public final class GoodsTabAdapter extends BaseDataBindItemBinder {
   public final k_2 listener;

   public GoodsTabAdapter(PayGoodsUpdateHandler listener) {
      super(AudioVideoDeviceManagerV2ImplCompanion.goodsTabInflater);
      this.listener = listener;
   }

   @Override
   public final void initHolder(BaseDataBindViewHolder holder) {
      View itemView = holder.itemView;
      kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
      // Clicks on the whole cell pass through a listener throttled at an interval of 200, and
      // TaggedClickListener receives this adapter and the holder.
      ViewExtensionsKt.setThrottledClickListener(itemView, 200L, new TaggedClickListener(4, this, holder));
      LayoutGoodsTabItemViewBinding binding = (LayoutGoodsTabItemViewBinding) holder.binding;
      // The background is built once per holder rather than once per bind. The selected look uses
      // a 2pt themed stroke, the normal look a 1pt stroke with a fill, and both have 16pt corners,
      // so each bind only needs to change the selected state.
      z2.ShapeBuilder stateBuilder = new z2.ShapeBuilder();
      z2.ShapeBuilder layerBuilder = new z2.ShapeBuilder();
      layerBuilder.strokeWidth = (float) AdaptScreenUtils.pt2Px(2.0F);
      layerBuilder.cornerRadius = (float) AdaptScreenUtils.pt2Px(16.0F);
      layerBuilder.strokeColor = ResourceDisplayKt.getColor(R.color.payGoodsStrokeColor, holder.itemView.getContext());
      stateBuilder.selectedDrawable = layerBuilder.build();
      stateBuilder.stateful = true;
      // A fresh builder is needed for the normal state so that the selected state's stroke
      // settings do not carry over into it.
      layerBuilder = new z2.ShapeBuilder();
      layerBuilder.strokeWidth = (float) AdaptScreenUtils.pt2Px(1.0F);
      layerBuilder.cornerRadius = (float) AdaptScreenUtils.pt2Px(16.0F);
      layerBuilder.solidColor = ResourceDisplayKt.getColor(R.color.payGoodsBgUnSelectColor, null);
      layerBuilder.strokeColor = ResourceDisplayKt.getColor(R.color.payGoodsStrokeUnSelectColor, null);
      stateBuilder.normalDrawable = layerBuilder.build();
      stateBuilder.stateful = true;
      binding.itemBackground.setBackground(stateBuilder.build());
      // Strike-through with anti-aliasing for the old price
      binding.itemVipDes2.setPaintFlags(17);
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
      BaseDataBindViewHolder viewHolder = (BaseDataBindViewHolder) holder;
      GoodsGroupCoBeanVm item = (GoodsGroupCoBeanVm) o;
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewHolder, "holder");
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(item, "item");
      LayoutGoodsTabItemViewBinding binding = (LayoutGoodsTabItemViewBinding) viewHolder.binding;
      ItemTagView tagView = binding.tag;
      kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(tagView, "tag");
      // The tag, the animation and the selected state all follow isSelect, so only the chosen item
      // shows its tag and plays the price-list animation.
      ViewExtensionsKt.setViewVisible(tagView, item.isSelect());
      viewHolder.itemView.setSelected(item.isSelect());
      if (item.isSelect()) {
         binding.itemAnimation.setAnimation("pay_pricelist_bg.json");
         binding.itemAnimation.playAnimation();
         ViewExtensionsKt.showView(binding.itemAnimation);
      } else {
         // Pausing before hiding keeps a recycled holder from running the animation of an item
         // that was selected earlier.
         binding.itemAnimation.pauseAnimation();
         ViewExtensionsKt.hideView(binding.itemAnimation);
      }

      ItemTagView tagLabel = binding.tag;
      String value = item.getModel().getTag();
      String empty = "";
      String text;
      // Null model strings become empty text, so a recycled cell never keeps a previous item's tag
      // or prices.
      if (value == null) {
         text = "";
      } else {
         text = value;
      }

      tagLabel.setTag(text);
      TextView priceView = binding.itemPrice;
      value = item.getModel().getDisplayPriceDesc();
      if (value == null) {
         text = "";
      } else {
         text = value;
      }

      priceView.setText(text);
      priceView = binding.itemSalePrice;
      value = item.getModel().getSalePriceDesc();
      if (value == null) {
         text = "";
      } else {
         text = value;
      }

      priceView.setText(text);
      value = item.getModel().getOldPriceDesc();
      if (value == null) {
         text = empty;
      } else {
         text = value;
      }

      binding.itemVipDes2.setText(text);
      boolean hasOldPrice;
      // hasOldPrice is the negation of dj.o_2.E0(text) and controls both the old price view and
      // its spacer, so the two appear and disappear together. A null old price reaches this check
      // as the empty string.
      if (!dj.o_2.E0(text)) {
         hasOldPrice = true;
      } else {
         hasOldPrice = false;
      }

      DbTextView oldPriceView = binding.itemVipDes2;
      kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(oldPriceView, "itemVipDes2");
      ViewExtensionsKt.setViewVisible(oldPriceView, hasOldPrice);
      Space oldPriceSpace = binding.itemVipDesSpace;
      kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(oldPriceSpace, "itemVipDesSpace");
      ViewExtensionsKt.setViewVisible(oldPriceSpace, hasOldPrice);
      binding.tag.setImage(item.getModel().getTagPic());
      binding.tag.setTag(item.getModel().getTag());
   }
}
