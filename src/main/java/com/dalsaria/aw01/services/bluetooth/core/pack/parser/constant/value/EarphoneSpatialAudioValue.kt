/*
 * Lists the three spatial audio modes as codes 0 to 2 with localized labels, and turns a received
 * code back into a mode.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value

import com.dalsaria.aw01.R
import com.dalsaria.aw01.TranslateExt

/**
 * 空间音效
 */
enum class EarphoneSpatialAudioValue(val code: Int, nameResId: Int) {
    CLOSE(0, R.string.close_b15d91),
    OPEN(1, R.string.sticky_header_9d9af3),
    HEAD_TRACKING(2, R.string.head_tracking_724b08);

    val desc get() = TranslateExt.getTranslate(nameResId)
    private val nameResId = nameResId

    companion object {
        @JvmStatic
        val allValue: Array<EarphoneSpatialAudioValue> get() {
            // Builds a new array from entries on every access, so each findSelectionItem call
            // allocates one.
            return entries.toTypedArray()
        }

        @JvmStatic
        fun findSelectionItem(selectValue: Int): EarphoneSpatialAudioValue {
            for (value in allValue) {
                if (selectValue == value.code) return value
            }
            // Unknown codes fall back to OPEN, not CLOSE, so a code of 3 yields OPEN.
            return OPEN
        }
    }
}
