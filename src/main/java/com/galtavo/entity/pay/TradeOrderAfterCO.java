/*
 * Refund amount and refund status for an order's after-sale part; TradeOrderDetaiCO nests it as
 * its after field.
 */
package com.galtavo.entity.pay;

import java.io.Serializable;

public class TradeOrderAfterCO implements Serializable {

    private Integer refundPrice;//退款金额
    private Integer refundStatus;//退款状态

    public Integer getRefundPrice() {
        return refundPrice;
    }

    public Integer getRefundStatus() {
        return refundStatus;
    }

    public void setRefundPrice(Integer refundPrice) {
        this.refundPrice = refundPrice;
    }

    public void setRefundStatus(Integer refundStatus) {
        this.refundStatus = refundStatus;
    }

}
