/*
 * Upgrades a version-4 database to version 9 by reusing the 4-to-8 steps and then adding eight
 * nullable columns to summarize.
 */
package com.galtavo.transaient.proider.user.migration.v9

import androidx.sqlite.db.SupportSQLiteDatabase
import com.galtavo.transaient.proider.user.migration.v8.Migration4To8

class Migration4To9 : Migration4To8 {

    constructor() : super(4, 9)

    /**
     * This lets a subclass pass its own version range while still inheriting the column additions
     * below.
     */
    constructor(startVersion: Int, endVersion: Int) : super(startVersion, endVersion)

    override fun migrate(database: SupportSQLiteDatabase) {
        // Parent steps come first; the ALTERs below assume the summarize table is already at its
        // version-8 layout.
        super.migrate(database)

        database.execSQL("ALTER TABLE summarize ADD COLUMN languageCode TEXT")
        database.execSQL("ALTER TABLE summarize ADD COLUMN template_id TEXT")
        database.execSQL("ALTER TABLE summarize ADD COLUMN template_title TEXT")
        database.execSQL("ALTER TABLE summarize ADD COLUMN emoji TEXT")
        database.execSQL("ALTER TABLE summarize ADD COLUMN template_content TEXT")
        database.execSQL("ALTER TABLE summarize ADD COLUMN isVip INTEGER")
        database.execSQL("ALTER TABLE summarize ADD COLUMN operationLabelImage TEXT")
        database.execSQL("ALTER TABLE summarize ADD COLUMN backgroundImage TEXT")
    }
}
