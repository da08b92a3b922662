/*
 * Exposes the phonetic translation player that an implementing activity supplies.
 */
package com.galtavo.transaient.ui.main_languageTranslation

import com.galtavo.transaient.ui.play.IPhoneticTranslationPlayer

interface IPhoneticActivity {
    fun getPlayer(): IPhoneticTranslationPlayer
}
