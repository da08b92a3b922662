/*
 * Declares one accessor per feature area of the networking layer, each returning that area's
 * interactor, plus an init() entry point. Implementations supply the concrete objects. The
 * companion holds KEY_SERVICE_DEFAULT, which is chosen from ProviderApplicationInfo.isDebug().
 */
package com.galtavo.transaient.proider.net

import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.galtavo.transaient.proider.net.audio.AudioInteractor
import com.galtavo.transaient.proider.net.chat.ChatInteractorImpl
import com.galtavo.transaient.proider.net.general.GeneralInteractor
import com.galtavo.transaient.proider.net.login.LongInteractor
import com.galtavo.transaient.proider.net.note.NoteInteractorImpl
import com.galtavo.transaient.proider.net.offline.OfflineInteractor
import com.galtavo.transaient.proider.net.pay.PayInteractor
import com.galtavo.transaient.proider.net.trtc.TrtcInteractor
import com.galtavo.transaient.proider.net.update.IUpdate
import com.galtavo.transaient.proider.net.words.WordsInteractor

interface HttpInterface {
    companion object {
        /**
         * Evaluates to 1 when isDebug() returns true and 0 otherwise. It is computed once, when
         * the companion first loads, so a later change in isDebug() does not change it.
         */
        val KEY_SERVICE_DEFAULT = if (ProviderApplicationInfo.isDebug())  1 else 0
    }
    fun chat(): ChatInteractorImpl
    fun audio(): AudioInteractor
    fun pay(): PayInteractor
    fun general(): GeneralInteractor
    fun todo(): TodoInteractor
    fun login(): LongInteractor
    fun words(): WordsInteractor
    fun trtc(): TrtcInteractor
    fun init()
    fun note(): NoteInteractorImpl
    fun update():IUpdate
    fun offline():OfflineInteractor
}
