/*
 * Adds five nullable text columns to the note table for the 3-to-4 step; later migrations that
 * start at 3 subclass it to reuse these statements.
 */
package com.galtavo.transaient.proider.user.migration.v4

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

open class Migration3To4 : Migration {
    constructor() : super(3, 4)
    /**
     * Used by subclasses that declare a wider range, such as Migration3To5 with 3 to 5.
     */
    constructor(startVersion: Int, endVersion: Int) : super(startVersion, endVersion)

    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE note ADD COLUMN thirdTaskStatus TEXT")
        database.execSQL("ALTER TABLE note ADD COLUMN thirdTaskId TEXT")
        database.execSQL("ALTER TABLE note ADD COLUMN summarize TEXT")
        database.execSQL("ALTER TABLE note ADD COLUMN summaryTemplateId TEXT")
        database.execSQL("ALTER TABLE note ADD COLUMN mindMap TEXT")
    }
}
