/*
 * Moves version 5 to 7: the inherited call adds note.filePath, then a nullable emotionContent
 * column goes into note_item_details; open for the 5-to-8 subclass.
 */
package com.galtavo.transaient.proider.user.migration.v7

import androidx.sqlite.db.SupportSQLiteDatabase
import com.galtavo.transaient.proider.user.migration.v6.Migration5To6

open class Migration5To7 : Migration5To6 {
    constructor() : super(5, 7)

    constructor(startVersion: Int, endVersion: Int) : super(startVersion, endVersion)

    override fun migrate(database: SupportSQLiteDatabase) {
        //保留之前的更新
        super.migrate(database)
        database.execSQL("ALTER TABLE note_item_details ADD COLUMN emotionContent TEXT")
    }
}
