/*
 * Moves a version-8 database to version 9 by adding eight columns to the summarize table, with no
 * other schema change.
 */
package com.galtavo.transaient.proider.user.migration.v9

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration8To9 : Migration(8,9){

    override fun migrate(database: SupportSQLiteDatabase) {
        // None of the new columns declares a default, so existing rows hold NULL in each of them,
        // including isVip.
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
