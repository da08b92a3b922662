/*
 * Failure that carries the chat item that timed out, with a translated request-timeout message
 * from a string resource.
 */
package com.galtavo.transaient.ui.chat.chat.error

import com.galtavo.string.R
import com.galtavo.transaient.TranslateExt
import com.galtavo.transaient.ui.chat.bean.BaseFunChatVm

class ChatTimeOutException(val baseChatVm: BaseFunChatVm<*>) :
    Throwable(TranslateExt.getTranslate(R.string.request_timeout_bdf53f))
