/*
 * Describes the single spatial audio field of an earphone payload as an IRule entry. Its label is
 * resolved once, when the enum class is initialised, and stored in the mutable desc property.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone

import com.dalsaria.aw01.R
import com.dalsaria.aw01.TranslateExt
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.IRule

enum class EarphoneSpatialAudioPackRule(
    override var index: Int = 0,
    override var size: Int = 0,
    var desc: String = "",
    override var isEnd: Boolean = false

) : IRule {

    /**
     * This entry starts at index 0 and is 1 unit wide. isEnd keeps its default of false.
     */
    SPATIAL_AUDIO(
        index = 0,
        size = 1,
        desc = TranslateExt.getTranslate(R.string.spatial_audio_7af85d)
),
}
