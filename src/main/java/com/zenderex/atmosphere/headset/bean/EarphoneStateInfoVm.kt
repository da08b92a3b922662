/*
 * Exposes the charging-case earphone state packet as properties. Battery levels for each side pass
 * straight through, and the charging and in-box flags are true only when the raw value equals 1.
 * The getters read model on every access and do not cache.
 */
package com.zenderex.atmosphere.headset.bean

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabEarphoneStatePackInfo
import com.galtavo.entity.VM

class EarphoneStateInfoVm(mStateInfo : CabEarphoneStatePackInfo) : VM<CabEarphoneStatePackInfo>(mStateInfo) {

    val leftLevel: Int get() {
        return model.leftLevel;
    }

    val rightLevel: Int get() {
        return model.rightLevel;
    }

    val isLeftCharging: Boolean get() {
        return model.leftCharge == 1;
    }

    val isRightCharging: Boolean get() {
        return model.rightCharge == 1;
    }

    val isLeftInBox: Boolean get() {
        return model.leftInBox == 1;
    }

    val isRightInBox: Boolean get() {
        return model.rightInBox == 1;
    }

}
