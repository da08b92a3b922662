/*
 * Declares one method through which a receiver accepts FontSettings.
 */
package com.galtavo.transaient.ui.note.ann

import com.galtavo.entity.ann.FontSettings

interface IFontSetting {
    fun setFontSettings(fontSettings: FontSettings)
}
