package com.zenderex.atmosphere.headset.bean

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabEarphoneStatePackInfo
import com.galtavo.entity.VM

class EarphoneStateInfoVm(mStateInfo : CabEarphoneStatePackInfo) : VM<CabEarphoneStatePackInfo>(mStateInfo) {

    fun getLeftLevel() : Int {
        // The level is returned as reported, with no clamping or scaling.
        return model.leftLevel;
    }

    fun getRightLevel() : Int {
        return model.rightLevel;
    }

    fun isLeftCharging() : Boolean {
        // For the charge and in-box flags, only 1 means true and any other value means false.
        return model.leftCharge == 1;
    }

    fun isRightCharging() : Boolean {
        return model.rightCharge == 1;
    }

    fun isLeftInBox() : Boolean {
        return model.leftInBox == 1;
    }

    fun isRightInBox() : Boolean {
        return model.rightInBox == 1;
    }

}
