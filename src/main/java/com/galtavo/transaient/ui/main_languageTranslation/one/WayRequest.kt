package com.galtavo.transaient.ui.main_languageTranslation.one

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.phonetic.InsertChatItemAction

/**
 * Hands a chat item that a list finished to the page, which appends it to both lists; no value
 * until the first one.
 */
class WayRequest : ViewModel() {
    val liveData = MutableLiveData<InsertChatItemAction>()
}
