/*
 * Plain holder for an order payment's price figures, with getters and setters and no logic;
 * TradeOrderPayCO holds one instance as its price field. Nothing here checks or derives one figure
 * from another, so any relation between them, such as pay price against price minus discount, has
 * to be kept by the code that fills it.
 */
package com.galtavo.entity.pay;

public class PriceCO {
    /**
     * Every amount is an Integer wrapper, not an int, so a figure that was never set stays null,
     * and unboxing it in arithmetic throws.
     */
    private Integer discountPrice;//总优惠金额
    private Integer payPrice;//支付金额
    private Integer price;//原价
    private Integer renewPrice;//商品组其他规格续费原价
    private Integer settlementPrice;//结算价
    private Integer settlementRenewPrice;//商品组其他规格结算续费价
    private Integer vipPrice;//续费原价

    public Integer getDiscountPrice() {
        return discountPrice;
    }

    public Integer getPayPrice() {
        return payPrice;
    }

    public Integer getPrice() {
        return price;
    }

    public Integer getRenewPrice() {
        return renewPrice;
    }

    public Integer getSettlementPrice() {
        return settlementPrice;
    }

    public Integer getSettlementRenewPrice() {
        return settlementRenewPrice;
    }

    public Integer getVipPrice() {
        return vipPrice;
    }

    public void setDiscountPrice(Integer discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setPayPrice(Integer payPrice) {
        this.payPrice = payPrice;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public void setRenewPrice(Integer renewPrice) {
        this.renewPrice = renewPrice;
    }

    public void setSettlementPrice(Integer settlementPrice) {
        this.settlementPrice = settlementPrice;
    }

    public void setSettlementRenewPrice(Integer settlementRenewPrice) {
        this.settlementRenewPrice = settlementRenewPrice;
    }

    public void setVipPrice(Integer vipPrice) {
        this.vipPrice = vipPrice;
    }
}
