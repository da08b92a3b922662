/*
 * Declares mode switches, and a VIP start that reports back through a callback.
 */
package com.galtavo.transaient.ui.main_languageTranslation

import com.galtavo.transaient.ext.OnSelectCallback

interface ILanguageTranslationActivity {
    fun switchOneWay();
    fun switchHomonymous();
    fun startVip(mCallback: OnSelectCallback);
}
