/*
 * Carries a spatial audio setting code and builds commands and selection lists from it. GET_CMD
 * creates an instance flagged isEmptyData for a read, and SET_CMD creates one flagged not empty
 * with the value filled in. getSpatialAudioInfos maps each entry of
 * EarphoneSpatialAudioValue.allValue to a SelectionItemInfo and marks an entry as selected when
 * its code matches the current one.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.SelectionItemInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneSpatialAudioValue

import kotlin.jvm.JvmStatic

open class EarphoneSpatialAudioPackInfo : BasePayloadPackInfo() {

    var value: Int = 0

    fun getSpatialAudioInfos(): List<SelectionItemInfo> {
        val currentSpatialAudio =
            EarphoneSpatialAudioValue.findSelectionItem(value)
        val list = mutableListOf<SelectionItemInfo>()
        EarphoneSpatialAudioValue.allValue.forEach {
            list.add(SelectionItemInfo().apply {
                this.name = it.desc
                this.value = it.code
                // Entries are matched by code. If value resolves to an item with code 2, only the
                // list items with code 2 get isSelect set to true.
                isSelect = currentSpatialAudio.code == it.code
            })
        }
        return list
    }

    override fun toString(): String {
        return "EarphoneSpatialAudioPackInfo{" +
                "value=" + this.value +
                '}'
    }

    companion object {
        @JvmStatic
        fun GET_CMD(): EarphoneSpatialAudioPackInfo? {
            val earphoneSpatialAudioPackInfo =
                EarphoneSpatialAudioPackInfo()
            earphoneSpatialAudioPackInfo.isEmptyData = true
            return earphoneSpatialAudioPackInfo
        }

        @JvmStatic
        fun SET_CMD(value: Int): EarphoneSpatialAudioPackInfo? {
            val earphoneSpatialAudioPackInfo =
                EarphoneSpatialAudioPackInfo()
            earphoneSpatialAudioPackInfo.isEmptyData = false
            earphoneSpatialAudioPackInfo.value = value
            return earphoneSpatialAudioPackInfo
        }
    }
}
