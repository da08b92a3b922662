/*
 * Moves version 4 to 6: the inherited call adds the timing and speaker columns to
 * note_item_details, then filePath is added to note.
 */
package com.galtavo.transaient.proider.user.migration.v6

import androidx.sqlite.db.SupportSQLiteDatabase
import com.galtavo.transaient.proider.user.migration.v5.Migration4To5

open class Migration4To6 : Migration4To5 {
    constructor() : super(4, 6)

    constructor(startVersion: Int, endVersion: Int) : super(startVersion, endVersion)

    override fun migrate(database: SupportSQLiteDatabase) {
        super.migrate(database)
        database.execSQL("ALTER TABLE note ADD COLUMN filePath TEXT")
    }
}
