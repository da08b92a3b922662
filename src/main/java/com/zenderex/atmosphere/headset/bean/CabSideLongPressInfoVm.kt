/*
 * Wraps the case state packet and exposes its long-press menu, adapted to the device configuration
 * read from AdaptationManager on every call. getAllItem builds the adapted list and findSelectItem
 * picks from it, so both see the same filtering.
 */
package com.zenderex.atmosphere.headset.bean

import app.device.adaptation.AdaptationManager
import app.device.adaptation.AdaptationState
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.SelectionItemInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.CabLongPressedRightValue
import com.galtavo.entity.VM

class CabSideLongPressInfoVm(mCabLongPressInfo: CabStatePackInfo) :
    VM<CabStatePackInfo>(mCabLongPressInfo) {

    /** 设备不支持离线录音时：过滤该项，且若其为当前选中则改为选中「无动作」项 */
    private fun adaptLongPressItemsForDevice(items: List<SelectionItemInfo>): List<SelectionItemInfo> {
        if (items.isEmpty()) return items
        // When the config reports low latency the list is returned unchanged; otherwise the
        // offline-recording item is removed.
        if ((AdaptationManager.sharedStateFlow.value as AdaptationState).config.hasLowLatency()) {
            return items
        }
        val offlineValue = CabLongPressedRightValue.OFFLINE_RECORDING.code
        val nullValue = CabLongPressedRightValue.NULL.code
        val wasOfflineSelected = items.firstOrNull { it.value == offlineValue }?.isSelect == true
        return items
            .filter { it.value != offlineValue }
            .map { item ->
                if (wasOfflineSelected && item.value == nullValue) {
                    // A new item is built rather than changing the original, so the packet's own
                    // list keeps its flags; selection moves to the NULL item only if offline
                    // recording was selected.
                    SelectionItemInfo().apply {
                        value = item.value
                        name = item.name
                        subTitle = item.subTitle
                        isSelect = true
                    }
                } else item
            }
    }

    fun findSelectItem(): SelectionItemInfo? {
        val allItems = getAllItem()
        // Falls back to the first item when none is marked selected, and returns null only for an
        // empty list.
        return allItems.firstOrNull { it.isSelect } ?: allItems.firstOrNull()
    }

    fun getAllItem(): List<SelectionItemInfo> {
        return adaptLongPressItemsForDevice(model.longPressMenuItems.orEmpty())
    }
}
