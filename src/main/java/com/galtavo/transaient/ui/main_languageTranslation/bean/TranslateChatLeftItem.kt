/*
 * Adds nothing to TranslateChatItem; only its type marks an entry as a left-side one.
 */
package com.galtavo.transaient.ui.main_languageTranslation.bean

import androidx.annotation.Keep

@Keep
class TranslateChatLeftItem(
    content: String? = "", translation: String? = "", time: Long
) : TranslateChatItem(content, translation, time) {  //translation 翻译

}
