/*
 * Serves databases at version 2 that must reach 5 in one Room step: migrate walks up through
 * GeneralMigration2To4 and GeneralMigration2To3 before its own table creation, so devices gains
 * alias, then cabMac, and then offlinePackage is created.
 */
package com.galtavo.transaient.proider.dao.migrations.v4to5;

import android.database.SQLException;

import androidx.annotation.NonNull;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.galtavo.transaient.proider.dao.migrations.v3to4.GeneralMigration2To4;

/**
 * Runs alias, then cabMac, then creates offlinePackage with OfflinePackage's columns (its source_
 * and targetLang_ languages flattened), the layout GeneralMigration3To5 and GeneralMigration4To5
 * create too.
 */
public class GeneralMigration2To5 extends GeneralMigration2To4 {
    /**
     * The range 2 to 5 is passed up through both parents' two-argument constructors to Room's
     * Migration.
     */
    public GeneralMigration2To5() {
        super(2, 5);
    }

    public GeneralMigration2To5(int startVersion, int endVersion) {
        // Any range given is passed on unchanged, and the steps that run stay the same.
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        // The parent steps run first and catch their own failures, so the table creation below
        // still runs if an ALTER failed.
        super.migrate(database);
        try {
            // IF NOT EXISTS leaves an existing offlinePackage untouched, whatever its columns.
            // source_fromTo and targetLang_fromTo are NOT NULL with no default, like the NOT NULL
            // text columns, so every insert must supply them.
            database.execSQL("CREATE TABLE IF NOT EXISTS offlinePackage (" + "id TEXT PRIMARY KEY NOT NULL, " + "name TEXT NOT NULL, " + "md5 TEXT, " + "url TEXT NOT NULL, " + "code INTEGER NOT NULL DEFAULT 0, " + "size INTEGER NOT NULL DEFAULT 0, " + "source_id TEXT NOT NULL, " + "source_langCn TEXT NOT NULL, source_langCode TEXT NOT NULL, source_fromTo INTEGER NOT NULL, source_voiceLangCode TEXT NOT NULL, " + "source_langLocal TEXT, source_pinyin TEXT, source_emoji TEXT, " + "source_tip TEXT, source_shortTip TEXT, source_pressTip TEXT, source_pinyinIndex TEXT, " + "source_commonUsage INTEGER NOT NULL DEFAULT 0, source_sort INTEGER NOT NULL DEFAULT 0, source_earphoneCaseCode INTEGER NOT NULL DEFAULT 0, " + "targetLang_id TEXT NOT NULL, " + "targetLang_langCn TEXT NOT NULL, targetLang_langCode TEXT NOT NULL, targetLang_fromTo INTEGER NOT NULL, targetLang_voiceLangCode TEXT NOT NULL, " + "targetLang_langLocal TEXT, targetLang_pinyin TEXT, targetLang_emoji TEXT, " + "targetLang_tip TEXT, targetLang_shortTip TEXT, targetLang_pressTip TEXT, targetLang_pinyinIndex TEXT, " + "targetLang_commonUsage INTEGER NOT NULL DEFAULT 0, targetLang_sort INTEGER NOT NULL DEFAULT 0, targetLang_earphoneCaseCode INTEGER NOT NULL DEFAULT 0, " + "bidirectional INTEGER NOT NULL DEFAULT 0," + "settings TEXT, rootDirectory TEXT)");
        } catch (SQLException exception) {
            // A failed CREATE is printed and swallowed, so Room sees the migration as complete.
            exception.printStackTrace();
        }

    }
}
