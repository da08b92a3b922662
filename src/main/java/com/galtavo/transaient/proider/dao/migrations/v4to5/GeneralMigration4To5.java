package com.galtavo.transaient.proider.dao.migrations.v4to5;

import android.database.SQLException;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Creates only offlinePackage. An existing table of that name is left unchanged, even if its
 * columns differ.
 */
public class GeneralMigration4To5 extends Migration {
    public GeneralMigration4To5() {
        super(4, 5);
    }

    public GeneralMigration4To5(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        try {
            // id is the only NOT NULL column without a default, apart from name, md5 and url.
            // Inserts must supply all four. code, size and bidirectional default to 0.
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
