/*
 * Holds eight integer codes, one per ear and per gesture: single, double and triple click, and
 * long press. getMenuItemByAction picks the code for the requested gesture and turns it into its
 * enum entry through that enum's findValue. It then passes the entry to a builder that lists every
 * entry of the same enum as a SelectionItemInfo and marks the rows whose code matches as selected.
 * The companion builds commands: CMD_GET flags the payload with isEmptyData, and CMD_SET_FOR_DEBUG
 * clears the flag and fills fixed codes.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.SelectionItemInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneCustomKeyEventActionValue
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneNoCallCustomKeyEventForDoubleClickValue
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneNoCallCustomKeyEventForLongPressedValue
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneNoCallCustomKeyEventForSingleClickValue
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneNoCallCustomKeyEventForTripleClickValue

open class EarphoneNoCallCustomKeyEventPackInfo : BasePayloadPackInfo() {

    // 左耳双击
    var left_double_click: Int = 0
    // 右耳双击
    var right_double_click: Int = 0
    // 左耳三击
    var left_triple_click: Int = 0
    // 右耳三击
    var right_triple_click: Int = 0
    // 左耳长按
    var left_long_press: Int = 0
    // 右耳长按
    var right_long_press: Int = 0
    // 左耳单击
    var left_single_click: Int = 0
    // 右耳单击
    var right_single_click: Int = 0

    /**
     * The when is the return value and has no else branch, so every
     * EarphoneCustomKeyEventActionValue case must be listed, and a new case needs a branch here.
     * The click branches reach the matching assemblyItems overload through the type that findValue
     * returns. Each ear reads only its own field.
     */
    fun getMenuItemByAction(actionValue: EarphoneCustomKeyEventActionValue): List<SelectionItemInfo> {
        return when (actionValue) {
            // Long press uses its own enum and the separately named assemblyItemsForPressed
            // instead of an assemblyItems overload.
            EarphoneCustomKeyEventActionValue.LEFT_LONG_PRESS ->
                assemblyItemsForPressed(
                    EarphoneNoCallCustomKeyEventForLongPressedValue.findValue(
                        left_long_press
                    )
                )
            EarphoneCustomKeyEventActionValue.RIGHT_LONG_PRESS ->
                assemblyItemsForPressed(
                    EarphoneNoCallCustomKeyEventForLongPressedValue.findValue(
                        right_long_press
                    )
                )
            EarphoneCustomKeyEventActionValue.LEFT_DOUBLE_CLICK ->
                assemblyItems(
                    EarphoneNoCallCustomKeyEventForDoubleClickValue.findValue(
                        left_double_click
                    )
                )
            // THRICE actions read the triple_click fields and go through the triple-click enum.
            EarphoneCustomKeyEventActionValue.LEFT_THRICE_CLICK ->
                assemblyItems(
                    EarphoneNoCallCustomKeyEventForTripleClickValue.findValue(
                        left_triple_click
                    )
                )
            EarphoneCustomKeyEventActionValue.RIGHT_DOUBLE_CLICK ->
                assemblyItems(
                    EarphoneNoCallCustomKeyEventForDoubleClickValue.findValue(
                        right_double_click
                    )
                )
            EarphoneCustomKeyEventActionValue.RIGHT_THRICE_CLICK ->
                assemblyItems(
                    EarphoneNoCallCustomKeyEventForTripleClickValue.findValue(
                        right_triple_click
                    )
                )
            EarphoneCustomKeyEventActionValue.LEFT_SINGLE_CLICK ->
                assemblyItems(
                    EarphoneNoCallCustomKeyEventForSingleClickValue.findValue(
                        left_single_click
                    )
                )
            EarphoneCustomKeyEventActionValue.RIGHT_SINGLE_CLICK ->
                assemblyItems(
                    EarphoneNoCallCustomKeyEventForSingleClickValue.findValue(
                        right_single_click
                    )
                )
        }
    }


    /**
     * Builds one row per single-click enum entry and copies code, desc and subDesc into each row.
     * Example: if selectItem has code 2, the list still holds every entry, and only rows with code
     * 2 get isSelect = true.
     */
    fun assemblyItems(selectItem: EarphoneNoCallCustomKeyEventForSingleClickValue): List<SelectionItemInfo> {
        val infoList = ArrayList<SelectionItemInfo>()
        // entries follows enum declaration order, and that order becomes the order of the returned
        // rows.
        for (item in EarphoneNoCallCustomKeyEventForSingleClickValue.entries) {

            val info = SelectionItemInfo(item.code, item.desc)
            // Matches by code rather than by identity, so every entry that shares selectItem's
            // code is marked.
            if (item.code == selectItem.code) {
                info.isSelect = true
            }
            info.subTitle = item.subDesc
            infoList.add(info)
        }
        return infoList
    }

    /**
     * Works like the single-click overload but iterates the double-click enum; Kotlin picks the
     * overload from the parameter's enum type.
     */
    fun assemblyItems(selectItem: EarphoneNoCallCustomKeyEventForDoubleClickValue): List<SelectionItemInfo> {
        val infoList = ArrayList<SelectionItemInfo>()
        for (item in EarphoneNoCallCustomKeyEventForDoubleClickValue.entries) {
            val info = SelectionItemInfo(item.code, item.desc)
            if (item.code == selectItem.code) {
                info.isSelect = true
            }
            info.subTitle = item.subDesc
            infoList.add(info)
        }
        return infoList
    }

    /**
     * Works like the single-click overload but iterates the triple-click enum, so the rows list
     * triple-click choices only.
     */
    fun assemblyItems(selectItem: EarphoneNoCallCustomKeyEventForTripleClickValue): List<SelectionItemInfo> {
        val infoList = ArrayList<SelectionItemInfo>()
        for (item in EarphoneNoCallCustomKeyEventForTripleClickValue.entries) {
            val info = SelectionItemInfo(item.code, item.desc)
            if (item.code == selectItem.code) {
                info.isSelect = true
            }
            info.subTitle = item.subDesc
            infoList.add(info)
        }
        return infoList
    }

    /**
     * Builds the long-press rows the same way as the assemblyItems overloads, from the entries of
     * EarphoneNoCallCustomKeyEventForLongPressedValue.
     */
    fun assemblyItemsForPressed(selectItem: EarphoneNoCallCustomKeyEventForLongPressedValue): List<SelectionItemInfo> {
        val infoList = ArrayList<SelectionItemInfo>()
        for (item in EarphoneNoCallCustomKeyEventForLongPressedValue.entries) {
            val info = SelectionItemInfo(item.code, item.desc)
            if (item.code == selectItem.code) {
                info.isSelect = true
            }
            info.subTitle = item.subDesc
            infoList.add(info)
        }
        return infoList
    }


    override fun toString(): String = "EarphoneNoCallCustomKeyEventPackInfo{" +
            "left_double_click=" + left_double_click +
            ", right_double_click=" + right_double_click +
            ", left_triple_click=" + left_triple_click +
            ", right_triple_click=" + right_triple_click +
            ", left_long_press=" + left_long_press +
            ", right_long_press=" + right_long_press +
            ", left_single_click=" + left_single_click +
            ", right_single_click=" + right_single_click +
            '}'

    companion object {
        /**
         * Returns a fresh instance flagged with isEmptyData, with all eight codes left at 0.
         */
        @JvmStatic
        fun CMD_GET(): EarphoneNoCallCustomKeyEventPackInfo? =
            EarphoneNoCallCustomKeyEventPackInfo().apply { isEmptyData = true }

        /**
         * Clears isEmptyData and sets six codes. left_single_click and right_single_click keep
         * their default 0.
         */
        @JvmStatic
        fun CMD_SET_FOR_DEBUG(): EarphoneNoCallCustomKeyEventPackInfo? =
            EarphoneNoCallCustomKeyEventPackInfo().apply {
                isEmptyData = false
                left_double_click = 1
                right_double_click = 1
                left_triple_click = 1
                // The two sides differ here: right_triple_click gets 0 and right_long_press gets
                // 2, while the matching left fields get 1.
                right_triple_click = 0
                left_long_press = 1
                right_long_press = 2
            }

    }

}
