/*
 * Holds one chat entry: source text, its translation, a time value, and optional audio for each
 * side as raw bytes or a URL. Equality and hashing use only id, and role marks which side the
 * entry is.
 */
package com.galtavo.transaient.ui.main_languageTranslation.bean

import android.text.TextUtils
import androidx.annotation.Keep

@Keep
open class TranslateChatItem(var content: String? = "", var translation: String? = "", var time: Long) {

    var id = ""

    var noteId = ""

    var translationAudioData: ByteArray? = null

    var translationAudioUrl: String? = null

    //原文语音url
    var theOriginalAudioUrl: String? = null

    var theOriginalAudioData: ByteArray? = null

    // 1 = translation, 2 = the original
    var role = 0

    override fun equals(other: Any?): Boolean {
        // Items whose id is still empty never compare equal, so only items that have been given an
        // id match one another in lists or sets.
        return id == (other as? TranslateChatItem)?.id && !TextUtils.isEmpty(id)
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    /**
     * A new item has role 0, so both role checks return false until role is set to 1 or 2.
     */
    fun isTranslation()=role==1

    fun isTheOriginal()=role==2

    override fun toString(): String {
        return "TranslateChatItem(content=$content, translation=$translation, time=$time, id='$id', noteId='$noteId', translationAudioData=${translationAudioData?.contentToString()}, translationAudioUrl=$translationAudioUrl, theOriginalAudioUrl=$theOriginalAudioUrl, theOriginalAudioData=${theOriginalAudioData?.contentToString()}, role=$role)"
    }
}
