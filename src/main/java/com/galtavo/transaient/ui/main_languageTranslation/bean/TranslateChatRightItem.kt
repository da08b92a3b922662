/*
 * Adds nothing to TranslateChatItem; only its type marks an entry as a right-side one.
 */
package com.galtavo.transaient.ui.main_languageTranslation.bean

import androidx.annotation.Keep

@Keep
class TranslateChatRightItem(
    content: String? = "", translation: String? = "", time: Long
) : TranslateChatItem(content, translation, time) {  //translation 翻译

}
