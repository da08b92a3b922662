/*
 * Defines the fixed AI chat states; each pairs a current state number with a target state number
 * and a translated message.
 */
package com.galtavo.transaient.ui.play

import com.galtavo.string.R
import com.galtavo.transaient.TranslateExt

/**
 * The numbers run 0 (welcome), 1 (standby), 2 (recognition) and 3 (answering); nextState -1 means
 * the state is not a transition.
 */
open class AiChatState(val state: Int, val nextState: Int, val msg: String) {

    /**
     * Each message is translated when its object is first accessed, not on every read.
     */
    object Welcome : AiChatState(0, 1, TranslateExt.getTranslate(R.string.welcome_47781b))

    object Preparing : AiChatState(1, -1, TranslateExt.getTranslate(R.string.standby_6f5af7))

    object Recognizing : AiChatState(2, -1, TranslateExt.getTranslate(R.string.recognition_72eff8))

    object Answering : AiChatState(3, -1, TranslateExt.getTranslate(R.string.answer_to_recognition_c08a41))

    /**
     * Transition objects reuse their source's state number, so state alone cannot tell Preparing
     * from PreparingToRecognizing; compare nextState as well.
     */
    object PreparingToRecognizing : AiChatState(1, 2, TranslateExt.getTranslate(R.string.standby_to_recognition_dc1f05))

    object AnsweringToRecognizing : AiChatState(3, 2, TranslateExt.getTranslate(R.string.answer_to_recognition_70924e))

    object AnsweringToPreparing : AiChatState(3, 1, TranslateExt.getTranslate(R.string.answer_to_standby_298e0f))

    object RecognizingToPreparing : AiChatState(2, 1, TranslateExt.getTranslate(R.string.recognition_to_standby_c49fc5))

    object RecognizingToAnswering : AiChatState(2, 3, TranslateExt.getTranslate(R.string.recognition_to_answer_9105ce))
}
