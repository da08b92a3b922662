/*
 * Upgrades a version-6 database to version 9 by reusing the 6-to-8 steps and then adding eight
 * nullable columns to summarize.
 */
package com.galtavo.transaient.proider.user.migration.v9

import androidx.sqlite.db.SupportSQLiteDatabase
import com.galtavo.transaient.proider.user.migration.v8.Migration6To8

class Migration6To9 : Migration6To8 {

    constructor() : super(6, 9)

    /**
     * A subclass can supply another range here and still inherit these column additions.
     */
    constructor(startVersion: Int, endVersion: Int) : super(startVersion, endVersion)

    override fun migrate(database: SupportSQLiteDatabase) {
        // Parent steps first, so the summarize table is at its version-8 layout before the new
        // columns are added.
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
