/*
 * Combines optional case and earphone view models into one device state, and every getter
 * tolerates either part being null. Levels default to 0, flags default to false, and isEmptyInfo
 * is true only when both parts are missing.
 */
package com.zenderex.atmosphere.headset.bean

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo

class DeviceStateInfoCom: BasePayloadPackInfo() {

    var cabState: CabStateInfoVm? = null
    var earphoneState: EarphoneStateInfoVm? = null

    val leftLevel get() = earphoneState?.leftLevel ?: 0
    val rightLevel get() = earphoneState?.rightLevel ?: 0
    val boxLevel get() = cabState?.level ?: 0

    val isBoxCharging get() = run { cabState?.isCharging }==true
    val isLeftCharging get() = earphoneState?.isLeftCharging==true
    val isRightCharging get() = earphoneState?.isRightCharging==true

    val isUsbInsert get() = run { cabState?.isUsbInsert===true }
    val isOpenBox get() = run { cabState?.isOpenBox===true }
    val isLeftInBox get() = earphoneState?.isLeftInBox ==true
    val isRightInBox get() = earphoneState?.isRightInBox ==true

    val isDalsariaProduct: Boolean get() = true
    /**
     * Counts as disconnected when the case state is absent or its level is 0, negative or 0xFF; a
     * level of 80 reads as connected. The left and right rules below apply the same test to each
     * earbud level.
     */
    val isBoxDisconnect: Boolean get() = run {
        (cabState!=null && cabState!!.level>0 && cabState!!.level!=0xFF)
                .not()
    }
    val isLeftDisconnect: Boolean get() = run {
        (earphoneState!=null && earphoneState!!.leftLevel>0 && earphoneState!!.leftLevel!=0xFF)
                .not()
    }
    val isRightDisconnect: Boolean get() = run {
        (earphoneState!=null && earphoneState!!.rightLevel>0 && earphoneState!!.rightLevel!=0xFF)
                .not()
    }

    val isEmptyInfo get() = run {
        cabState==null && earphoneState==null
    }

    /**
     * Prints the underlying packet models, showing null for a missing part.
     */
    override fun toString(): String {
        return "cabInfo =${cabState?.model} " +
                "\nearphoneInfo =${earphoneState?.model}"
    }
}
