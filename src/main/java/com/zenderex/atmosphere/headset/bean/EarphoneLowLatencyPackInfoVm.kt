/*
 * Wraps a low-latency packet in the shared VM base type and adds no members of its own.
 */
package com.zenderex.atmosphere.headset.bean

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneLowLatencyPackInfo
import com.galtavo.entity.VM

class EarphoneLowLatencyPackInfoVm(mEarphoneLowLatencyPackInfo: EarphoneLowLatencyPackInfo) :
    VM<EarphoneLowLatencyPackInfo>(mEarphoneLowLatencyPackInfo) {



}
