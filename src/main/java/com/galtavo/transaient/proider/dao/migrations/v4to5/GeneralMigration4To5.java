/*
 * Creates offlinePackage for Room's version 4 to 5 step, on a Migration of its own with no parent
 * step. GeneralMigration2To5 and GeneralMigration3To5 end with the same CREATE after their earlier
 * ALTERs.
 */
package com.galtavo.transaient.proider.dao.migrations.v4to5;

import android.database.SQLException;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class GeneralMigration4To5 extends Migration {
    public GeneralMigration4To5() {
        // Room picks this migration by the declared range of 4 to 5.
        super(4, 5);
    }

    public GeneralMigration4To5(int startVersion, int endVersion) {
        // Any range passed here keeps the same single CREATE; this class never alters devices.
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        // IF NOT EXISTS makes a second run do nothing, and an older offlinePackage with other
        // columns is kept as it was. id is the TEXT primary key, so each package id can appear
        // only once.
        try {
            // The columns are OfflinePackage's, which Room checks the table against. id, name, url
            // and the NOT NULL text columns of both languages have no default, so inserts must
            // supply them; the NOT NULL numbers default to 0.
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
            // Only SQLException is caught, printed and swallowed; any other exception type still
            // propagates to Room.
            exception.printStackTrace();
        }

    }
}
