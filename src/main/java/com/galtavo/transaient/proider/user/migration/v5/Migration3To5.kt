/*
 * Takes a version-3 database straight to version 5: it first runs the inherited 3-to-4 note
 * columns, then adds three columns to note_item_details.
 */
package com.galtavo.transaient.proider.user.migration.v5

import androidx.sqlite.db.SupportSQLiteDatabase
import com.galtavo.transaient.proider.user.migration.v4.Migration3To4

open class Migration3To5 : Migration3To4 {
    constructor() : super(3, 5)
    constructor(startVersion: Int, endVersion: Int) : super(startVersion, endVersion)
    override fun migrate(database: SupportSQLiteDatabase) {
        //保留之前的更新
        super.migrate(database)
        // A non-null column needs a default here, so existing rows read 0 for both times.
        database.execSQL("ALTER TABLE note_item_details ADD COLUMN endTime INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE note_item_details ADD COLUMN startTime INTEGER NOT NULL  DEFAULT 0")
        database.execSQL("ALTER TABLE note_item_details ADD COLUMN speaker TEXT")
    }
}
