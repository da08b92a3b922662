/*
 * Options a bottom-tip caller fills in through a lambda; a zero icon or color falls back to
 * defaults, and click text appears only when clickable is true.
 */
package com.galtavo.transaient.ui

class BottomConfiguration {

    /**
     * 图标
     */
    var icon: Int = 0

    /**
     * 图标的色值
     */
    var tintColor: Int = 0

    /**
     * 背景色值
     */
    var backgroundColor: Int = 0

    /**
     * 文字的色值
     */
    var textColor: Int = 0

    /**
     * 是否可以点击提示进行某些操作
     */
    var clickable = false

    /**
     * 点击前端提示内容
     */
    var clickContent: String? = null

    /**
     * 设置前端提示的点击事件
     */
    var callBack: (() -> Unit)? = null

}
