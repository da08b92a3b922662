/*
 * Declares suspending calls for earphone touch control and custom key events, with one setter and
 * getter pair for use outside calls and one for use during calls. Setters take the protocol pack
 * entity, while getters return a view-model wrapped in Result. Failures from the getters and the
 * touch toggle setter therefore arrive as a Result, not as null.
 */
package com.zenderex.atmosphere.headset.server

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneCustomKeyEventPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneNoCallCustomKeyEventPackInfo
import com.zenderex.atmosphere.headset.bean.EarphoneCustomKeyEventPackInfoVm
import com.zenderex.atmosphere.headset.bean.EarphoneNoCallCustomKeyEventPackInfoVm

interface ICustomKeyService {
    /**
     * The touch toggle defaults to on when setEarphoneTouchToggle gets no argument.
     */
    suspend fun setEarphoneTouchToggle(isOpen: Boolean = true): Result<Boolean>
    suspend fun getEarphoneTouchToggle(): Result<Boolean>
    /**
     * Takes the whole no-call key event entity and returns a plain non-null Boolean rather than a
     * Result.
     */
    suspend fun setEarphoneNoCallCustomKeyEvent(isOpen: EarphoneNoCallCustomKeyEventPackInfo): Boolean
    suspend fun getEarphoneNoCallCustomKeyEvent(): Result<EarphoneNoCallCustomKeyEventPackInfoVm>
    suspend fun setEarphoneCallingCustomKeyEvent(isOpen: EarphoneCustomKeyEventPackInfo): Boolean
    suspend fun getEarphoneCallingCustomKeyEvent(): Result<EarphoneCustomKeyEventPackInfoVm>
}
