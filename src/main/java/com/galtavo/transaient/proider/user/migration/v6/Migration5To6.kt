/*
 * Single step from 5 to 6 that adds only the nullable filePath column to note; the 5-to-N
 * migrations subclass it.
 */
package com.galtavo.transaient.proider.user.migration.v6

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

open class Migration5To6 : Migration {
    constructor() : super(5, 6)

    constructor(startVersion: Int, endVersion: Int) : super(startVersion, endVersion)

    override fun migrate(database: SupportSQLiteDatabase){
        database.execSQL("ALTER TABLE note ADD COLUMN filePath TEXT")
    }
}
