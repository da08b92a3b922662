/*
 * Exposes the single-click menu of the case state packet; an absent menu reads as an empty list,
 * and findSelectItem returns null when nothing is marked selected.
 */
package com.zenderex.atmosphere.headset.bean

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.SelectionItemInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabStatePackInfo
import com.galtavo.entity.VM

class CabSideSingleClickInfoVm(mDoubleClickInfo: CabStatePackInfo) :
    VM<CabStatePackInfo>(mDoubleClickInfo) {
    fun findSelectItem(): SelectionItemInfo? {
        return model.singleClickMenuItems?.firstOrNull { it.isSelect }
    }

    fun getAllItem(): List<SelectionItemInfo> {
        return model.singleClickMenuItems.orEmpty()
    }
}
