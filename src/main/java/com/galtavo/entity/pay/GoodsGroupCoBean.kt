/*
 * Holds one goods entry parsed from JSON by Gson, with its prices, price texts, images, sort
 * value, buy type, optional tag and button texts, and a status that isOnline reads. Fields with
 * private setters are read-only to other code, while Gson, which writes fields by reflection, can
 * still fill them.
 */
package com.galtavo.entity.pay

import com.google.gson.annotations.SerializedName

/**
 * <商品信息>
 *
 */
class GoodsGroupCoBean {
    /**
     * 商品ID
     */
    val id: String = ""

    /**
     * 商品名称
     */
    @SerializedName("goodsGroupName")
    val name :String = ""

    /**
     * 价格描述
     */
    var displayPriceDesc :String? = null
    /**
     * 原价描述
     */
    var oldPriceDesc :String? = null
    /**
     * 销售价格描述
     */
    var salePriceDesc : String? = null




    /**
     * 当前销售价
     */
    var currentPrice : Float = 0.0f
        private set


    /**
     * 续费价格
     */
    var renewPrice : Float = 0.0f
        private set


    /**
     * 当前销售单价
     */
    var currentUnitPrice : Float = 0.0f
        private set


    /**
     * 续费单价
     */
    var renewUnitPrice : Float = 0.0f
        private set


    val desc : String = ""

    var sort :Int = 0
        private set

    /**
     * 背景图片
     */
    val backgroundPic : String = ""

    /**
     * 聚焦背景图片
     */
    val focusBackgroundPic : String = ""

    @Deprecated("")
    val unitDesc : String? = ""

    /**
     *  购买类型
     */
    var buyType :Int = 0
        private set

    var tag :String? = null
    var tagPic :String? = null
    var buttonText :String? = null


    var status :Int = 0
        private set

    /**
     * Only status 1 counts as online; the default 0, which stays when the JSON has no status,
     * reads as offline.
     */
    val isOnline : Boolean get() {
        return status == 1
    }

    /**
     * Leaves out the tag, button and price description texts.
     */
    override fun toString(): String {
        return "GoodsGroupCoBean(id=$id, name='$name', currentPrice=$currentPrice, " +
                "renewPrice=$renewPrice, currentUnitPrice=$currentUnitPrice, renewUnitPrice=$renewUnitPrice, " +
                "desc='$desc', sort=$sort, backgroundPic='$backgroundPic', focusBackgroundPic='$focusBackgroundPic', " +
                "buyType=$buyType, status="+status+")"

    }


}
