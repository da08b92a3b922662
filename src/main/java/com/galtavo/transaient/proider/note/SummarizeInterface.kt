/*
 * Reads and writes note summaries through a DAO obtained from the supplied factory on each call,
 * and reconciles a note's local summary with the server copy for cloud notes. findCurrentSummarize
 * picks either the local or the remote version and writes the winner back through ServiceHub,
 * while updateSummarize upserts by looking the row up first.
 */
package com.galtavo.transaient.proider.note

import android.text.TextUtils
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.note.NoteInfo
import com.galtavo.entity.note.SummarizeBean
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.note.dao.SummarizeDaoInterface

class SummarizeInterface( private val noteDaoCallback: () -> SummarizeDaoInterface) {

    fun deleteSummarize(noteId: String) {
        val dbSource = this.noteDaoCallback()
        dbSource.deleteSummarize(noteId)
    }

    suspend fun findCurrentSummarize(note: NoteInfo?): SummarizeBean? {
        if (note == null
            || note.noteScene == SceneType.ElneZo
        ) return null

        val noteId = note.noteId

        var current: SummarizeBean? = null
        // Non-cloud notes are read locally only; noteId must be non-null here or `!!` throws.
        if (!note.isCloudNote()) {
            current = ServiceHub.summarize.findSummarize(noteId!!)
        } else {
            val netId = note.noteNetId
            current = noteId?.let { ServiceHub.summarize.findSummarize(it) }
            val result = ServiceHub.http.note().summaryQuery(netId!!)
            // Keep the local copy untouched when the query fails
            if (result.isFailure) return current
            val cloud: SummarizeBean? = result.getOrNull()
            if (cloud != null) {
                cloud.noteId = noteId!!
                // When both copies exist the higher version wins. For example, local 3 and cloud 4
                // gives the cloud copy with the local template data and language code carried
                // over, while cloud 3 or lower keeps the local copy.
                if (current != null) {
                    if (cloud.version > current.version) {
                        cloud.mAiSummarizeTemplateData = current.mAiSummarizeTemplateData
                        cloud.languageCode = current.languageCode
                        current = cloud
                    }
                } else {
                    current = cloud
                }
            }
        }
        //缓存本地
        if (current != null) ServiceHub.summarize.updateSummarize(current)
        return current
    }

    fun findSummarize(noteId: String): SummarizeBean? {
        if (TextUtils.isEmpty(noteId)) return null
        val dbSource = this.noteDaoCallback()
        return dbSource.findSummarize(noteId)
    }

    fun hasSummarize(noteId: String): Boolean {
        return findSummarize(noteId) != null
    }

    fun insertSummarize(summarizeBean: SummarizeBean) {
        val dbSource = this.noteDaoCallback()
        dbSource.insertSummarize(summarizeBean)
    }

    fun updateSummarize(summarizeBean: SummarizeBean) {
        // @Update only changes an existing row, so a missing summary is inserted instead. An empty
        // noteId always takes the insert path.
        if (findSummarize(summarizeBean.noteId) == null) {
            insertSummarize(summarizeBean)
        } else {
            val dbSource = this.noteDaoCallback()
            dbSource.updateSummarize(summarizeBean)
        }
    }
}
