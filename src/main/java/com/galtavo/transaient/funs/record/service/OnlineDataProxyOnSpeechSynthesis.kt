/*
 * Publishes synthesized speech bytes with their id and text as a SpeechSynthesis state, adding a
 * leading 0 and the proxy's num.
 */
package com.galtavo.transaient.funs.record.service

import com.galtavo.transaient.funs.record.StarrySkyState

internal suspend fun OnlineDataProxy.onSpeechSynthesis(result: ByteArray, id: String, text: String) {
    binder().notifyState(
        StarrySkyState.SpeechSynthesis(
            0,
            result,
            id,
            text,
            num,
        ),
    )
}
