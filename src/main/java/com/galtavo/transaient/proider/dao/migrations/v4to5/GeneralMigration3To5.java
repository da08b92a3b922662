/*
 * Moves a version 3 database to 5: GeneralMigration3To4's migrate adds cabMac to devices, and then
 * offlinePackage is created. The alias column is not touched here.
 */
package com.galtavo.transaient.proider.dao.migrations.v4to5;

import android.database.SQLException;

import androidx.annotation.NonNull;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.galtavo.transaient.proider.dao.migrations.v3to4.GeneralMigration3To4;

/**
 * Adds cabMac through the parent, then creates offlinePackage with OfflinePackage's columns, its
 * source_ and targetLang_ languages flattened.
 */
public class GeneralMigration3To5 extends GeneralMigration3To4 {

    /**
     * Sends 3 and 5 through GeneralMigration3To4's two-argument constructor to Room's Migration.
     */
    public GeneralMigration3To5() {
        super(3, 5);
    }

    public GeneralMigration3To5(int startVersion, int endVersion) {
        // Any range is passed on as is; migrate runs the same two steps regardless of it.
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        // cabMac is added first. The parent catches its own SQLException, so a failed ALTER does
        // not stop the table creation.
        super.migrate(database);
        try {
            // Worked count: 6 package columns, 15 source_ columns, 15 targetLang_ columns, plus
            // bidirectional, settings and rootDirectory, give 39 columns. Both fromTo columns are
            // NOT NULL without a default, so every insert has to bind them.
            database.execSQL("CREATE TABLE IF NOT EXISTS offlinePackage (" +
                    "id TEXT PRIMARY KEY NOT NULL, " +
                    "name TEXT NOT NULL, " +
                    "md5 TEXT, " +
                    "url TEXT NOT NULL, " +
                    "code INTEGER NOT NULL DEFAULT 0, " +
                    "size INTEGER NOT NULL DEFAULT 0, " +
                    "source_id TEXT NOT NULL, " +
                    "source_langCn TEXT NOT NULL, source_langCode TEXT NOT NULL, source_fromTo INTEGER NOT NULL, source_voiceLangCode TEXT NOT NULL, " +
                    "source_langLocal TEXT, source_pinyin TEXT, source_emoji TEXT, " +
                    "source_tip TEXT, source_shortTip TEXT, source_pressTip TEXT, source_pinyinIndex TEXT, " +
                    "source_commonUsage INTEGER NOT NULL DEFAULT 0, source_sort INTEGER NOT NULL DEFAULT 0, source_earphoneCaseCode INTEGER NOT NULL DEFAULT 0, " +
                    "targetLang_id TEXT NOT NULL, " +
                    "targetLang_langCn TEXT NOT NULL, targetLang_langCode TEXT NOT NULL, targetLang_fromTo INTEGER NOT NULL, targetLang_voiceLangCode TEXT NOT NULL, " +
                    "targetLang_langLocal TEXT, targetLang_pinyin TEXT, targetLang_emoji TEXT, " +
                    "targetLang_tip TEXT, targetLang_shortTip TEXT, targetLang_pressTip TEXT, targetLang_pinyinIndex TEXT, " +
                    "targetLang_commonUsage INTEGER NOT NULL DEFAULT 0, targetLang_sort INTEGER NOT NULL DEFAULT 0, targetLang_earphoneCaseCode INTEGER NOT NULL DEFAULT 0, " +
                    "bidirectional INTEGER NOT NULL DEFAULT 0," +
                    "settings TEXT, " +
                    "rootDirectory TEXT)");
        } catch (SQLException exception) {
            // A failed CREATE is only printed; migrate returns normally and Room moves on to its
            // schema check without the table.
            exception.printStackTrace();
        }

    }
}
