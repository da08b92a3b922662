/*
 * Holds the display state for one earphone side-control action and maps the wrapped action value
 * to an icon, a label and the name of the selected option. Only right single click and right long
 * press are matched; any other value gives 0 or an empty string. getOptionName reads the selection
 * field that matches the action, so that field must be set first.
 */
package com.zenderex.atmosphere.headset.bean

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.SelectionItemInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneCustomKeyEventActionValue
import com.galtavo.entity.R
import com.galtavo.string.R.string
import app.reflect.getStringRes

/**
 * As a data class, its equals, hashCode and copy cover only mTextOnHeadphones, not the four
 * mutable fields below.
 */
data class SideControlVm(val mTextOnHeadphones: EarphoneCustomKeyEventActionValue) {
    /**
     * 单击
     */
    var mCabSideSingleClickInfoVm: CabSideSingleClickInfoVm? = null

    /**
     * 单击选中的选项
     */
    var mCabSideSingleClickSelectItemInfo: SelectionItemInfo? = null

    /**
     * 长按
     */
    var mCabSideLongPressInfoVm: CabSideLongPressInfoVm? = null

    /**
     * 长按选中的选项
     */
    var mCabSideLongPressSelectItemInfo: SelectionItemInfo? = null


    /**
     * A return of 0 means there is no drawable for this action.
     */
    fun getIcon(): Int = when (mTextOnHeadphones) {
        EarphoneCustomKeyEventActionValue.RIGHT_SINGLE_CLICK -> {
            R.drawable.icon_touch_dot_1
        }
        EarphoneCustomKeyEventActionValue.RIGHT_LONG_PRESS -> {
            R.drawable.icon_touch_dot_press
        }
        else -> 0
    }


    fun getName(): String = when (mTextOnHeadphones) {
        EarphoneCustomKeyEventActionValue.RIGHT_SINGLE_CLICK -> {
            getStringRes(string.click)
        }
        EarphoneCustomKeyEventActionValue.RIGHT_LONG_PRESS -> {
            getStringRes(string.long_click)
        }
        else -> ""
    }


    /**
     * For example, a long press whose mCabSideLongPressSelectItemInfo is still null returns "".
     */
    fun getOptionName(): String = when (mTextOnHeadphones) {
        EarphoneCustomKeyEventActionValue.RIGHT_SINGLE_CLICK -> {
            mCabSideSingleClickSelectItemInfo?.name ?: ""
        }
        EarphoneCustomKeyEventActionValue.RIGHT_LONG_PRESS -> {
            mCabSideLongPressSelectItemInfo?.name ?: ""
        }
        else -> ""
    }

}
