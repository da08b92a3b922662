package com.galtavo.transaient.proider.dao.migrations.v4to5;

import android.database.SQLException;

import androidx.annotation.NonNull;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.galtavo.transaient.proider.dao.migrations.v3to4.GeneralMigration3To4;

/**
 * Adds cabMac through the parent, then creates offlinePackage with separate source and target
 * language columns.
 */
public class GeneralMigration3To5 extends GeneralMigration3To4 {

    public GeneralMigration3To5() {
        super(3, 5);
    }

    public GeneralMigration3To5(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        super.migrate(database);
        try {
            // This column list must match GeneralMigration4To5 exactly. Both paths end at the same
            // version, and Room validates the resulting table against one entity.
            database.execSQL("CREATE TABLE IF NOT EXISTS offlinePackage (" +
                    "id TEXT PRIMARY KEY NOT NULL, " +
                    "name TEXT NOT NULL, " +
                    "md5 TEXT NOT NULL, " +
                    "url TEXT NOT NULL, " +
                    "code INTEGER DEFAULT 0, " +
                    "size INTEGER DEFAULT 0, " +
                    "sourceLanguage TEXT, " +
                    "targetLanguage TEXT, " +
                    "sourceLanguageName TEXT, " +
                    "targetLanguageName TEXT, " +
                    "sourceLanguageEmoji TEXT, " +
                    "targetLanguageEmoji TEXT, " +
                    "bidirectional INTEGER DEFAULT 0," +
                    "settings TEXT, " +
                    "rootDirectory TEXT)");
        } catch (SQLException exception) {
            exception.printStackTrace();
        }

    }
}
