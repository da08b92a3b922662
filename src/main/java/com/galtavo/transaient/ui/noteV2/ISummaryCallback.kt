package com.galtavo.transaient.ui.noteV2

/**
 * Listener for the two summary actions: copy the summary, or summarize again.
 */
interface ISummaryCallback {

    fun onCopySummary()

    fun onSummarizeAgain()
}
