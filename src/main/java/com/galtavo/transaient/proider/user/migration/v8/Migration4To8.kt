/*
 * Moves version 4 to 8 by replaying the inherited 4-to-7 chain and then adding the nullable
 * emojiTag and colorTemplateTag text columns to note.
 */
package com.galtavo.transaient.proider.user.migration.v8

import androidx.sqlite.db.SupportSQLiteDatabase
import com.galtavo.transaient.proider.user.migration.v7.Migration4To7

open class Migration4To8 : Migration4To7 {
    constructor() : super(4, 8)

    constructor(startVersion: Int, endVersion: Int) : super(startVersion, endVersion)

    override fun migrate(database: SupportSQLiteDatabase) {
        super.migrate(database)
        database.execSQL("ALTER TABLE note ADD COLUMN emojiTag TEXT")
        database.execSQL("ALTER TABLE note ADD COLUMN colorTemplateTag TEXT")
    }
}
