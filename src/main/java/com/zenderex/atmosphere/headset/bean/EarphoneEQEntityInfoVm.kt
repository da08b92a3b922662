/*
 * Presents one EQ entry to the UI: display title and subtitle, a gain curve fixed at ten bands,
 * preset gains and checks for the three custom slots. The titles depend on whether the entry is
 * custom, the popular preset, or the Air1S dance-music preset renamed by the overlay object.
 * changeName holds a user-entered name kept beside the model, and only displayTitle reads it, for
 * custom entries.
 */
package com.zenderex.atmosphere.headset.bean

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.entity.EarphoneEQEntityInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneEQValue
import com.galtavo.entity.VM
import com.galtavo.string.R
import app.reflect.getStringRes
import java.io.Serializable

class EarphoneEQEntityInfoVm(t: EarphoneEQEntityInfo) : VM<EarphoneEQEntityInfo>(t), Serializable {

    /**
     * Stays null until changeName(name) is called; displayTitle treats an empty string the same as
     * null.
     */
    var changeName: String? = null

    fun changeName(name: String) {
        this.changeName = name;
    }

    fun name() : String {
        // toString() turns a null name into the text "null".
        return model.name.toString()
    }

    fun subTitle() : String {
        return model.subTitle.toString()
    }

    fun isSelect() : Boolean {
        return model.isSelect
    }

    // 有符号字节形式的增益（>127）还原为负值
    private fun normalizeSignedGain(value: Int): Int {
        // For example, 250 becomes -6 and 127 stays 127; values that are already negative pass
        // through unchanged.
        return if (value > 127) value - 256 else value
    }

    fun getGainList() : List<Int> {
        var gainList = model.gainList ?: emptyList<Int>()
        // The result always has exactly ten values. A null or empty list gives ten zeros. A
        // shorter list gets leading zeros, so [3, 200] becomes eight zeros followed by 3 and -56.
        // A longer list keeps only its first ten entries.
        return if (gainList.isEmpty()) {
            List(10) { 0 }
        } else if (gainList.size < 10 )  {
            List(10 - gainList.size) { 0 } + gainList.map { normalizeSignedGain(it) }
        } else if (gainList.size > 10) {
            val result = ArrayList<Int>()
            for (element in gainList.take(10)) {
                result.add(normalizeSignedGain(element))
            }
            result;
        } else {
            val result = ArrayList<Int>()
            for (element in gainList) {
                result.add(normalizeSignedGain(element))
            }
            result;
        }
    }

    fun isCustomizeEq() : Boolean{
        return model.value == EarphoneEQValue.custom0.code || model.value == EarphoneEQValue.custom1.code || model.value == EarphoneEQValue.custom2.code
    }

    fun isGainListEmpty() : Boolean{
        // True when the list is null, empty or all zeros; any single nonzero gain makes it false.
        return ((model as EarphoneEQEntityInfo).gainList?.find { it != 0 } == null)
    }

    fun isCustomize0() : Boolean {
        return model.value == EarphoneEQValue.custom0.code
    }

    fun isCustomize1() : Boolean {
        return model.value == EarphoneEQValue.custom1.code
    }

    fun isCustomize2() : Boolean {
        return model.value == EarphoneEQValue.custom2.code
    }

    fun getPresetGainList() : List<Int> {
        // Custom slots report a flat curve of ten zeros; other entries return presetList, which
        // throws if it is null.
        if(this.isCustomizeEq()) {
            return List(10) { 0 }
        } else {
            val presetList = (model as EarphoneEQEntityInfo).presetList
            return presetList!!
        }
    }

    /**
     * 自定义 EQ 返回空字符串，表示不展示副标题。
     */
    fun displaySubTitle(): String = if (isCustomizeEq()) {
        ""
    } else {
        presetLocalizedSubTitle()
    }

    /**
     * 自定义 EQ 已改名时展示用户自定义名称；预设与默认音效展示固定文案。
     */
    fun displayTitle(): String = if (isCustomizeEq()) {
        // For custom entries, a non-empty changeName takes priority over the model name.
        changeName?.takeIf { it.isNotEmpty() } ?: name()
    } else {
        if (model.value == EarphoneEQValue.popular.code) {
            // The popular preset joins two string resources with no separator between them.
            getStringRes(R.string.default_sound_effect_simple) +
                getStringRes(R.string.default_sound_effect)
        } else {
            presetLocalizedTitle()
        }
    }

    private fun presetLocalizedTitle(): String =
        if (EarphoneEqAir1sLabelOverlay.shouldHidePresetTitleRightIcon(model.value)) {
            getStringRes(R.string.air1s_eq_dance_music_display_title_c4b8a1)
        } else {
            EarphoneEQValue.findSelectionItem(model.value).desc
        }

    private fun presetLocalizedSubTitle(): String =
        if (EarphoneEqAir1sLabelOverlay.shouldHidePresetTitleRightIcon(model.value)) {
            getStringRes(R.string.air1s_eq_dance_music_display_subtitle_d5c9b2)
        } else {
            EarphoneEQValue.findSelectionItem(model.value).subDesc
        }

    override fun toString(): String {
        return model.toString()
    }

}
