/*
 * Relabels the dance-music EQ preset on Air1S devices only. applyToEntity rewrites name and
 * subTitle on the entity object itself, so every holder of that object sees the new text.
 * shouldHidePresetTitleRightIcon makes the same device and preset check without changing any
 * entity.
 */
package com.zenderex.atmosphere.headset.bean

import app.device.adaptation.AdaptationManager
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.entity.EarphoneEQEntityInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneEQValue
import com.galtavo.string.R
import app.reflect.getStringRes

object EarphoneEqAir1sLabelOverlay {


    private val air1sRenamedPresetCode: Int = EarphoneEQValue.danceMusic.code

    fun applyToEntity(info: EarphoneEQEntityInfo?) {
        // A null input, a non-Air1S device or any other preset value leaves the entity untouched.
        val entity = info ?: return
        if (!AdaptationManager.isAir1S()) return
        if (entity.value != air1sRenamedPresetCode) return
        entity.name = getStringRes(R.string.air1s_eq_dance_music_display_title_c4b8a1)
        entity.subTitle = getStringRes(R.string.air1s_eq_dance_music_display_subtitle_d5c9b2)
    }

    fun applyToVm(vm: EarphoneEQEntityInfoVm?) {
        applyToEntity(vm?.model)
    }

    /**
     * Air1S 上仅「舞曲」预设在标题右侧不展示右侧图标。
     */
    fun shouldHidePresetTitleRightIcon(eqPresetValue: Int): Boolean =
        AdaptationManager.isAir1S() && eqPresetValue == air1sRenamedPresetCode

}
