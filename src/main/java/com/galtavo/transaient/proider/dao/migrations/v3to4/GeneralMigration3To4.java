/*
 * Adds a nullable TEXT cabMac column to devices for Room's 3 to 4 step; GeneralMigration3To5
 * extends it and runs this first.
 */
package com.galtavo.transaient.proider.dao.migrations.v3to4;

import android.database.SQLException;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class GeneralMigration3To4 extends Migration {


    public GeneralMigration3To4() {
        super(3, 4);
    }

    public GeneralMigration3To4(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        try {
            // If the column already exists, the error is only printed and the table is left as it
            // was.
            database.execSQL("ALTER TABLE devices ADD COLUMN cabMac TEXT");
        }catch (SQLException exception){
            exception.printStackTrace();
        }

    }
}
