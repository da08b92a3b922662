/*
 * Room migration from schema version 3 to 4 that adds a TEXT column named cabMac to the devices
 * table; the two-argument constructor takes any version pair.
 */
package com.galtavo.transaient.proider.dao.migrations.v2to3;

import android.database.SQLException;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class UserMigration3To4 extends Migration {
    public UserMigration3To4() {
        super(3, 4);
    }

    public UserMigration3To4(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        // A failing ALTER only prints its stack trace, and migrate still returns normally.
        try {
            database.execSQL("ALTER TABLE devices " + "ADD COLUMN cabMac TEXT");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
