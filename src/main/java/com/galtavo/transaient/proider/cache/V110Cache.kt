/*
 * Declares saving and reading of a voice token as a string.
 */
package com.galtavo.transaient.proider.cache

interface V110Cache {
    /***
     * 保存语音token
     */
    public fun saveVoiceToken(token: String)

    /***
     * 获取语音token
     */
    fun getVoiceToken():String
}
