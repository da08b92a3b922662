/*
 * Models data events; Insert is the only subclass and carries one chat item.
 */
package com.galtavo.transaient.ui.main_languageTranslation

import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatItem

sealed class LanguageDataEvent{
    data class Insert(val mTranslateChatItem: TranslateChatItem) : LanguageDataEvent();
}
