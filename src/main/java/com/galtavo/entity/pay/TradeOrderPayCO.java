/*
 * Payment side of an order: channel, mode, status, payment timing and the payment subject id, plus
 * a nested PriceCO that holds the amounts. Both TradeOrderDetaiCO and TradeOrderSimpleCO hold it
 * as pay, so the list view and the detail view share one payment shape.
 */
package com.galtavo.entity.pay;

import java.io.Serializable;

public class TradeOrderPayCO implements Serializable {

    private String payChannelCode;
    private String payChannelName;//支付渠道名称
    /**
     * The expiry time and the payment time are Strings as received; nothing here parses or
     * compares them.
     */
    private String payExpireTime;//支付过期时间
    private  Integer payModel;//支付方式
    private  Long  payOrderId ;//支付主体ID
    private Integer payStatus;//支付方式状态
    private String payTime;//支付时间
    /**
     * Reading an amount means going through pay, then price, then the figure, and any of these may
     * be null. setPrice stores the given reference without copying, so later changes made through
     * either reference are visible through both.
     */
    private PriceCO price;

    public String getPayChannelCode() {
        return payChannelCode;
    }

    public String getPayChannelName() {
        return payChannelName;
    }

    public String getPayExpireTime() {
        return payExpireTime;
    }

    public Integer getPayModel() {
        return payModel;
    }

    public Long getPayOrderId() {
        return payOrderId;
    }

    public Integer getPayStatus() {
        return payStatus;
    }

    public String getPayTime() {
        return payTime;
    }

    public PriceCO getPrice() {
        return price;
    }

    public void setPayChannelCode(String payChannelCode) {
        this.payChannelCode = payChannelCode;
    }

    public void setPayChannelName(String payChannelName) {
        this.payChannelName = payChannelName;
    }

    public void setPayExpireTime(String payExpireTime) {
        this.payExpireTime = payExpireTime;
    }

    public void setPayModel(Integer payModel) {
        this.payModel = payModel;
    }

    public void setPayOrderId(Long payOrderId) {
        this.payOrderId = payOrderId;
    }

    public void setPayStatus(Integer payStatus) {
        this.payStatus = payStatus;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setPrice(PriceCO price) {
        this.price = price;
    }
}
