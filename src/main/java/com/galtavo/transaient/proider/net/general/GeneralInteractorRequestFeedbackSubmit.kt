/*
 * Wraps a caller-built feedback JSON object with HashCombiner.toRequestBody and suspends on
 * generalService.feedbackSubmit.
 */
package com.galtavo.transaient.proider.net.general

import com.galtavo.transaient.proider.net.HashCombiner
import com.google.gson.JsonObject

suspend fun GeneralInteractor.requestFeedbackSubmit(feedback: JsonObject) =
    generalService.feedbackSubmit(HashCombiner.toRequestBody(feedback, "toString(...)"))
