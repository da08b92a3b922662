/*
 * Declares the Room database over the user, note, note detail, mind map and summary entities. The
 * listed converters map field types that Room cannot store by itself, and Room generates the
 * database class and the four DAOs. Callers that hold a DatabaseInterface reach the tables only
 * through the narrower interfaces. Each override there returns the matching generated DAO, so both
 * routes reach the same queries.
 */
package com.galtavo.transaient.proider.user.dao

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.galtavo.entity.note.MindMapBean
import com.galtavo.entity.note.NoteInfo
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.entity.note.SummarizeBean
import com.galtavo.entity.user.UserInfo
import com.galtavo.transaient.proider.note.LanguageConverters
import com.galtavo.transaient.proider.note.NoteInfoItemDetailsConverters
import com.galtavo.transaient.proider.note.NoteStateConverters
import com.galtavo.transaient.proider.note.SceneTypeConverters
import com.galtavo.transaient.proider.note.UserRightCosConverters
import com.galtavo.transaient.proider.note.dao.MindMapDao
import com.galtavo.transaient.proider.note.dao.MindMapDaoInterface
import com.galtavo.transaient.proider.note.dao.NoteDao
import com.galtavo.transaient.proider.note.dao.NoteDaoInterface
import com.galtavo.transaient.proider.note.dao.SummarizeDao
import com.galtavo.transaient.proider.note.dao.SummarizeDaoInterface

/**
 * One database file per user (the visitor has its own). Version 10 is the last one the
 * migrations in UserDaoInterfaceImpl reach.
 */
@Database(
    entities = [UserInfo::class, NoteInfo::class, NoteInfoItemDetails::class, MindMapBean::class, SummarizeBean::class],
    exportSchema = false,
    version = 10
)
/**
 * Every entity field of a type Room cannot store natively needs one of these converters; without
 * it the build fails for that field.
 */
@TypeConverters(
    LanguageConverters::class, NoteInfoItemDetailsConverters::class, NoteStateConverters::class,
    SceneTypeConverters::class, UserRightCosConverters::class
)
abstract class UserDatabases : RoomDatabase(), DatabaseInterface {
    abstract fun userDao(): UserDao
    abstract fun noteDao(): NoteDao
    abstract fun mindMapDao(): MindMapDao
    abstract fun summarizeDao(): SummarizeDao

    /**
     * Returns this instance, so callers reach RoomDatabase's own methods through the interface.
     */
    override fun database(): RoomDatabase = this
    override fun uerInterface(): UserDaoInterface = userDao()
    override fun noteInterface(): NoteDaoInterface = noteDao()
    override fun mindMapInterface(): MindMapDaoInterface = mindMapDao()
    override fun summarizeInterface(): SummarizeDaoInterface = summarizeDao()
}
