/*
 * Upgrades a version-7 database to version 9 by running the inherited 7-to-8 steps and then adding
 * eight nullable columns to the summarize table.
 */
package com.galtavo.transaient.proider.user.migration.v9

import androidx.sqlite.db.SupportSQLiteDatabase
import com.galtavo.transaient.proider.user.migration.v8.Migration7To8

class Migration7To9 : Migration7To8(7, 9) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // This must precede the ALTERs, because SQLite refuses to add a column that already exists
        // on the table.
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
