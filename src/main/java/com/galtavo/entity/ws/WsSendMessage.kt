/*
 * Groups a message's fields in one Serializable object: wsId, channel, token and deviceId are
 * fixed at construction, sourceLangCode and scene can be reassigned, and every other property is
 * mutable and starts at a default.
 */
package com.galtavo.entity.ws

import androidx.annotation.Keep

import java.io.Serializable

@Keep
class WsSendMessage constructor(
    val wsId: String ,
    val channel: String,
    val token: String,
    val deviceId: String,
    var sourceLangCode: String,
    var scene: String)
    : Serializable {

    /**
     * Prints every constructor value and property; non-null strings are quoted and nullable ones
     * are not, so an empty text prints as text= and a null one as text=null.
     */
    override fun toString(): String {
        return "WsSendMessage(wsId='$wsId', channel='$channel', token='$token', deviceId='$deviceId', sourceLangCode='$sourceLangCode', scene='$scene', end=$end, platform=$platform, eventType='$eventType', eventSentState=$eventSentState, targetLangCode='$targetLangCode', text=$text, userPrompt=$userPrompt, voiceLangCode=$voiceLangCode, freeMode=$freeMode, sourceScene=$sourceScene, ttsCode='$ttsCode', voiceName=$voiceName, voiceCode=$voiceCode, sourceDialectCode=$sourceDialectCode, sourceIndustryCode=$sourceIndustryCode, taskId=$taskId, requestId=$requestId, localNum=$localNum, pauseStartTime='$pauseStartTime', packetId='$packetId', earphonesMac=$earphonesMac, earphonesCaseMac=$earphonesCaseMac, openEmotion=$openEmotion, speakerDiarization=$speakerDiarization, language=$language, checkTimeout=$checkTimeout, audioDirection=$audioDirection)"
    }

    var end: Boolean = false
    var platform: String? = ""
    var eventType = ""
    var eventSentState = true
    var targetLangCode = ""
    var text: String? = ""
    var userPrompt: String? = ""
    var voiceLangCode: String? = ""

    var freeMode: Boolean? = false

    var sourceScene: String? = ""

    /**
     * Starts as the string "0", unlike the other text properties.
     */
    var ttsCode = "0"

    var voiceName: String? = ""

    var voiceCode: String? = ""

    var sourceDialectCode: String? = ""

    var sourceIndustryCode: String? = ""

    var taskId: String? = ""

    var requestId: String? = ""

    var localNum: String? = ""

    var pauseStartTime = ""

    var packetId = ""

    /**
     * These two and audioDirection start as null, not empty, so toString shows null for them until
     * set.
     */
    var earphonesMac: String? = null

    var earphonesCaseMac: String? = null

    var openEmotion = false

    var speakerDiarization = false

    var language: String? = ""

    var checkTimeout: Boolean = true

    var audioDirection: String? = null
}
