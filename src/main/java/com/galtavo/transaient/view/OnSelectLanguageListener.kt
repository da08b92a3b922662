/*
 * Callback that hands a chosen LanguageBean to its listener.
 */
package com.galtavo.transaient.view

import com.galtavo.entity.audio.LanguageBean

interface OnSelectLanguageListener {
    fun onSelectLanguage(languageBean: LanguageBean)
}
