/*
 * Holds one VIP product pack parsed from JSON, with its titles, rights texts and images,
 * backgrounds, channel, sort value, status and the GoodsGroupCoBean entries it offers, which
 * default to an empty list.
 */
package com.galtavo.entity.pay

/**
 * <vip商品包>
 *
 */
class ProductsGroupBean {
    /**
     * 商品ID
     */
    var id :Int = 0


    /**
     * 标题
     */
    var title :String = ""


    /**
     * 子标题
     */
    var subTitle :String = ""

    /**
     * 描述
     */
    var desc :String = ""


    /**
     * 权益描述
     */
    var rightsItemText :String? = null


    /**
     * 权益图片
     */
    var rightsItemPics :List<String>? = null


    /**
     * 商品列表
     */
    var goodsGroupCoList :List<GoodsGroupCoBean> = emptyList()


    /**
     * 背景图片
     */
    var backgroundPic :String = ""


    /**
     * 聚焦背景图片
     */
    var focusBackgroundPic :String = ""


    /**
     * 充值渠道
     */
    var channel :String = ""


    var sort :Int = 0


    var status :Int = 0

    /**
     * Only status 1 counts as online.
     */
    val isOnline : Boolean get() {
        return status == 1
    }

}
