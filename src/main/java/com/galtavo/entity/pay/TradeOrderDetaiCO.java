/*
 * Groups the four parts of an order detail into one Serializable object: after-sale, base info,
 * item summary and payment. Each part is set and read on its own and may be null, so callers check
 * each one before using it.
 */
package com.galtavo.entity.pay;

import java.io.Serializable;

public class TradeOrderDetaiCO implements Serializable {
    private TradeOrderAfterCO  after;     //订单售后
    private TradeOrderBaseCO  base;       //订单基础信息
    private TradeOrderItemCO  item;       //订单商品摘要
    private TradeOrderPayCO pay;          //订单子单

    public TradeOrderAfterCO getAfter() {
        return after;
    }

    public TradeOrderBaseCO getBase() {
        return base;
    }

    public TradeOrderItemCO getItem() {
        return item;
    }

    public TradeOrderPayCO getPay() {
        return pay;
    }

    public void setAfter(TradeOrderAfterCO after) {
        this.after = after;
    }

    public void setBase(TradeOrderBaseCO base) {
        this.base = base;
    }

    public void setItem(TradeOrderItemCO item) {
        this.item = item;
    }

    public void setPay(TradeOrderPayCO pay) {
        this.pay = pay;
    }
}
