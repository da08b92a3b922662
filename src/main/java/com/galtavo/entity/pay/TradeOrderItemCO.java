/*
 * Product line of an order in the detail view, which TradeOrderDetaiCO nests as item. It records
 * which goods group and package were bought, how many, the price figures, the skin images and any
 * after-sale link. Every field is a nullable wrapper with a plain getter and setter; nothing is
 * derived or checked.
 */
package com.galtavo.entity.pay;

import java.io.Serializable;

public class TradeOrderItemCO implements Serializable {

    /**
     * afterSaleId and afterSaleStatus together link this line to an after-sale record. They are
     * independent fields, so one can be set without the other.
     */
    private Long afterSaleId;//售后订单ID
    private Integer afterSaleStatus;//售后状态
    /**
     * Image fields are plain Strings; nothing here checks their form or whether they are empty.
     */
    private String backgroundPic;//背景图片
    private Integer discountPrice;//优惠金额
    private String focusBackgroundPic;//当前使用皮肤背景图
    /**
     * goodsGroupId and packageId are Long here, while TradeOrderSimpleCO carries the same ids as
     * Strings, so copying or comparing between the two needs an explicit conversion.
     */
    private Long goodsGroupId;//商品组ID
    private String goodsGroupName;//商品组名称
    /**
     * No amount in this class is computed from num; each price field is stored exactly as it is
     * set.
     */
    private Integer num;//商品数量
    private Long packageId;//商品套餐规格ID
    private String packageName;//套餐内容
    /**
     * These price fields share names with fields in PriceCO but are separate fields, so setting
     * one here does not update a PriceCO, and the reverse is also true.
     */
    private Integer payPrice;//支付金额
    private Integer price;//原价
    private Integer settlementPrice;//结算单价
    private Integer vipPrice;//续费原价

    public Long getAfterSaleId() {
        return afterSaleId;
    }

    public Integer getAfterSaleStatus() {
        return afterSaleStatus;
    }

    public String getBackgroundPic() {
        return backgroundPic;
    }

    public Integer getDiscountPrice() {
        return discountPrice;
    }

    public String getFocusBackgroundPic() {
        return focusBackgroundPic;
    }

    public Long getGoodsGroupId() {
        return goodsGroupId;
    }

    public String getGoodsGroupName() {
        return goodsGroupName;
    }

    public Integer getNum() {
        return num;
    }

    public Long getPackageId() {
        return packageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public Integer getPayPrice() {
        return payPrice;
    }

    public Integer getPrice() {
        return price;
    }

    public Integer getSettlementPrice() {
        return settlementPrice;
    }

    public Integer getVipPrice() {
        return vipPrice;
    }

    public void setAfterSaleId(Long afterSaleId) {
        this.afterSaleId = afterSaleId;
    }

    public void setAfterSaleStatus(Integer afterSaleStatus) {
        this.afterSaleStatus = afterSaleStatus;
    }

    public void setBackgroundPic(String backgroundPic) {
        this.backgroundPic = backgroundPic;
    }

    public void setDiscountPrice(Integer discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setFocusBackgroundPic(String focusBackgroundPic) {
        this.focusBackgroundPic = focusBackgroundPic;
    }

    public void setGoodsGroupId(Long goodsGroupId) {
        this.goodsGroupId = goodsGroupId;
    }

    public void setGoodsGroupName(String goodsGroupName) {
        this.goodsGroupName = goodsGroupName;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public void setPackageId(Long packageId) {
        this.packageId = packageId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPayPrice(Integer payPrice) {
        this.payPrice = payPrice;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public void setSettlementPrice(Integer settlementPrice) {
        this.settlementPrice = settlementPrice;
    }

    public void setVipPrice(Integer vipPrice) {
        this.vipPrice = vipPrice;
    }
}
