/*
 * Parses firmware major and sub versions out of the third argument by finding two translated
 * labels and taking the text after each.
 */
package com.dalsaria.aw01.services.bluetooth.core.textparser.earphone

import com.dalsaria.aw01.R
import com.dalsaria.aw01.TranslateExt
import com.dalsaria.aw01.services.bluetooth.core.entity.EarphoneFirmwareEntity
import com.dalsaria.aw01.services.bluetooth.core.textparser.BaseTextParser

class OtaFirmwareParser : BaseTextParser<EarphoneFirmwareEntity>() {

    override fun onTextParser(vararg args: String): EarphoneFirmwareEntity {
        val split = args[2]
        val majorLabel = TranslateExt.getTranslate(R.string.major_version_ed765c)
        val subLabel = TranslateExt.getTranslate(R.string.subversion_420a33)
        val indexOf = args[2].indexOf(majorLabel)
        val subTr = args[2].indexOf(subLabel)
        // Throws IllegalArgumentException when the major label is absent, which onParser turns
        // into null.
        require(indexOf >= 0)


        // Skips past each translated label. If the subversion label is missing, subTr is
        // -1 and substring throws.
        val masterVersion = split.substring(indexOf+majorLabel.length,subTr)
        // Runs from the end of the subversion label to the end of the string; with labels "Major:"
        // and "Sub:", "Major:1.2Sub:3" gives "1.2" and "3".
        val subVersion= args[2].substring(subTr+subLabel.length)

        return EarphoneFirmwareEntity(masterVersion,subVersion)
    }
}
