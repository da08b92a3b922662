package com.galtavo.transaient.funs.record.client

import kotlinx.coroutines.Job


/**
 * Every state carries its id; only Wait also holds a Job.
 */
sealed class SpeechSynthesisState(val id: String) {
    class Wait(id: String, val job: Job): SpeechSynthesisState(id)
    class Timeout(id: String): SpeechSynthesisState(id)
}
