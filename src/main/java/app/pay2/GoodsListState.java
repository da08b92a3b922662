/*
 * Pay flow state holding a goods group model, which must be non-null, and an order info that may
 * be null. The goodsList of pay channels is not set by the constructor and starts null; getGoods
 * returns the model as is.
 */
package app.pay2;

import com.galtavo.entity.pay.OrderInfoBean;
import com.galtavo.transaient.ui.pay.bean.GoodsGroupCoBeanVm;

import java.util.List;

public final class GoodsListState extends PayFlowState {
    public final GoodsGroupCoBeanVm model;
    public final OrderInfoBean orderInfo;
    public List<com.galtavo.entity.pay.PayChannelBean> goodsList;

    public GoodsListState(GoodsGroupCoBeanVm goodsGroupCoBeanVm, OrderInfoBean orderInfoBean) {
        super();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(goodsGroupCoBeanVm, "model");
        this.model = goodsGroupCoBeanVm;
        this.orderInfo = orderInfoBean;
    }

    /** The goods, as the loaders name the model. */
    public final GoodsGroupCoBeanVm getGoods() {
        return model;
    }
}
