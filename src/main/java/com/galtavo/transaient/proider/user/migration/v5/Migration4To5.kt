/*
 * Adds the same three note_item_details columns as the second half of Migration3To5, for databases
 * already at version 4; it is open so the 4-to-N chain can extend it.
 */
package com.galtavo.transaient.proider.user.migration.v5

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

open class Migration4To5 : Migration {
    constructor() : super(4, 5)

    constructor(startVersion: Int, endVersion: Int) : super(startVersion, endVersion)

    override fun migrate(database: SupportSQLiteDatabase) {
        // Existing rows get 0 for both time columns.
        database.execSQL("ALTER TABLE note_item_details ADD COLUMN endTime INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE note_item_details ADD COLUMN startTime INTEGER NOT NULL  DEFAULT 0")
        database.execSQL("ALTER TABLE note_item_details ADD COLUMN speaker TEXT")
    }
}
