package com.galtavo.transaient.proider.dao.migrations.v4to5;

import android.database.SQLException;

import androidx.annotation.NonNull;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.galtavo.transaient.proider.dao.migrations.v3to4.GeneralMigration2To4;

/**
 * Runs alias, then cabMac, then creates offlinePackage. This layout uses flattened source_
 * columns, unlike the layout GeneralMigration3To5 and GeneralMigration4To5 create.
 */
public class GeneralMigration2To5 extends GeneralMigration2To4 {
    public GeneralMigration2To5() {
        super(2, 5);
    }

    public GeneralMigration2To5(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        super.migrate(database);
        try {
            // IF NOT EXISTS never alters a table that is already there. Whichever layout is
            // created first stays, and Room's later schema check must match it.
            database.execSQL("CREATE TABLE IF NOT EXISTS offlinePackage (" + "id TEXT PRIMARY KEY NOT NULL, " + "name TEXT NOT NULL, " + "md5 TEXT NOT NULL, " + "url TEXT NOT NULL, " + "code INTEGER DEFAULT 0, " + "size INTEGER DEFAULT 0, " + "source_id TEXT, " + "source_langCn TEXT, source_langCode TEXT, source_fromTo TEXT, source_voiceLangCode TEXT, " + "source_langLocal TEXT, source_pinyin TEXT, source_emoji TEXT, " + "source_tip TEXT, source_shortTip TEXT, source_pressTip TEXT, source_pinyinIndex TEXT, " + "source_commonUsage INTEGER DEFAULT 0, source_sort INTEGER DEFAULT 0, source_earphoneCaseCode INTEGER DEFAULT 0, " + "bidirectional INTEGER DEFAULT 0," + "settings TEXT, rootDirectory TEXT)");
        } catch (SQLException exception) {
            exception.printStackTrace();
        }

    }
}
