/*
 * Reads the find-earphone state packet as two booleans, one per earbud; only a state of exactly 1
 * counts as open, and any other value counts as closed.
 */
package com.zenderex.atmosphere.headset.bean

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneFindStatePackInfo
import com.galtavo.entity.VM

class EarphoneFindStatePackInfoVm(t: EarphoneFindStatePackInfo) : VM<EarphoneFindStatePackInfo>(t) {

    fun isLeftOpen() : Boolean {
        return model.leftState == 1;
    }

    fun isRightOpen() : Boolean {
        return model.rightState == 1;
    }
}
