/*
 * Extends the 3-to-6 chain to version 7: after all inherited note and note_item_details changes,
 * it adds a nullable emotionContent column.
 */
package com.galtavo.transaient.proider.user.migration.v7

import androidx.sqlite.db.SupportSQLiteDatabase
import com.galtavo.transaient.proider.user.migration.v6.Migration3To6

open class Migration3To7 : Migration3To6 {
    constructor() : super(3, 7)

    constructor(startVersion: Int, endVersion: Int) : super(startVersion, endVersion)

    override fun migrate(database: SupportSQLiteDatabase) {
        super.migrate(database)
        database.execSQL("ALTER TABLE note_item_details ADD COLUMN emotionContent TEXT")
    }
}
