/*
 * Room DAO that implements MindMapDaoInterface against the mindmap table, addressing rows by
 * noteId in its queries.
 */
package com.galtavo.transaient.proider.note.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.galtavo.entity.note.MindMapBean

@Dao
interface MindMapDao : MindMapDaoInterface {
    /**
     * Room's default conflict strategy aborts when the primary key already exists.
     */
    @Insert
    override fun insertMindMap(mindMap: MindMapBean)

    @Update
    override fun updateMindMap(mindMap: MindMapBean)

    @Query("DELETE FROM mindmap WHERE noteId = :noteId")
    override fun deleteMindMap(noteId: String)

    @Query("SELECT * FROM mindmap WHERE noteId = :noteId")
    override fun findCurrentMindMap(noteId: String): MindMapBean?

}
