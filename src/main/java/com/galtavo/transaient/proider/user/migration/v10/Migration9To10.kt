/*
 * Moves the database from version 9 to 10 by adding two text columns to the user table.
 */
package com.galtavo.transaient.proider.user.migration.v10

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration9To10 : Migration(9,10) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // 增加邮箱和账号类型字段
        database.execSQL("ALTER TABLE user ADD COLUMN email TEXT NOT NULL DEFAULT ''")
        // Existing rows get 'phone' as their account type.
        database.execSQL("ALTER TABLE user ADD COLUMN account_type TEXT NOT NULL DEFAULT 'phone'")
    }
}
