package com.galtavo.transaient.funs.record.client

import app.utils.CoroutineJob

/**
 * Every state carries its id; only Wait also holds a CoroutineJob.
 */
sealed class SpeechSynthesisState(val id: String) {
    class Wait(id: String, val job: CoroutineJob): SpeechSynthesisState(id)
    class Timeout(id: String): SpeechSynthesisState(id)
}
