/*
 * Wraps a SelectionItemInfo as a view model and compares its value with the spatial audio codes
 * for close, open and head tracking. A value that matches none of these codes makes all three
 * checks false.
 */
package com.zenderex.atmosphere.headset.bean

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.SelectionItemInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneSpatialAudioValue
import com.galtavo.entity.VM

class SpatialAudioInfoVm(mSpatialAudioInfo: SelectionItemInfo) :
    VM<SelectionItemInfo>(mSpatialAudioInfo) {


    /**
     * 关闭
     */
    fun isClose() = model.value == EarphoneSpatialAudioValue.CLOSE.code


    /**
     * 开启
     */
    fun isOpen() = model.value == EarphoneSpatialAudioValue.OPEN.code


    /**
     * 头部追踪
     */
    fun isHeadTracking() = model.value == EarphoneSpatialAudioValue.HEAD_TRACKING.code

}
