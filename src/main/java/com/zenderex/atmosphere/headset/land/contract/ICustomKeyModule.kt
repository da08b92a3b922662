/*
 * Contract for earphone key settings: the key actions used outside calls and during calls, the
 * side key, the touch event lists for each ear, and the touch lock. Setters take a packet info
 * object, an action with an int value, or a flag, and they report success as a Boolean. Getters
 * return selection or view-model lists for a given action or side.
 */
package com.zenderex.atmosphere.headset.land.contract

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.SelectionItemInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneCustomKeyEventPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneKeyeventStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneNoCallCustomKeyEventPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneCustomKeyEventActionValue
import com.zenderex.atmosphere.headset.bean.SideControlVm
import com.zenderex.atmosphere.headset.bean.TouchControlVm

interface ICustomKeyModule {

    suspend fun setEarphoneNoCallCustomKeyEvent(e: EarphoneNoCallCustomKeyEventPackInfo): Boolean

    /**
     * Lists the selectable no-call events for one key action, as SelectionItemInfo entries.
     */
    suspend fun getKeyToNoCallEvents(itemAction: EarphoneCustomKeyEventActionValue): List<SelectionItemInfo>

    suspend fun setEarphoneCallingCustomKeyEvent(e: EarphoneCustomKeyEventPackInfo): Boolean

    /**
     * Same as the no-call lookup, but for the events allowed while a call is active.
     */
    suspend fun getKeyToCallEvents(itemAction: EarphoneCustomKeyEventActionValue): List<SelectionItemInfo>

    suspend fun getCabSideKey(): List<SideControlVm>

    /**
     * The meaning of value depends on the action it is paired with.
     */
    suspend fun setCabSideKey(action: EarphoneCustomKeyEventActionValue, value: Int): Boolean

    /**
     * left picks which side's list is returned.
     */
    suspend fun getCorrespondingToCallEvent(left: Boolean): List<TouchControlVm>

    suspend fun getCorrespondingToNoCallEvent(left: Boolean): List<TouchControlVm>

    /**
     * Returns the whole key event state packet rather than a Boolean, while setTouchLock takes
     * only a flag.
     */
    suspend fun getTouchLock(): EarphoneKeyeventStatePackInfo

    suspend fun setTouchLock(selected: Boolean): Boolean
}
