/*
 * Pay flow state wrapping a required goods group model; orderInfo is not set by the constructor
 * and stays null until assigned, and getGoods returns the model unchanged.
 */
package app.pay2;

import com.galtavo.entity.pay.OrderInfoBean;
import com.galtavo.transaient.ui.pay.bean.GoodsGroupCoBeanVm;

public final class GoodsModelState extends PayFlowState {
    public final GoodsGroupCoBeanVm model;
    public OrderInfoBean orderInfo;

    public GoodsModelState(GoodsGroupCoBeanVm model) {
        super();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(model, "model");
        this.model = model;
    }

    /** The goods, as the loaders name the model. */
    public final GoodsGroupCoBeanVm getGoods() {
        return model;
    }
}
