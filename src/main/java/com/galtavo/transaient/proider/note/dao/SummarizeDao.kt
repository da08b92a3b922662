/*
 * Room DAO for the summarize table, implementing SummarizeDaoInterface with rows addressed by
 * noteId.
 */
package com.galtavo.transaient.proider.note.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.galtavo.entity.note.SummarizeBean

@Dao
interface SummarizeDao : SummarizeDaoInterface {

    @Insert
    override fun insertSummarize(summarizeBean: SummarizeBean)

    @Update
    override fun updateSummarize(summarizeBean: SummarizeBean)

    @Query("DELETE FROM summarize WHERE noteId = :noteId")
    override fun deleteSummarize(noteId: String)

    /**
     * Room returns the first matching row, or null when the note has no summary.
     */
    @Query("SELECT * FROM summarize WHERE noteId = :noteId")
    override fun findSummarize(noteId: String): SummarizeBean?
}
