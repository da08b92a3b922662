/*
 * Holds six integer codes, one per side and gesture, describing what each earphone key press
 * triggers, and turns any of them into a selection menu. getMenuListByAction picks the field for a
 * given action and resolves it through EarphoneCallCustomKeyEventForValue.findValue. It hands the
 * result to assemblyItems, which lists every enum entry and flags the matching one. CMD_GET builds
 * a read request with no data, and CMD_SET_FOR_DEBUG builds a write request with fixed codes.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.SelectionItemInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneCallCustomKeyEventForValue
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneCustomKeyEventActionValue

import kotlin.jvm.JvmStatic

/**
 * 耳机自定义按键
 */
open class EarphoneCustomKeyEventPackInfo : BasePayloadPackInfo() {
    /**
     * Raw codes that getMenuListByAction reads only through findValue, so their meaning comes from
     * EarphoneCallCustomKeyEventForValue.
     */
    var left_double_click: Int = 0
    var right_double_click: Int = 0
    var left_triple_click: Int = 0
    var right_triple_click: Int = 0
    var left_long_press: Int = 0
    var right_long_press: Int = 0

    /**
     * Creates one SelectionItemInfo per enum entry in declaration order and sets isSelect only
     * where the entry's code equals targetItem's code; rows that don't match keep whatever
     * isSelect SelectionItemInfo starts with.
     */
    fun assemblyItems(targetItem: EarphoneCallCustomKeyEventForValue): MutableList<SelectionItemInfo> {
        val list = mutableListOf<SelectionItemInfo>()
        for (item: EarphoneCallCustomKeyEventForValue in EarphoneCallCustomKeyEventForValue.entries) {
            SelectionItemInfo(item.code, item.desc).apply {
                if (item.code == targetItem.code) {
                    isSelect = true
                }
                list.add(this)
            }
        }
        return list
    }

    /**
     * Starts from an empty list, so any action whose branch assigns nothing, such as the single
     * clicks, gets that empty list back.
     */
    fun getMenuListByAction(actionValue: EarphoneCustomKeyEventActionValue): List<SelectionItemInfo> {
        var result: List<SelectionItemInfo> = emptyList()
        when (actionValue) {
            EarphoneCustomKeyEventActionValue.LEFT_SINGLE_CLICK,
            EarphoneCustomKeyEventActionValue.RIGHT_SINGLE_CLICK -> {
                //随便返回一个空列表，左右单击暂时没有菜单
            }

            EarphoneCustomKeyEventActionValue.LEFT_DOUBLE_CLICK -> {
                val findValue = EarphoneCallCustomKeyEventForValue.findValue(left_double_click)
                result = assemblyItems(findValue)
            }

            EarphoneCustomKeyEventActionValue.RIGHT_DOUBLE_CLICK -> {
                val findValue = EarphoneCallCustomKeyEventForValue.findValue(right_double_click)
                result = assemblyItems(findValue)
            }

            // The THRICE action names read the triple_click fields; for example, LEFT_THRICE_CLICK
            // with left_triple_click = 1 calls findValue(1) and selects the row whose code equals
            // the returned entry's code.
            EarphoneCustomKeyEventActionValue.LEFT_THRICE_CLICK -> {
                val findValue = EarphoneCallCustomKeyEventForValue.findValue(left_triple_click)
                result = assemblyItems(findValue)
            }

            EarphoneCustomKeyEventActionValue.RIGHT_THRICE_CLICK -> {
                val findValue = EarphoneCallCustomKeyEventForValue.findValue(right_triple_click)
                result = assemblyItems(findValue)
            }

            EarphoneCustomKeyEventActionValue.LEFT_LONG_PRESS -> {
                val findValue = EarphoneCallCustomKeyEventForValue.findValue(left_long_press)
                result = assemblyItems(findValue)
            }

            EarphoneCustomKeyEventActionValue.RIGHT_LONG_PRESS -> {
                val findValue = EarphoneCallCustomKeyEventForValue.findValue(right_long_press)
                result = assemblyItems(findValue)
            }
        }
        return result
    }



    override fun toString(): String {
        return "EarphoneCustomKeyEventPackInfo{" +
                "left_double_click=$left_double_click" +
                ", right_double_click=$right_double_click" +
                ", left_triple_click=$left_triple_click" +
                ", right_triple_click=$right_triple_click" +
                ", left_long_press=$left_long_press" +
                ", right_long_press=$right_long_press" +
                '}'
    }

    companion object {

        @JvmStatic
        fun CMD_GET(): EarphoneCustomKeyEventPackInfo? {
            return EarphoneCustomKeyEventPackInfo().apply {
                this.isEmptyData = true
            }
        }

        @JvmStatic
        fun CMD_SET_FOR_DEBUG(): EarphoneCustomKeyEventPackInfo? {
            return EarphoneCustomKeyEventPackInfo().apply {
                this.isEmptyData = false

                this.left_double_click = 1
                this.right_double_click = 0
                this.left_triple_click = 1
                this.right_triple_click = 0
                this.left_long_press = 1
                this.right_long_press = 0
            }
        }
    }
}
