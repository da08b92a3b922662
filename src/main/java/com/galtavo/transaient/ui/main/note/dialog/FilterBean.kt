/*
 * Holds one filter choice as a mutable, Serializable value: an Int isFilterTimeType, an ascending
 * flag and an optional EmojiTag.
 */
package com.galtavo.transaient.ui.main.note.dialog

import com.galtavo.entity.general.EmojiTag

import java.io.Serializable

class FilterBean(var isFilterTimeType: Int, var isAscending: Boolean, var emojiTag: EmojiTag?) : Serializable {
    override fun toString(): String {
        return "FilterBean(isFilterTimeType=$isFilterTimeType, isAscending=$isAscending, emojiTag=$emojiTag)"
    }
}
