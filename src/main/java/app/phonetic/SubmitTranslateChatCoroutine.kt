/*
 * Forwards one translate-chat item, with its id, dialog type and serial, to the request's
 * submitTranslateChat, always passing 0 as the final argument.
 */
package app.phonetic

import com.galtavo.transaient.ui.main_languageTranslation.PhoneticTranslationRequest
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatItem

class SubmitTranslateChatCoroutine(private val request: PhoneticTranslationRequest, private val aItemDis: TranslateChatItem, private val aId: Int, private val aDlgType: Int, private val aItemSer: Long) {
    suspend fun run() {
        request.submitTranslateChat(aItemDis, aId, aDlgType, aItemSer, 0)
    }
}
