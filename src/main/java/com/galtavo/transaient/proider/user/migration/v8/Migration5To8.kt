/*
 * Moves version 5 to 8: super adds note.filePath and note_item_details.emotionContent, then two
 * nullable tag columns are added to note.
 */
package com.galtavo.transaient.proider.user.migration.v8

import androidx.sqlite.db.SupportSQLiteDatabase
import com.galtavo.transaient.proider.user.migration.v7.Migration5To7

open class Migration5To8 : Migration5To7 {
    constructor() : super(5, 8)

    constructor(startVersion: Int, endVersion: Int) : super(startVersion, endVersion)

    override fun migrate(database: SupportSQLiteDatabase) {
        super.migrate(database)
        database.execSQL("ALTER TABLE note ADD COLUMN emojiTag TEXT")
        database.execSQL("ALTER TABLE note ADD COLUMN colorTemplateTag TEXT")
    }
}
