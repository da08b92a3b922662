/*
 * Moves version 4 to 7 by running the inherited 4-to-6 statements, which add the note_item_details
 * timing and speaker columns and note.filePath, then adding emotionContent.
 */
package com.galtavo.transaient.proider.user.migration.v7

import androidx.sqlite.db.SupportSQLiteDatabase
import com.galtavo.transaient.proider.user.migration.v6.Migration4To6

open class Migration4To7 : Migration4To6 {
    constructor() : super(4, 7)

    constructor(startVersion: Int, endVersion: Int) : super(startVersion, endVersion)

    override fun migrate(database: SupportSQLiteDatabase) {
        //保留之前的更新
        super.migrate(database)
        database.execSQL("ALTER TABLE note_item_details ADD COLUMN emotionContent TEXT")
    }
}
