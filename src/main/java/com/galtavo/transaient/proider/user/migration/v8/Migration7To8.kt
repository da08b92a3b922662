/*
 * Single 7-to-8 step that adds two tag columns to note and adds emotionContent to
 * note_item_details only when that column is missing.
 */
package com.galtavo.transaient.proider.user.migration.v8

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

open class Migration7To8: Migration {
    constructor() : super(7, 8)
    constructor(startVersion: Int, endVersion: Int) : super(startVersion, endVersion)

    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE note ADD COLUMN emojiTag TEXT")
        database.execSQL("ALTER TABLE note ADD COLUMN colorTemplateTag TEXT")
        // Skipping an existing column avoids the duplicate-column error SQLite raises for ALTER
        // TABLE ADD COLUMN.
        if (!hasColumn(database, "note_item_details", "emotionContent")) {
            database.execSQL("ALTER TABLE note_item_details ADD COLUMN emotionContent TEXT")
        }
    }

    /**
     * Returns true on the first row whose name matches exactly; a table with no columns, or no
     * such table, yields false.
     */
    private fun hasColumn(database: SupportSQLiteDatabase, table: String, column: String): Boolean {
        database.query("PRAGMA table_info($table)").use { cursor ->
            val nameIndex = cursor.getColumnIndex("name")
            while (cursor.moveToNext()) {
                if (cursor.getString(nameIndex) == column) return true
            }
        }
        return false
    }
}
