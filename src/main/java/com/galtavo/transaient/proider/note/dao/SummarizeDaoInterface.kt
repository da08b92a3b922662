/*
 * Storage contract for a note's summary, keyed by noteId, that SummarizeInterface calls through
 * its DAO factory.
 */
package com.galtavo.transaient.proider.note.dao

import com.galtavo.entity.note.SummarizeBean

interface SummarizeDaoInterface {
    fun insertSummarize(summarizeBean: SummarizeBean)
    fun updateSummarize(summarizeBean: SummarizeBean)
    fun deleteSummarize(noteId: String)
    fun findSummarize(noteId: String): SummarizeBean?
}
