package com.zenderex.atmosphere.headset.server

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneCustomKeyEventPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneNoCallCustomKeyEventPackInfo

import l7.t_2

interface ICustomKeyService {
    /**
     * The touch toggle defaults to on when setEarphoneTouchToggle_gIAlu_s gets no argument.
     */
    suspend fun setEarphoneTouchToggle_gIAlu_s(isOpen: Boolean = true): t_2?
    suspend fun getEarphoneTouchToggle_IoAF18A(): t_2?
    suspend fun setEarphoneNoCallCustomKeyEvent(isOpen: EarphoneNoCallCustomKeyEventPackInfo): Boolean
    suspend fun getEarphoneNoCallCustomKeyEvent_IoAF18A(): t_2?
    suspend fun setEarphoneCallingCustomKeyEvent(isOpen: EarphoneCustomKeyEventPackInfo): Boolean
    suspend fun getEarphoneCallingCustomKeyEvent_IoAF18A(): t_2?
}
