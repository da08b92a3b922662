/*
 * Upgrades a version-3 database straight to version 9 by running the inherited 3-to-8 steps and
 * then adding eight nullable columns to the summarize table.
 */
package com.galtavo.transaient.proider.user.migration.v9

import androidx.sqlite.db.SupportSQLiteDatabase
import com.galtavo.transaient.proider.user.migration.v8.Migration3To8

class Migration3To9 : Migration3To8(3, 9) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // This must run first so the table has its version-8 shape; adding a column that already
        // exists makes SQLite reject the ALTER.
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
