/*
 * Room migration from schema version 2 to 3 that adds a TEXT column named alias to the devices
 * table; the two-argument constructor lets other version numbers be used.
 */
package com.galtavo.transaient.proider.dao.migrations.v2to3;

import android.database.SQLException;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class UserMigration2To3 extends Migration {
    public UserMigration2To3() {
        super(2, 3);
    }

    public UserMigration2To3(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        // An SQLException is printed and not rethrown, so migrate returns normally.
        try {
            database.execSQL("ALTER TABLE devices " + "ADD COLUMN alias TEXT");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
