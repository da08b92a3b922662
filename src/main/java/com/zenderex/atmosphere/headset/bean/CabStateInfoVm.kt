/*
 * Reads battery level and case flags from the packet, treating a flag as true only when its field
 * equals exactly 1.
 */
package com.zenderex.atmosphere.headset.bean

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabStatePackInfo
import com.galtavo.entity.VM

class CabStateInfoVm(mCabStateInfo : CabStatePackInfo) : VM<CabStatePackInfo>(mCabStateInfo){
    val level get() = model.level
    val isCharging get() = model.boxCharge == 1
    val isOpenBox get() = model.openBox == 1
    val isUsbInsert get() = model.usbInsert == 1
}
