package com.galtavo.transaient.proider.user.dao

import androidx.room.RoomDatabase
import com.galtavo.transaient.proider.note.dao.MindMapDaoInterface
import com.galtavo.transaient.proider.note.dao.NoteDaoInterface
import com.galtavo.transaient.proider.note.dao.SummarizeDaoInterface

/** One user's database: its user, note, mind map and summary tables. */
interface DatabaseInterface {
    fun database(): RoomDatabase
    fun uerInterface(): UserDaoInterface
    fun noteInterface(): NoteDaoInterface
    fun mindMapInterface(): MindMapDaoInterface
    fun summarizeInterface(): SummarizeDaoInterface
}
