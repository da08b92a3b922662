/*
 * Moves devices from schema 2 straight to 4 by running the alias step of GeneralMigration2To3 and
 * then adding a nullable TEXT cabMac column.
 */
package com.galtavo.transaient.proider.dao.migrations.v3to4;

import android.database.SQLException;

import androidx.annotation.NonNull;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.galtavo.transaient.proider.dao.migrations.v2to3.GeneralMigration2To3;

public class GeneralMigration2To4 extends GeneralMigration2To3 {

    public GeneralMigration2To4() {
        super(2, 4);
    }

    public GeneralMigration2To4(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        // Alias goes first, and each ALTER has its own catch, so a failed alias step still lets
        // cabMac be added.
        super.migrate(database);
        try {
            database.execSQL("ALTER TABLE devices ADD COLUMN cabMac TEXT");
        }catch (SQLException exception){
            exception.printStackTrace();
        }

    }
}
