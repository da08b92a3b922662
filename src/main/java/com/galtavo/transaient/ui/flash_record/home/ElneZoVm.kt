/*
 * Pairs one note's model with its card color style and optional emoji, and keeps a process-wide
 * catalog of color styles in the companion. The catalog starts with five built-in styles and grows
 * from template tags through init. Code lookups fall back to the fifth built-in style, and
 * randomFlashColor deals styles from a pool without repeats.
 */
package com.galtavo.transaient.ui.flash_record.home

import android.graphics.Color
import android.text.TextUtils

import com.galtavo.entity.VM
import com.galtavo.entity.general.ColorTemplateTag
import com.galtavo.entity.general.EmojiTag
import com.galtavo.entity.note.NoteInfo

import kotlin.random.Random

class ElneZoVm(
    noteInfo: NoteInfo,
    colorFlashStyle: FlashColor,
    emojiTag: EmojiTag?,
) : VM<NoteInfo>(noteInfo) {
    val noteInfo = noteInfo

    var colorFlashStyle = colorFlashStyle
        private set

    var emojiTag: EmojiTag? = emojiTag //标记的emoji


    companion object {
        private val colorList = mutableListOf(
            FlashColor.FlashColorStyle1,
            FlashColor.FlashColorStyle2,
            FlashColor.FlashColorStyle3,
            FlashColor.FlashColorStyle4,
            FlashColor.FlashColorStyle5
        )

        fun findColorFlashStyle(code: String?): FlashColor {
            if (TextUtils.isEmpty(code)) return FlashColor.FlashColorStyle5
            // The tag code is compared with each style's code turned into text, so a code with no
            // match gets the same fallback as a null or empty one.
            return colorList.find { code == it.code.toString() } ?: FlashColor.FlashColorStyle5
        }

        fun init(list: List<ColorTemplateTag>?) {
            list?.forEach { colorTemplateTag ->
                if (!colorList.any { colorTemplateTag.code == it.code })
                    colorList.add(colorTemplateTag.toFlashColor())
            }
        }

        /**
         * This copy is taken once when the companion is initialized, so styles that init adds
         * later enter the pool only after it empties and is refilled.
         */
        private var availableColors = colorList.toMutableList()

        fun randomFlashColor(): FlashColor {
            if (availableColors.isEmpty()) {
                availableColors = colorList.toMutableList()
            }
            val randomIndex = Random.nextInt(availableColors.size)
            val selectedColor = availableColors[randomIndex]
            // Removing the drawn style means that, with five styles, the first five calls return
            // each one once in random order, and the sixth call refills the pool.
            availableColors.removeAt(randomIndex)
            return selectedColor
        }

        fun ColorTemplateTag.toFlashColor(): FlashColor {
            // A null color throws NullPointerException, and a string that Color.parseColor cannot
            // read throws IllegalArgumentException.
            return FlashColor.GeneralColor(this.icon, Color.parseColor(this.color!!), this.code)
        }
    }
}
