/*
 * Adds a nullable TEXT alias column to devices for Room's version 2 to 3 step; existing rows read
 * NULL there.
 */
package com.galtavo.transaient.proider.dao.migrations.v2to3;

import android.database.SQLException;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class GeneralMigration2To3 extends Migration {


    public GeneralMigration2To3() {
        super(2, 3);
    }

    /**
     * Subclasses pass their own range here to reuse the alias step.
     */
    public GeneralMigration2To3(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        try {
            // An ALTER error, such as alias already existing, is printed and migrate still returns
            // normally.
            database.execSQL("ALTER TABLE devices ADD COLUMN alias TEXT");
        }catch (SQLException exception){
            exception.printStackTrace();
        }

    }
}
