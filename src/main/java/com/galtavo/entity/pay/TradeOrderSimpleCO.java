/*
 * One row of an order list. It flattens the order's identity, status and timestamps together with
 * the purchased goods group and package, and nests only the payment, as a TradeOrderPayCO. Its
 * fields overlap with TradeOrderBaseCO and TradeOrderItemCO from the detail view, but here they
 * sit in a single object. It has plain getters and setters only; no field is derived or checked.
 */
package com.galtavo.entity.pay;

import java.io.Serializable;

//订单列表
public class TradeOrderSimpleCO implements Serializable {

    private Long appChannelId;
    /**
     * The times are Strings as received, the same as in TradeOrderBaseCO; any parsing is left to
     * the caller.
     */
    private String cancelTime;
    private String finishTime;
    /**
     * goodsGroupId and packageId are Strings here, unlike the Long ids in TradeOrderItemCO, so
     * matching a list row to its detail item needs a conversion.
     */
    private String goodsGroupId;
    private String goodsGroupName;
    private Long id;
    /**
     * Spelled oderType, the same as in TradeOrderBaseCO. Mapping between the two by property name
     * only works while both keep the same spelling.
     */
    private Integer oderType;
    private String orderNo;
    private String packageId;
    private String packageName;
    /**
     * The only nested object in the row. Both pay and its price may be null, so reading an amount
     * needs a null check at each level.
     */
    private TradeOrderPayCO pay;
    private Integer productCount;
    private Integer status;

    public Long getAppChannelId() {
        return appChannelId;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public String getGoodsGroupId() {
        return goodsGroupId;
    }

    public String getGoodsGroupName() {
        return goodsGroupName;
    }

    public Long getId() {
        return id;
    }

    public Integer getOderType() {
        return oderType;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public TradeOrderPayCO getPay() {
        return pay;
    }

    public Integer getProductCount() {
        return productCount;
    }

    public Integer getStatus() {
        return status;
    }

    public void setAppChannelId(Long appChannelId) {
        this.appChannelId = appChannelId;
    }

    public void setCancelTime(String cancelTime) {
        this.cancelTime = cancelTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public void setGoodsGroupId(String goodsGroupId) {
        this.goodsGroupId = goodsGroupId;
    }

    public void setGoodsGroupName(String goodsGroupName) {
        this.goodsGroupName = goodsGroupName;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setOderType(Integer oderType) {
        this.oderType = oderType;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPay(TradeOrderPayCO pay) {
        this.pay = pay;
    }

    public void setProductCount(Integer productCount) {
        this.productCount = productCount;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
