/*
 * Pay flow state for a chosen payment channel and its order. The model and order info must be
 * non-null, while the channel may be null. The payment-result handlers read orderInfo, and
 * submitBean starts unset.
 */
package app.pay2;

import com.galtavo.entity.pay.OrderInfoBean;
import com.galtavo.entity.pay.PayChannelBean;
import com.galtavo.entity.pay.PaySubmitBean;
import com.galtavo.transaient.ui.pay.bean.GoodsGroupCoBeanVm;

public final class PaySelectionState extends PayFlowState {
    public final PayChannelBean channel;
    public final OrderInfoBean orderInfo;
    public PaySubmitBean submitBean;

    public PaySelectionState(GoodsGroupCoBeanVm model, PayChannelBean channel, OrderInfoBean mOrderInfoBean) {
        super();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(model, "model");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mOrderInfoBean, "mOrderInfoBean");
        this.channel = channel;
        this.orderInfo = mOrderInfoBean;
    }
}
