/*
 * Moves a version-3 database to version 6 by running every inherited step from 3 to 5, then adding
 * a nullable filePath column to note.
 */
package com.galtavo.transaient.proider.user.migration.v6

import androidx.sqlite.db.SupportSQLiteDatabase
import com.galtavo.transaient.proider.user.migration.v5.Migration3To5

open class Migration3To6 : Migration3To5 {
    constructor() : super(3, 6)
    constructor(startVersion: Int, endVersion: Int) : super(startVersion, endVersion)

    override fun migrate(database: SupportSQLiteDatabase) {
        //保留之前的更新
        super.migrate(database)
        database.execSQL("ALTER TABLE note ADD COLUMN filePath TEXT")
    }
}
