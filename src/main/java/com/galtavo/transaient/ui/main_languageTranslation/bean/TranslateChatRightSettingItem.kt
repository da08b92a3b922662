/*
 * Pairs a text with its translated text; both must be non-null.
 */
package com.galtavo.transaient.ui.main_languageTranslation.bean

data class TranslateChatRightSettingItem(
    var content: String, var translateContent: String
)
