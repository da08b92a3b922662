/*
 * Room DAO for notes and their item details, stored in the note and note_item_details tables and
 * linked by noteId. Loads that return NoteWithItems run in a transaction so a note and its items
 * are read consistently. The narrow UPDATE queries change single columns without rewriting the
 * whole row, as update does.
 */
package com.galtavo.transaient.proider.note.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.galtavo.entity.note.NoteInfo
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.entity.note.NoteWithItems

@Dao
interface NoteDao : NoteDaoInterface {
    @Insert
    override fun insert(noteInfo: NoteInfo)

    /**
     * Not part of NoteDaoInterface, so it is reachable only through NoteDao.
     */
    @Insert
    fun insertItems(items: List<NoteInfoItemDetails>)

    /**
     * Deletes only the note row; its items must be removed separately with deleteItemsByNoteId.
     */
    @Query("DELETE FROM note WHERE noteId = :id")
    override fun deleteById(id: String)

    @Query("DELETE FROM note_item_details WHERE noteId = :noteId")
    override fun deleteItemsByNoteId(noteId: String)

    @Query("SELECT * FROM note WHERE noteId = :id")
    @Transaction
    override fun loadItem(id: String): NoteWithItems?


    @Query("SELECT * FROM note WHERE noteNetId = :id")
    @Transaction
    override fun loadItemByNetId(id: String): NoteWithItems?


    @Transaction
    @Query("SELECT * FROM note")
    override fun loadAll(): List<NoteWithItems?>


    /**
     * Returns the plain row without items, so no transaction is needed.
     */
    @Query("SELECT * FROM note WHERE noteId = :id")
    override fun load(id: String): NoteInfo?

    @Transaction
    @Query("SELECT * FROM note WHERE noteType = :noteType")
    override fun loadAll(noteType: Int): List<NoteWithItems?>

    @Transaction
    @Query("SELECT * FROM note_item_details WHERE noteId = :noteId")
    override fun loadAll(noteId: String?): List<NoteInfoItemDetails?>

    @Update
    override fun update(noteInfo: NoteInfo)

    /**
     * Removes every note row with that net id; a null argument matches nothing, since SQL NULL
     * never compares equal.
     */
    @Query("DELETE FROM note WHERE noteNetId = :noteNetId")
    override fun deleteNoteByNetId(noteNetId: String?)

    @Query("UPDATE note SET noteName = :name WHERE noteId = :noteId")
    override fun updateNoteName(noteId: String, name: String)

    @Query("UPDATE note SET localVersionCode = :localVersionCode  WHERE noteId = :noteId")
    override fun updateNoteEditState(noteId: String, localVersionCode: Boolean)

    @Query("UPDATE note SET updateTimeMillis = :updateTimeMills WHERE noteId = :noteId")
    override fun updateNoteTime(noteId: String, updateTimeMills: Long)

    @Query("UPDATE note SET thirdTaskId = :taskId WHERE noteId = :noteId")
    override fun updateNoteTaskId(noteId: String, taskId: String)

    @Query("UPDATE note_item_details SET details = :content  WHERE noteItemDetailsId = :noteItemDetailsId")
    override fun updateNoteItemContent(noteItemDetailsId: String, content: String)

    @Query("UPDATE note_item_details SET audioLocalPath = :audioLocalPath WHERE noteItemDetailsId = :noteItemDetailsId")
    override fun updateItemAudioLocalPath(noteItemDetailsId: String, audioLocalPath: String)

    @Query("UPDATE note_item_details SET targetAudioLocalPath = :targetAudioLocalPath WHERE noteItemDetailsId = :noteItemDetailsId")
    override fun updateItemTargetAudioLocalPath(
        noteItemDetailsId: String,
        targetAudioLocalPath: String
    )

    @Query("UPDATE note SET preview = :preview WHERE noteId = :noteId")
    override fun updateNotePreview(noteId: String, preview: String?)

    /**
     * Matches notes whose name contains keyWord anywhere, so 'meet' finds 'weekly meeting'. The
     * length guard makes an empty keyword return no rows instead of every note.
     */
    @Query("SELECT * FROM note WHERE length(:keyWord) > 0 AND noteName LIKE '%' || :keyWord || '%' COLLATE NOCASE")
    override fun loadByKeyWord(keyWord: String): List<NoteInfo>
}
