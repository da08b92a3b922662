/*
 * Each effect pairs a numeric code with name and subtitle string resources; findSelectionItem maps
 * a code back to its entry, and no entry uses the codes 3 to 5.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value

import com.dalsaria.aw01.R
import com.dalsaria.aw01.TranslateExt

/**
 * 耳机 EQ 音效：预设音效带 10 段增益，6..8 为自定义 EQ（增益由耳机保存，不带预设）。
 */
enum class EarphoneEQValue(val code: Int, nameResId: Int, subNameResId: Int, vararg val values: Int) {
    popular(0, R.string.eq_popular, R.string.eq_popular_sub, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0),
    bass(1, R.string.eq_bass, R.string.eq_bass_sub, 6, 5, 4, 2, 0, 0, 0, 0, 0, 0),
    danceMusic(2, R.string.eq_dance_music, R.string.eq_dance_music_sub, 4, 3, 1, 0, -1, 0, 1, 3, 4, 4),
    /**
     * Custom entries pass 0 as the subtitle resource and no gains, so their values array is empty.
     */
    custom0(6, R.string.eq_custom0, 0),
    custom1(7, R.string.eq_custom1, 0),
    custom2(8, R.string.eq_custom2, 0);

    private val nameResId = nameResId
    private val subNameResId = subNameResId

    /**
     * Translated on each read rather than stored.
     */
    val desc: String get() = TranslateExt.getTranslate(nameResId)

    val subDesc: String get() = TranslateExt.getTranslate(subNameResId)

    /**
     * findSelectionItem(7) gives custom1, while 3, which no entry uses, falls back to popular.
     */
    companion object {
        @JvmStatic
        val allValue: Array<EarphoneEQValue> get() = entries.toTypedArray()

        /** An unknown code reads as the default sound effect. */
        @JvmStatic
        fun findSelectionItem(selectValue: Int): EarphoneEQValue =
            entries.firstOrNull { it.code == selectValue } ?: popular
    }
}
