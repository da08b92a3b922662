/*
 * Core identity and lifecycle data of one order for the detail view, which TradeOrderDetaiCO nests
 * as base. Every field is a nullable wrapper or a String with a plain getter and setter. Nothing
 * is validated or derived, and no value depends on another.
 */
package com.galtavo.entity.pay;

import java.io.Serializable;

public class TradeOrderBaseCO implements Serializable {

    private Long appChannelId;// app渠道Id
    /**
     * Both times are kept as Strings exactly as received, so any parsing, time-zone handling or
     * ordering is left to the caller.
     */
    private String cancelTime;//取消时间
    private String finishTime;//确认收货时间
    private Long id;//订单ID
    /**
     * The field and its accessors are spelled oderType. Any mapping that matches by property name
     * sees that spelling, so renaming it changes the name that mapping looks for.
     */
    private Integer oderType;// 购买方式
    private String orderNo;//订单编号
    private Integer productCount;// 商品总数量
    private Integer status;// 订单状态
    private Integer terminal;
    private String userRemark;//备注

    public Long getAppChannelId() {
        return appChannelId;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    public String getFinishTime() {
        return finishTime;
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

    public Integer getProductCount() {
        return productCount;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getTerminal() {
        return terminal;
    }

    public String getUserRemark() {
        return userRemark;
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

    public void setId(Long id) {
        this.id = id;
    }

    public void setOderType(Integer oderType) {
        this.oderType = oderType;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setProductCount(Integer productCount) {
        this.productCount = productCount;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTerminal(Integer terminal) {
        this.terminal = terminal;
    }

    public void setUserRemark(String userRemark) {
        this.userRemark = userRemark;
    }

}
