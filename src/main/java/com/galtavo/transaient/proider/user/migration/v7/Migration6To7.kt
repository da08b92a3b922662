/*
 * Single 6-to-7 step adding a nullable emotionContent text column to note_item_details;
 * Migration6To8 subclasses it to reuse the statement.
 */
package com.galtavo.transaient.proider.user.migration.v7

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

open class Migration6To7: Migration {
    constructor() : super(6, 7)
    constructor(startVersion: Int, endVersion: Int) : super(startVersion, endVersion)

    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE note_item_details ADD COLUMN emotionContent TEXT")
    }
}
