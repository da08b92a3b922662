/*
 * Stores OfflinePackage records in the SQLite table offlinePackage through Room, flattening each
 * package's two OfflineLanguage objects into two groups of fifteen prefixed columns. Writes use
 * adapters and shared statements built once in the constructor, and each write method runs in its
 * own transaction, so a failure part way through a batch rolls the whole call back. Reads select
 * every column, find the columns by name, and rebuild the package; a language object is recreated
 * only when at least one of its fifteen columns is non-null. The settings value is stored as a
 * string through a converter instance the DAO owns. One lookup is exposed as LiveData that reruns
 * whenever the table is invalidated.
 */
package com.galtavo.transaient.proider.dao.devices.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galtavo.entity.offline.OfflineLanguage;
import com.galtavo.entity.offline.OfflinePackage;
import com.galtavo.transaient.proider.dao.OfflineConverters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements OfflinePackageDao on top of a single RoomDatabase. Every field is final and set
 * either by its declaration or by the constructor, so nothing here changes after construction. The
 * annotation silences unchecked and deprecation warnings for the whole class.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class OfflinePackageDao_Impl implements OfflinePackageDao {
  // Database that every statement, transaction and cursor in this class uses; transactions are
  // begun and ended on it, not on the individual statements.
  private final RoomDatabase __db;

  // Writes whole packages with INSERT OR ABORT. On a constraint conflict SQLite aborts the
  // statement, and an exception reaches the caller instead of the row being replaced or skipped.
  private final EntityInsertionAdapter<OfflinePackage> __insertionAdapterOfOfflinePackage;

  // Updates the row whose id column matches the entity's id; its bind order repeats the key a
  // second time at position 40 for the WHERE clause.
  private final EntityDeletionOrUpdateAdapter<OfflinePackage> __updateAdapterOfOfflinePackage;

  // Reusable compiled statement that empties the table; deleteAll borrows it with acquire and
  // hands it back with release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Reusable compiled statement that deletes one row by id; its single placeholder is rebound on
  // every deleteById call before it runs.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // Builds all four write helpers against the given database once. Read queries are not prepared
  // here; each read method builds its own RoomSQLiteQuery per call. The converter field used by
  // the binders appears later in the source, but Java runs field initialisers before this
  // constructor body, so it is already set when the adapters are created and used.
  public OfflinePackageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Insertion adapter: createQuery supplies the SQL and bind fills the statement for one entity.
    // The column order in the SQL string must match the placeholder indexes used in bind, 1
    // through 39, or values land in the wrong columns.
    this.__insertionAdapterOfOfflinePackage = new EntityInsertionAdapter<OfflinePackage>(__db) {
      @Override
      public String createQuery() {
        // Column list: 9 package columns, then 15 source_ columns, then 15 targetLang_ columns,
        // giving 9 + 15 + 15 = 39 placeholders. Adding a stored field means changing this list,
        // both bind methods, the update SQL and the cursor mapping in all three readers together.
        return "INSERT OR ABORT INTO `offlinePackage` (`id`,`name`,`size`,`url`,`md5`,`code`,`bidirectional`,`rootDirectory`,`settings`,`source_id`,`source_langCn`,`source_langCode`,`source_fromTo`,`source_voiceLangCode`,`source_langLocal`,`source_pinyin`,`source_emoji`,`source_tip`,`source_shortTip`,`source_pressTip`,`source_pinyinIndex`,`source_commonUsage`,`source_sort`,`source_earphoneCaseCode`,`targetLang_id`,`targetLang_langCn`,`targetLang_langCode`,`targetLang_fromTo`,`targetLang_voiceLangCode`,`targetLang_langLocal`,`targetLang_pinyin`,`targetLang_emoji`,`targetLang_tip`,`targetLang_shortTip`,`targetLang_pressTip`,`targetLang_pinyinIndex`,`targetLang_commonUsage`,`targetLang_sort`,`targetLang_earphoneCaseCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds values in SQL column order. Each String getter is tested first because a null string
      // has to go through bindNull; a missing value is therefore written as SQL NULL rather than
      // as text.
      @Override
      public void bind(SupportSQLiteStatement stmt, OfflinePackage value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        // size is bound without a null check, so position 3 always holds a number; the readers
        // read it back with getLong and no null test.
        stmt.bindLong(3, value.getSize());
        if (value.getUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUrl());
        }
        if (value.getMd5() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMd5());
        }
        // code and bidirectional are bound as numbers without a null branch, so positions 6 and 7
        // are never NULL for rows written here.
        stmt.bindLong(6, value.getCode());
        stmt.bindLong(7, value.getBidirectional());
        if (value.getRootDirectory() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getRootDirectory());
        }
        final String _tmp;
        // settings goes through the converter instance before binding. Whatever string it returns,
        // or null, becomes column 9, and every reader reverses it with stringToOfflineState.
        _tmp = __offlineConverters.OfflinePackageToString(value.getSettings());
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp);
        }
        // The source language is embedded in the same row rather than kept in its own table; its
        // fields fill positions 10 to 24 in the order of the source_ columns.
        final OfflineLanguage _tmpMSourceLang = value.getMSourceLang();
        if (_tmpMSourceLang != null) {
          if (_tmpMSourceLang.getId() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpMSourceLang.getId());
          }
          if (_tmpMSourceLang.getLangCn() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpMSourceLang.getLangCn());
          }
          if (_tmpMSourceLang.getLangCode() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, _tmpMSourceLang.getLangCode());
          }
          // fromTo, and further down commonUsage, sort and earphoneCaseCode, are bound as numbers
          // without a null test. A present source language therefore always leaves columns 13, 22,
          // 23 and 24 non-null, even if all its strings are null, and the readers rely on that to
          // tell a present language from an absent one.
          stmt.bindLong(13, _tmpMSourceLang.getFromTo());
          if (_tmpMSourceLang.getVoiceLangCode() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _tmpMSourceLang.getVoiceLangCode());
          }
          if (_tmpMSourceLang.getLangLocal() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpMSourceLang.getLangLocal());
          }
          if (_tmpMSourceLang.getPinyin() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmpMSourceLang.getPinyin());
          }
          if (_tmpMSourceLang.getEmoji() == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpMSourceLang.getEmoji());
          }
          if (_tmpMSourceLang.getTip() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpMSourceLang.getTip());
          }
          if (_tmpMSourceLang.getShortTip() == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmpMSourceLang.getShortTip());
          }
          if (_tmpMSourceLang.getPressTip() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpMSourceLang.getPressTip());
          }
          if (_tmpMSourceLang.getPinyinIndex() == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, _tmpMSourceLang.getPinyinIndex());
          }
          stmt.bindLong(22, _tmpMSourceLang.getCommonUsage());
          stmt.bindLong(23, _tmpMSourceLang.getSort());
          stmt.bindLong(24, _tmpMSourceLang.getEarphoneCaseCode());
        } else {
          // An absent source language writes NULL into all 15 of its columns, 10 through 24; the
          // readers turn a row whose 15 source columns are all NULL back into a null language.
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
        }
        // The target language uses the same layout 15 positions later, filling 25 to 39. For
        // example, its fromTo goes to 28, where the source fromTo went to 13, and its
        // earphoneCaseCode goes to 39 instead of 24.
        final OfflineLanguage _tmpMTargetLang = value.getMTargetLang();
        if (_tmpMTargetLang != null) {
          if (_tmpMTargetLang.getId() == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindString(25, _tmpMTargetLang.getId());
          }
          if (_tmpMTargetLang.getLangCn() == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindString(26, _tmpMTargetLang.getLangCn());
          }
          if (_tmpMTargetLang.getLangCode() == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindString(27, _tmpMTargetLang.getLangCode());
          }
          stmt.bindLong(28, _tmpMTargetLang.getFromTo());
          if (_tmpMTargetLang.getVoiceLangCode() == null) {
            stmt.bindNull(29);
          } else {
            stmt.bindString(29, _tmpMTargetLang.getVoiceLangCode());
          }
          if (_tmpMTargetLang.getLangLocal() == null) {
            stmt.bindNull(30);
          } else {
            stmt.bindString(30, _tmpMTargetLang.getLangLocal());
          }
          if (_tmpMTargetLang.getPinyin() == null) {
            stmt.bindNull(31);
          } else {
            stmt.bindString(31, _tmpMTargetLang.getPinyin());
          }
          if (_tmpMTargetLang.getEmoji() == null) {
            stmt.bindNull(32);
          } else {
            stmt.bindString(32, _tmpMTargetLang.getEmoji());
          }
          if (_tmpMTargetLang.getTip() == null) {
            stmt.bindNull(33);
          } else {
            stmt.bindString(33, _tmpMTargetLang.getTip());
          }
          if (_tmpMTargetLang.getShortTip() == null) {
            stmt.bindNull(34);
          } else {
            stmt.bindString(34, _tmpMTargetLang.getShortTip());
          }
          if (_tmpMTargetLang.getPressTip() == null) {
            stmt.bindNull(35);
          } else {
            stmt.bindString(35, _tmpMTargetLang.getPressTip());
          }
          if (_tmpMTargetLang.getPinyinIndex() == null) {
            stmt.bindNull(36);
          } else {
            stmt.bindString(36, _tmpMTargetLang.getPinyinIndex());
          }
          stmt.bindLong(37, _tmpMTargetLang.getCommonUsage());
          stmt.bindLong(38, _tmpMTargetLang.getSort());
          stmt.bindLong(39, _tmpMTargetLang.getEarphoneCaseCode());
        } else {
          // Absent target language: positions 25 to 39 are all NULL, which matches the all-null
          // test the readers use to rebuild it as null.
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
          stmt.bindNull(32);
          stmt.bindNull(33);
          stmt.bindNull(34);
          stmt.bindNull(35);
          stmt.bindNull(36);
          stmt.bindNull(37);
          stmt.bindNull(38);
          stmt.bindNull(39);
        }
      }
    };
    // Update adapter: positions 1 to 39 follow the insertion bind order, and the key for the WHERE
    // clause comes last at 40. handle and handleMultiple bind and run this statement once per
    // entity.
    this.__updateAdapterOfOfflinePackage = new EntityDeletionOrUpdateAdapter<OfflinePackage>(__db) {
      @Override
      public String createQuery() {
        // SET writes every column, id included. Because the same getId() value is bound at 1 and
        // at 40, a row's id never changes through this statement, and an entity whose id matches
        // no row changes nothing and raises no error.
        return "UPDATE OR ABORT `offlinePackage` SET `id` = ?,`name` = ?,`size` = ?,`url` = ?,`md5` = ?,`code` = ?,`bidirectional` = ?,`rootDirectory` = ?,`settings` = ?,`source_id` = ?,`source_langCn` = ?,`source_langCode` = ?,`source_fromTo` = ?,`source_voiceLangCode` = ?,`source_langLocal` = ?,`source_pinyin` = ?,`source_emoji` = ?,`source_tip` = ?,`source_shortTip` = ?,`source_pressTip` = ?,`source_pinyinIndex` = ?,`source_commonUsage` = ?,`source_sort` = ?,`source_earphoneCaseCode` = ?,`targetLang_id` = ?,`targetLang_langCn` = ?,`targetLang_langCode` = ?,`targetLang_fromTo` = ?,`targetLang_voiceLangCode` = ?,`targetLang_langLocal` = ?,`targetLang_pinyin` = ?,`targetLang_emoji` = ?,`targetLang_tip` = ?,`targetLang_shortTip` = ?,`targetLang_pressTip` = ?,`targetLang_pinyinIndex` = ?,`targetLang_commonUsage` = ?,`targetLang_sort` = ?,`targetLang_earphoneCaseCode` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OfflinePackage value) {
        // Positions 1 to 39 must stay identical to the insertion bind above; if they drift apart,
        // only updates would write values into the wrong columns, which makes the mismatch easy to
        // miss.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getSize());
        if (value.getUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUrl());
        }
        if (value.getMd5() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMd5());
        }
        stmt.bindLong(6, value.getCode());
        stmt.bindLong(7, value.getBidirectional());
        if (value.getRootDirectory() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getRootDirectory());
        }
        // Same converter call as on insert, so an updated row stores settings in the same string
        // form a fresh insert would.
        final String _tmp;
        _tmp = __offlineConverters.OfflinePackageToString(value.getSettings());
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp);
        }
        // The embedded source language again spans 10 to 24. Every column is set to NULL when the
        // language is absent, so updating a package with a null source language clears all source
        // fields stored before.
        final OfflineLanguage _tmpMSourceLang = value.getMSourceLang();
        if (_tmpMSourceLang != null) {
          if (_tmpMSourceLang.getId() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpMSourceLang.getId());
          }
          if (_tmpMSourceLang.getLangCn() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpMSourceLang.getLangCn());
          }
          if (_tmpMSourceLang.getLangCode() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, _tmpMSourceLang.getLangCode());
          }
          stmt.bindLong(13, _tmpMSourceLang.getFromTo());
          if (_tmpMSourceLang.getVoiceLangCode() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _tmpMSourceLang.getVoiceLangCode());
          }
          if (_tmpMSourceLang.getLangLocal() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpMSourceLang.getLangLocal());
          }
          if (_tmpMSourceLang.getPinyin() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmpMSourceLang.getPinyin());
          }
          if (_tmpMSourceLang.getEmoji() == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpMSourceLang.getEmoji());
          }
          if (_tmpMSourceLang.getTip() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpMSourceLang.getTip());
          }
          if (_tmpMSourceLang.getShortTip() == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmpMSourceLang.getShortTip());
          }
          if (_tmpMSourceLang.getPressTip() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpMSourceLang.getPressTip());
          }
          if (_tmpMSourceLang.getPinyinIndex() == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, _tmpMSourceLang.getPinyinIndex());
          }
          stmt.bindLong(22, _tmpMSourceLang.getCommonUsage());
          stmt.bindLong(23, _tmpMSourceLang.getSort());
          stmt.bindLong(24, _tmpMSourceLang.getEarphoneCaseCode());
        } else {
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
        }
        // The target language spans 25 to 39. A null target clears all 15 of those columns on the
        // stored row, just as a null source clears its own group.
        final OfflineLanguage _tmpMTargetLang = value.getMTargetLang();
        if (_tmpMTargetLang != null) {
          if (_tmpMTargetLang.getId() == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindString(25, _tmpMTargetLang.getId());
          }
          if (_tmpMTargetLang.getLangCn() == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindString(26, _tmpMTargetLang.getLangCn());
          }
          if (_tmpMTargetLang.getLangCode() == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindString(27, _tmpMTargetLang.getLangCode());
          }
          stmt.bindLong(28, _tmpMTargetLang.getFromTo());
          if (_tmpMTargetLang.getVoiceLangCode() == null) {
            stmt.bindNull(29);
          } else {
            stmt.bindString(29, _tmpMTargetLang.getVoiceLangCode());
          }
          if (_tmpMTargetLang.getLangLocal() == null) {
            stmt.bindNull(30);
          } else {
            stmt.bindString(30, _tmpMTargetLang.getLangLocal());
          }
          if (_tmpMTargetLang.getPinyin() == null) {
            stmt.bindNull(31);
          } else {
            stmt.bindString(31, _tmpMTargetLang.getPinyin());
          }
          if (_tmpMTargetLang.getEmoji() == null) {
            stmt.bindNull(32);
          } else {
            stmt.bindString(32, _tmpMTargetLang.getEmoji());
          }
          if (_tmpMTargetLang.getTip() == null) {
            stmt.bindNull(33);
          } else {
            stmt.bindString(33, _tmpMTargetLang.getTip());
          }
          if (_tmpMTargetLang.getShortTip() == null) {
            stmt.bindNull(34);
          } else {
            stmt.bindString(34, _tmpMTargetLang.getShortTip());
          }
          if (_tmpMTargetLang.getPressTip() == null) {
            stmt.bindNull(35);
          } else {
            stmt.bindString(35, _tmpMTargetLang.getPressTip());
          }
          if (_tmpMTargetLang.getPinyinIndex() == null) {
            stmt.bindNull(36);
          } else {
            stmt.bindString(36, _tmpMTargetLang.getPinyinIndex());
          }
          stmt.bindLong(37, _tmpMTargetLang.getCommonUsage());
          stmt.bindLong(38, _tmpMTargetLang.getSort());
          stmt.bindLong(39, _tmpMTargetLang.getEarphoneCaseCode());
        } else {
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
          stmt.bindNull(32);
          stmt.bindNull(33);
          stmt.bindNull(34);
          stmt.bindNull(35);
          stmt.bindNull(36);
          stmt.bindNull(37);
          stmt.bindNull(38);
          stmt.bindNull(39);
        }
        // Position 40 feeds WHERE id = ?. A null id binds NULL, and since id = NULL is never true
        // in SQL, such an entity updates no row.
        if (value.getId() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getId());
        }
      }
    };
    // Table-wide delete with no WHERE clause and no parameters, so nothing is bound before it
    // runs.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM offlinePackage";
        return _query;
      }
    };
    // Single-parameter delete. The statement object is shared between calls, so position 1 must be
    // bound every time before it runs, which deleteById does.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM offlinePackage WHERE id = ?";
        return _query;
      }
    };
  }

  // Converter for the settings column, created along with the DAO; both adapters and all three
  // readers use this one instance.
  private final OfflineConverters __offlineConverters = new OfflineConverters();

  // Returns an empty list: no converter classes are required from the database, because the one
  // this DAO uses is built in place by the field above.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Inserts all given packages in one transaction. If any insert aborts on a conflict, the
  // exception skips setTransactionSuccessful and endTransaction rolls back the rows already
  // inserted in this call. An empty array opens and commits a transaction that writes nothing.
  @Override
  public void insert(final OfflinePackage... offlinePackage) {
    // Fails fast if this thread is inside a suspending transaction, before any blocking
    // transaction is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds and runs each entity in turn against the one insert statement held by the adapter.
      __insertionAdapterOfOfflinePackage.insert(offlinePackage);
      // Marks the transaction for commit; reached only when every insert in the array succeeded.
      __db.setTransactionSuccessful();
    } finally {
      // Commits if marked and rolls back otherwise; the finally block makes this run on success
      // and on exceptions alike.
      __db.endTransaction();
    }
  }

  // Updates each package by id inside a single transaction. The count of changed rows is
  // discarded, so packages that are not in the table are passed over silently, while a failure on
  // any package undoes the updates to the others.
  @Override
  public void update(final OfflinePackage... offlinePackage) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the update statement once per package, rebinding all 40 positions each time.
      __updateAdapterOfOfflinePackage.handleMultiple(offlinePackage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Single-entity form of the update above, wrapped in its own transaction with the same commit
  // and rollback handling.
  @Override
  public void update(final OfflinePackage offlinePackage) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds and runs the update for this one package; the changed-row count it returns is
      // ignored.
      __updateAdapterOfOfflinePackage.handle(offlinePackage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes every row of the table in one transaction; the count of deleted rows from
  // executeUpdateDelete is discarded.
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released after it ends, in the
    // finally block, so it goes back to the shared slot even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release must follow endTransaction on every path; without it the shared statement would
      // stay locked, and later calls would each compile a new statement.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Deletes the row whose id equals pkid. A null pkid binds NULL, and because id = NULL is never
  // true in SQL, nothing is deleted; an unknown id also deletes nothing and raises no error.
  @Override
  public void deleteById(final String pkid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    if (pkid == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, pkid);
    }
    // Binding happens before the transaction opens; only running the statement happens inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends so the next deleteById can reuse the compiled
      // statement.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  // Reads the whole table on the calling thread and returns a new list. Rows come in whatever
  // order SQLite gives, since the query has no ORDER BY, and an empty table yields an empty list,
  // never null.
  @Override
  public List<OfflinePackage> loadAll() {
    final String _sql = "SELECT * FROM offlinePackage";
    // Pooled query object with zero arguments; it goes back to the pool in the finally block after
    // the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Rejects calls made from inside a suspending transaction on this thread before the query
    // runs.
    __db.assertNotSuspendingTransaction();
    // Runs the query directly, without copying the cursor and without a cancellation signal; the
    // cursor is closed in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the row loop. A column missing from
      // the result makes getColumnIndexOrThrow throw, so renaming a column means changing these
      // strings as well as the write SQL.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfBidirectional = CursorUtil.getColumnIndexOrThrow(_cursor, "bidirectional");
      final int _cursorIndexOfRootDirectory = CursorUtil.getColumnIndexOrThrow(_cursor, "rootDirectory");
      final int _cursorIndexOfSettings = CursorUtil.getColumnIndexOrThrow(_cursor, "settings");
      final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "source_id");
      final int _cursorIndexOfSourceLangCn = CursorUtil.getColumnIndexOrThrow(_cursor, "source_langCn");
      final int _cursorIndexOfSourceLangCode = CursorUtil.getColumnIndexOrThrow(_cursor, "source_langCode");
      final int _cursorIndexOfSourceFromTo = CursorUtil.getColumnIndexOrThrow(_cursor, "source_fromTo");
      final int _cursorIndexOfSourceVoiceLangCode = CursorUtil.getColumnIndexOrThrow(_cursor, "source_voiceLangCode");
      final int _cursorIndexOfSourceLangLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "source_langLocal");
      final int _cursorIndexOfSourcePinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "source_pinyin");
      final int _cursorIndexOfSourceEmoji = CursorUtil.getColumnIndexOrThrow(_cursor, "source_emoji");
      final int _cursorIndexOfSourceTip = CursorUtil.getColumnIndexOrThrow(_cursor, "source_tip");
      final int _cursorIndexOfSourceShortTip = CursorUtil.getColumnIndexOrThrow(_cursor, "source_shortTip");
      final int _cursorIndexOfSourcePressTip = CursorUtil.getColumnIndexOrThrow(_cursor, "source_pressTip");
      final int _cursorIndexOfSourcePinyinIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "source_pinyinIndex");
      final int _cursorIndexOfSourceCommonUsage = CursorUtil.getColumnIndexOrThrow(_cursor, "source_commonUsage");
      final int _cursorIndexOfSourceSort = CursorUtil.getColumnIndexOrThrow(_cursor, "source_sort");
      final int _cursorIndexOfSourceEarphoneCaseCode = CursorUtil.getColumnIndexOrThrow(_cursor, "source_earphoneCaseCode");
      final int _cursorIndexOfTargetLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetLang_id");
      final int _cursorIndexOfTargetLangLangCn = CursorUtil.getColumnIndexOrThrow(_cursor, "targetLang_langCn");
      final int _cursorIndexOfTargetLangLangCode = CursorUtil.getColumnIndexOrThrow(_cursor, "targetLang_langCode");
      final int _cursorIndexOfTargetLangFromTo = CursorUtil.getColumnIndexOrThrow(_cursor, "targetLang_fromTo");
      final int _cursorIndexOfTargetLangVoiceLangCode = CursorUtil.getColumnIndexOrThrow(_cursor, "targetLang_voiceLangCode");
      final int _cursorIndexOfTargetLangLangLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "targetLang_langLocal");
      final int _cursorIndexOfTargetLangPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "targetLang_pinyin");
      final int _cursorIndexOfTargetLangEmoji = CursorUtil.getColumnIndexOrThrow(_cursor, "targetLang_emoji");
      final int _cursorIndexOfTargetLangTip = CursorUtil.getColumnIndexOrThrow(_cursor, "targetLang_tip");
      final int _cursorIndexOfTargetLangShortTip = CursorUtil.getColumnIndexOrThrow(_cursor, "targetLang_shortTip");
      final int _cursorIndexOfTargetLangPressTip = CursorUtil.getColumnIndexOrThrow(_cursor, "targetLang_pressTip");
      final int _cursorIndexOfTargetLangPinyinIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "targetLang_pinyinIndex");
      final int _cursorIndexOfTargetLangCommonUsage = CursorUtil.getColumnIndexOrThrow(_cursor, "targetLang_commonUsage");
      final int _cursorIndexOfTargetLangSort = CursorUtil.getColumnIndexOrThrow(_cursor, "targetLang_sort");
      final int _cursorIndexOfTargetLangEarphoneCaseCode = CursorUtil.getColumnIndexOrThrow(_cursor, "targetLang_earphoneCaseCode");
      // Capacity is set to the row count, so the list does not need to grow while it is filled.
      final List<OfflinePackage> _result = new ArrayList<OfflinePackage>(_cursor.getCount());
      // Each pass maps one row. Every String column is checked with isNull before reading, while
      // numeric columns are read directly.
      while (_cursor.moveToNext()) {
        final OfflinePackage _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final long _tmpSize;
        // size is read as a long without a null test, matching the unconditional bindLong on
        // write.
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final String _tmpMd5;
        if (_cursor.isNull(_cursorIndexOfMd5)) {
          _tmpMd5 = null;
        } else {
          _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
        }
        // Source language slot; it stays null unless at least one of its columns holds a value.
        final OfflineLanguage _tmpMSourceLang;
        // Rebuilds the source language only if at least one of its 15 columns is non-null. A
        // present language always writes fromTo, commonUsage, sort and earphoneCaseCode, so a row
        // this DAO wrote with a source language never takes the null branch, and one written with
        // a null source language always does.
        if (_cursor.isNull(_cursorIndexOfSourceId) && _cursor.isNull(_cursorIndexOfSourceLangCn) && _cursor.isNull(_cursorIndexOfSourceLangCode) && _cursor.isNull(_cursorIndexOfSourceFromTo) && _cursor.isNull(_cursorIndexOfSourceVoiceLangCode) && _cursor.isNull(_cursorIndexOfSourceLangLocal) && _cursor.isNull(_cursorIndexOfSourcePinyin) && _cursor.isNull(_cursorIndexOfSourceEmoji) && _cursor.isNull(_cursorIndexOfSourceTip) && _cursor.isNull(_cursorIndexOfSourceShortTip) && _cursor.isNull(_cursorIndexOfSourcePressTip) && _cursor.isNull(_cursorIndexOfSourcePinyinIndex) && _cursor.isNull(_cursorIndexOfSourceCommonUsage) && _cursor.isNull(_cursorIndexOfSourceSort) && _cursor.isNull(_cursorIndexOfSourceEarphoneCaseCode)) {
          _tmpMSourceLang = null;
        } else {
          final String _tmpId_1;
          if (_cursor.isNull(_cursorIndexOfSourceId)) {
            _tmpId_1 = null;
          } else {
            _tmpId_1 = _cursor.getString(_cursorIndexOfSourceId);
          }
          final String _tmpLangCn;
          if (_cursor.isNull(_cursorIndexOfSourceLangCn)) {
            _tmpLangCn = null;
          } else {
            _tmpLangCn = _cursor.getString(_cursorIndexOfSourceLangCn);
          }
          final String _tmpLangCode;
          if (_cursor.isNull(_cursorIndexOfSourceLangCode)) {
            _tmpLangCode = null;
          } else {
            _tmpLangCode = _cursor.getString(_cursorIndexOfSourceLangCode);
          }
          final int _tmpFromTo;
          // This branch is reached only when some source column is non-null; for rows this DAO
          // wrote, that means the language was present, so fromTo was stored as a number and
          // getInt reads it back.
          _tmpFromTo = _cursor.getInt(_cursorIndexOfSourceFromTo);
          final String _tmpVoiceLangCode;
          if (_cursor.isNull(_cursorIndexOfSourceVoiceLangCode)) {
            _tmpVoiceLangCode = null;
          } else {
            _tmpVoiceLangCode = _cursor.getString(_cursorIndexOfSourceVoiceLangCode);
          }
          // The constructor takes id, langCn, langCode, fromTo and voiceLangCode; the other ten
          // fields are set through setters after construction, so the object has to exist before
          // the setter calls below.
          _tmpMSourceLang = new OfflineLanguage(_tmpId_1,_tmpLangCn,_tmpLangCode,_tmpFromTo,_tmpVoiceLangCode);
          final String _tmpLangLocal;
          if (_cursor.isNull(_cursorIndexOfSourceLangLocal)) {
            _tmpLangLocal = null;
          } else {
            _tmpLangLocal = _cursor.getString(_cursorIndexOfSourceLangLocal);
          }
          // langLocal, like each string set below, stays null when its column is NULL, so a
          // language rebuilt from a row keeps its missing fields missing.
          _tmpMSourceLang.setLangLocal(_tmpLangLocal);
          final String _tmpPinyin;
          if (_cursor.isNull(_cursorIndexOfSourcePinyin)) {
            _tmpPinyin = null;
          } else {
            _tmpPinyin = _cursor.getString(_cursorIndexOfSourcePinyin);
          }
          _tmpMSourceLang.setPinyin(_tmpPinyin);
          final String _tmpEmoji;
          if (_cursor.isNull(_cursorIndexOfSourceEmoji)) {
            _tmpEmoji = null;
          } else {
            _tmpEmoji = _cursor.getString(_cursorIndexOfSourceEmoji);
          }
          _tmpMSourceLang.setEmoji(_tmpEmoji);
          final String _tmpTip;
          if (_cursor.isNull(_cursorIndexOfSourceTip)) {
            _tmpTip = null;
          } else {
            _tmpTip = _cursor.getString(_cursorIndexOfSourceTip);
          }
          _tmpMSourceLang.setTip(_tmpTip);
          final String _tmpShortTip;
          if (_cursor.isNull(_cursorIndexOfSourceShortTip)) {
            _tmpShortTip = null;
          } else {
            _tmpShortTip = _cursor.getString(_cursorIndexOfSourceShortTip);
          }
          _tmpMSourceLang.setShortTip(_tmpShortTip);
          final String _tmpPressTip;
          if (_cursor.isNull(_cursorIndexOfSourcePressTip)) {
            _tmpPressTip = null;
          } else {
            _tmpPressTip = _cursor.getString(_cursorIndexOfSourcePressTip);
          }
          _tmpMSourceLang.setPressTip(_tmpPressTip);
          final String _tmpPinyinIndex;
          if (_cursor.isNull(_cursorIndexOfSourcePinyinIndex)) {
            _tmpPinyinIndex = null;
          } else {
            _tmpPinyinIndex = _cursor.getString(_cursorIndexOfSourcePinyinIndex);
          }
          _tmpMSourceLang.setPinyinIndex(_tmpPinyinIndex);
          final int _tmpCommonUsage;
          // commonUsage, sort and earphoneCaseCode follow the same pattern as fromTo: read with
          // getInt and no null test, since a present language always stored them.
          _tmpCommonUsage = _cursor.getInt(_cursorIndexOfSourceCommonUsage);
          _tmpMSourceLang.setCommonUsage(_tmpCommonUsage);
          final int _tmpSort;
          _tmpSort = _cursor.getInt(_cursorIndexOfSourceSort);
          _tmpMSourceLang.setSort(_tmpSort);
          final int _tmpEarphoneCaseCode;
          _tmpEarphoneCaseCode = _cursor.getInt(_cursorIndexOfSourceEarphoneCaseCode);
          _tmpMSourceLang.setEarphoneCaseCode(_tmpEarphoneCaseCode);
        }
        // Target language slot, decided independently of the source result, so a package can come
        // back with either language, both, or neither.
        final OfflineLanguage _tmpMTargetLang;
        // Same all-null rule as for the source, applied to the 15 targetLang_ columns.
        if (_cursor.isNull(_cursorIndexOfTargetLangId) && _cursor.isNull(_cursorIndexOfTargetLangLangCn) && _cursor.isNull(_cursorIndexOfTargetLangLangCode) && _cursor.isNull(_cursorIndexOfTargetLangFromTo) && _cursor.isNull(_cursorIndexOfTargetLangVoiceLangCode) && _cursor.isNull(_cursorIndexOfTargetLangLangLocal) && _cursor.isNull(_cursorIndexOfTargetLangPinyin) && _cursor.isNull(_cursorIndexOfTargetLangEmoji) && _cursor.isNull(_cursorIndexOfTargetLangTip) && _cursor.isNull(_cursorIndexOfTargetLangShortTip) && _cursor.isNull(_cursorIndexOfTargetLangPressTip) && _cursor.isNull(_cursorIndexOfTargetLangPinyinIndex) && _cursor.isNull(_cursorIndexOfTargetLangCommonUsage) && _cursor.isNull(_cursorIndexOfTargetLangSort) && _cursor.isNull(_cursorIndexOfTargetLangEarphoneCaseCode)) {
          _tmpMTargetLang = null;
        } else {
          final String _tmpId_2;
          if (_cursor.isNull(_cursorIndexOfTargetLangId)) {
            _tmpId_2 = null;
          } else {
            _tmpId_2 = _cursor.getString(_cursorIndexOfTargetLangId);
          }
          final String _tmpLangCn_1;
          if (_cursor.isNull(_cursorIndexOfTargetLangLangCn)) {
            _tmpLangCn_1 = null;
          } else {
            _tmpLangCn_1 = _cursor.getString(_cursorIndexOfTargetLangLangCn);
          }
          final String _tmpLangCode_1;
          if (_cursor.isNull(_cursorIndexOfTargetLangLangCode)) {
            _tmpLangCode_1 = null;
          } else {
            _tmpLangCode_1 = _cursor.getString(_cursorIndexOfTargetLangLangCode);
          }
          final int _tmpFromTo_1;
          _tmpFromTo_1 = _cursor.getInt(_cursorIndexOfTargetLangFromTo);
          final String _tmpVoiceLangCode_1;
          if (_cursor.isNull(_cursorIndexOfTargetLangVoiceLangCode)) {
            _tmpVoiceLangCode_1 = null;
          } else {
            _tmpVoiceLangCode_1 = _cursor.getString(_cursorIndexOfTargetLangVoiceLangCode);
          }
          // Same five-argument constructor as the source language, then setters for the remaining
          // fields, all reading the targetLang_ column indexes.
          _tmpMTargetLang = new OfflineLanguage(_tmpId_2,_tmpLangCn_1,_tmpLangCode_1,_tmpFromTo_1,_tmpVoiceLangCode_1);
          final String _tmpLangLocal_1;
          if (_cursor.isNull(_cursorIndexOfTargetLangLangLocal)) {
            _tmpLangLocal_1 = null;
          } else {
            _tmpLangLocal_1 = _cursor.getString(_cursorIndexOfTargetLangLangLocal);
          }
          _tmpMTargetLang.setLangLocal(_tmpLangLocal_1);
          final String _tmpPinyin_1;
          if (_cursor.isNull(_cursorIndexOfTargetLangPinyin)) {
            _tmpPinyin_1 = null;
          } else {
            _tmpPinyin_1 = _cursor.getString(_cursorIndexOfTargetLangPinyin);
          }
          _tmpMTargetLang.setPinyin(_tmpPinyin_1);
          final String _tmpEmoji_1;
          if (_cursor.isNull(_cursorIndexOfTargetLangEmoji)) {
            _tmpEmoji_1 = null;
          } else {
            _tmpEmoji_1 = _cursor.getString(_cursorIndexOfTargetLangEmoji);
          }
          _tmpMTargetLang.setEmoji(_tmpEmoji_1);
          final String _tmpTip_1;
          if (_cursor.isNull(_cursorIndexOfTargetLangTip)) {
            _tmpTip_1 = null;
          } else {
            _tmpTip_1 = _cursor.getString(_cursorIndexOfTargetLangTip);
          }
          _tmpMTargetLang.setTip(_tmpTip_1);
          final String _tmpShortTip_1;
          if (_cursor.isNull(_cursorIndexOfTargetLangShortTip)) {
            _tmpShortTip_1 = null;
          } else {
            _tmpShortTip_1 = _cursor.getString(_cursorIndexOfTargetLangShortTip);
          }
          _tmpMTargetLang.setShortTip(_tmpShortTip_1);
          final String _tmpPressTip_1;
          if (_cursor.isNull(_cursorIndexOfTargetLangPressTip)) {
            _tmpPressTip_1 = null;
          } else {
            _tmpPressTip_1 = _cursor.getString(_cursorIndexOfTargetLangPressTip);
          }
          _tmpMTargetLang.setPressTip(_tmpPressTip_1);
          final String _tmpPinyinIndex_1;
          if (_cursor.isNull(_cursorIndexOfTargetLangPinyinIndex)) {
            _tmpPinyinIndex_1 = null;
          } else {
            _tmpPinyinIndex_1 = _cursor.getString(_cursorIndexOfTargetLangPinyinIndex);
          }
          _tmpMTargetLang.setPinyinIndex(_tmpPinyinIndex_1);
          final int _tmpCommonUsage_1;
          _tmpCommonUsage_1 = _cursor.getInt(_cursorIndexOfTargetLangCommonUsage);
          _tmpMTargetLang.setCommonUsage(_tmpCommonUsage_1);
          final int _tmpSort_1;
          _tmpSort_1 = _cursor.getInt(_cursorIndexOfTargetLangSort);
          _tmpMTargetLang.setSort(_tmpSort_1);
          final int _tmpEarphoneCaseCode_1;
          _tmpEarphoneCaseCode_1 = _cursor.getInt(_cursorIndexOfTargetLangEarphoneCaseCode);
          _tmpMTargetLang.setEarphoneCaseCode(_tmpEarphoneCaseCode_1);
        }
        // The package constructor receives id, name, size, url, md5 and both languages; code,
        // bidirectional, rootDirectory and settings are applied through setters afterwards.
        _item = new OfflinePackage(_tmpId,_tmpName,_tmpSize,_tmpUrl,_tmpMd5,_tmpMSourceLang,_tmpMTargetLang);
        final int _tmpCode;
        // code and bidirectional are read as int and applied through setters; no null branch is
        // needed because the binders always store them.
        _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        final int _tmpBidirectional;
        _tmpBidirectional = _cursor.getInt(_cursorIndexOfBidirectional);
        _item.setBidirectional(_tmpBidirectional);
        final String _tmpRootDirectory;
        if (_cursor.isNull(_cursorIndexOfRootDirectory)) {
          _tmpRootDirectory = null;
        } else {
          _tmpRootDirectory = _cursor.getString(_cursorIndexOfRootDirectory);
        }
        _item.setRootDirectory(_tmpRootDirectory);
        // The settings string may be NULL in the table; it is read as null in that case and passed
        // on as is.
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfSettings)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfSettings);
        }
        // stringToOfflineState reverses the converter call used when writing, so the object type
        // set here is the one the converter produces, whatever it does with a null string.
        _item.setSettings(__offlineConverters.stringToOfflineState(_tmp_1));
        _result.add(_item);
      }
      // Returned only after all rows are mapped; the finally block still closes the cursor and
      // releases the query.
      return _result;
    } finally {
      // The cursor is closed before the query is released, both on success and on any exception
      // thrown while mapping.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns LiveData instead of a value: the query runs in the Callable below and runs again each
  // time the offlinePackage table is invalidated while the LiveData is observed. It emits null
  // when no row has the id, including when pkid is null, since id = NULL never matches.
  @Override
  public LiveData<OfflinePackage> getById(final String pkid) {
    final String _sql = "SELECT * FROM offlinePackage WHERE id = ?";
    // The statement is acquired and bound once here and reused by every rerun of call(); for that
    // reason it is released in finalize rather than after each query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (pkid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pkid);
    }
    // Watches only the offlinePackage table, and false means the query is not wrapped in a
    // transaction. Room runs the Callable off the calling thread, so this method makes no
    // transaction assertion itself.
    return __db.getInvalidationTracker().createLiveData(new String[]{"offlinePackage"}, false, new Callable<OfflinePackage>() {
      @Override
      public OfflinePackage call() throws Exception {
        // Each run opens a fresh cursor on the shared bound statement and closes it in finally,
        // leaving the statement ready for the next run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Same name-based column lookup as in loadAll, repeated on every run because each run
          // has a new cursor.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfBidirectional = CursorUtil.getColumnIndexOrThrow(_cursor, "bidirectional");
          final int _cursorIndexOfRootDirectory = CursorUtil.getColumnIndexOrThrow(_cursor, "rootDirectory");
          final int _cursorIndexOfSettings = CursorUtil.getColumnIndexOrThrow(_cursor, "settings");
          final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "source_id");
          final int _cursorIndexOfSourceLangCn = CursorUtil.getColumnIndexOrThrow(_cursor, "source_langCn");
          final int _cursorIndexOfSourceLangCode = CursorUtil.getColumnIndexOrThrow(_cursor, "source_langCode");
          final int _cursorIndexOfSourceFromTo = CursorUtil.getColumnIndexOrThrow(_cursor, "source_fromTo");
          final int _cursorIndexOfSourceVoiceLangCode = CursorUtil.getColumnIndexOrThrow(_cursor, "source_voiceLangCode");
          final int _cursorIndexOfSourceLangLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "source_langLocal");
          final int _cursorIndexOfSourcePinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "source_pinyin");
          final int _cursorIndexOfSourceEmoji = CursorUtil.getColumnIndexOrThrow(_cursor, "source_emoji");
          final int _cursorIndexOfSourceTip = CursorUtil.getColumnIndexOrThrow(_cursor, "source_tip");
          final int _cursorIndexOfSourceShortTip = CursorUtil.getColumnIndexOrThrow(_cursor, "source_shortTip");
          final int _cursorIndexOfSourcePressTip = CursorUtil.getColumnIndexOrThrow(_cursor, "source_pressTip");
          final int _cursorIndexOfSourcePinyinIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "source_pinyinIndex");
          final int _cursorIndexOfSourceCommonUsage = CursorUtil.getColumnIndexOrThrow(_cursor, "source_commonUsage");
          final int _cursorIndexOfSourceSort = CursorUtil.getColumnIndexOrThrow(_cursor, "source_sort");
          final int _cursorIndexOfSourceEarphoneCaseCode = CursorUtil.getColumnIndexOrThrow(_cursor, "source_earphoneCaseCode");
          final int _cursorIndexOfTargetLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetLang_id");
          final int _cursorIndexOfTargetLangLangCn = CursorUtil.getColumnIndexOrThrow(_cursor, "targetLang_langCn");
          final int _cursorIndexOfTargetLangLangCode = CursorUtil.getColumnIndexOrThrow(_cursor, "targetLang_langCode");
          final int _cursorIndexOfTargetLangFromTo = CursorUtil.getColumnIndexOrThrow(_cursor, "targetLang_fromTo");
          final int _cursorIndexOfTargetLangVoiceLangCode = CursorUtil.getColumnIndexOrThrow(_cursor, "targetLang_voiceLangCode");
          final int _cursorIndexOfTargetLangLangLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "targetLang_langLocal");
          final int _cursorIndexOfTargetLangPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "targetLang_pinyin");
          final int _cursorIndexOfTargetLangEmoji = CursorUtil.getColumnIndexOrThrow(_cursor, "targetLang_emoji");
          final int _cursorIndexOfTargetLangTip = CursorUtil.getColumnIndexOrThrow(_cursor, "targetLang_tip");
          final int _cursorIndexOfTargetLangShortTip = CursorUtil.getColumnIndexOrThrow(_cursor, "targetLang_shortTip");
          final int _cursorIndexOfTargetLangPressTip = CursorUtil.getColumnIndexOrThrow(_cursor, "targetLang_pressTip");
          final int _cursorIndexOfTargetLangPinyinIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "targetLang_pinyinIndex");
          final int _cursorIndexOfTargetLangCommonUsage = CursorUtil.getColumnIndexOrThrow(_cursor, "targetLang_commonUsage");
          final int _cursorIndexOfTargetLangSort = CursorUtil.getColumnIndexOrThrow(_cursor, "targetLang_sort");
          final int _cursorIndexOfTargetLangEarphoneCaseCode = CursorUtil.getColumnIndexOrThrow(_cursor, "targetLang_earphoneCaseCode");
          final OfflinePackage _result;
          // Only the first matching row is mapped; any further rows in the cursor are ignored.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final long _tmpSize;
            _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            final String _tmpMd5;
            if (_cursor.isNull(_cursorIndexOfMd5)) {
              _tmpMd5 = null;
            } else {
              _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
            }
            // The same all-null rule as in loadAll decides whether the source language comes back
            // as null.
            final OfflineLanguage _tmpMSourceLang;
            if (_cursor.isNull(_cursorIndexOfSourceId) && _cursor.isNull(_cursorIndexOfSourceLangCn) && _cursor.isNull(_cursorIndexOfSourceLangCode) && _cursor.isNull(_cursorIndexOfSourceFromTo) && _cursor.isNull(_cursorIndexOfSourceVoiceLangCode) && _cursor.isNull(_cursorIndexOfSourceLangLocal) && _cursor.isNull(_cursorIndexOfSourcePinyin) && _cursor.isNull(_cursorIndexOfSourceEmoji) && _cursor.isNull(_cursorIndexOfSourceTip) && _cursor.isNull(_cursorIndexOfSourceShortTip) && _cursor.isNull(_cursorIndexOfSourcePressTip) && _cursor.isNull(_cursorIndexOfSourcePinyinIndex) && _cursor.isNull(_cursorIndexOfSourceCommonUsage) && _cursor.isNull(_cursorIndexOfSourceSort) && _cursor.isNull(_cursorIndexOfSourceEarphoneCaseCode)) {
              _tmpMSourceLang = null;
            } else {
              final String _tmpId_1;
              if (_cursor.isNull(_cursorIndexOfSourceId)) {
                _tmpId_1 = null;
              } else {
                _tmpId_1 = _cursor.getString(_cursorIndexOfSourceId);
              }
              final String _tmpLangCn;
              if (_cursor.isNull(_cursorIndexOfSourceLangCn)) {
                _tmpLangCn = null;
              } else {
                _tmpLangCn = _cursor.getString(_cursorIndexOfSourceLangCn);
              }
              final String _tmpLangCode;
              if (_cursor.isNull(_cursorIndexOfSourceLangCode)) {
                _tmpLangCode = null;
              } else {
                _tmpLangCode = _cursor.getString(_cursorIndexOfSourceLangCode);
              }
              final int _tmpFromTo;
              _tmpFromTo = _cursor.getInt(_cursorIndexOfSourceFromTo);
              final String _tmpVoiceLangCode;
              if (_cursor.isNull(_cursorIndexOfSourceVoiceLangCode)) {
                _tmpVoiceLangCode = null;
              } else {
                _tmpVoiceLangCode = _cursor.getString(_cursorIndexOfSourceVoiceLangCode);
              }
              _tmpMSourceLang = new OfflineLanguage(_tmpId_1,_tmpLangCn,_tmpLangCode,_tmpFromTo,_tmpVoiceLangCode);
              final String _tmpLangLocal;
              if (_cursor.isNull(_cursorIndexOfSourceLangLocal)) {
                _tmpLangLocal = null;
              } else {
                _tmpLangLocal = _cursor.getString(_cursorIndexOfSourceLangLocal);
              }
              _tmpMSourceLang.setLangLocal(_tmpLangLocal);
              final String _tmpPinyin;
              if (_cursor.isNull(_cursorIndexOfSourcePinyin)) {
                _tmpPinyin = null;
              } else {
                _tmpPinyin = _cursor.getString(_cursorIndexOfSourcePinyin);
              }
              _tmpMSourceLang.setPinyin(_tmpPinyin);
              final String _tmpEmoji;
              if (_cursor.isNull(_cursorIndexOfSourceEmoji)) {
                _tmpEmoji = null;
              } else {
                _tmpEmoji = _cursor.getString(_cursorIndexOfSourceEmoji);
              }
              _tmpMSourceLang.setEmoji(_tmpEmoji);
              final String _tmpTip;
              if (_cursor.isNull(_cursorIndexOfSourceTip)) {
                _tmpTip = null;
              } else {
                _tmpTip = _cursor.getString(_cursorIndexOfSourceTip);
              }
              _tmpMSourceLang.setTip(_tmpTip);
              final String _tmpShortTip;
              if (_cursor.isNull(_cursorIndexOfSourceShortTip)) {
                _tmpShortTip = null;
              } else {
                _tmpShortTip = _cursor.getString(_cursorIndexOfSourceShortTip);
              }
              _tmpMSourceLang.setShortTip(_tmpShortTip);
              final String _tmpPressTip;
              if (_cursor.isNull(_cursorIndexOfSourcePressTip)) {
                _tmpPressTip = null;
              } else {
                _tmpPressTip = _cursor.getString(_cursorIndexOfSourcePressTip);
              }
              _tmpMSourceLang.setPressTip(_tmpPressTip);
              final String _tmpPinyinIndex;
              if (_cursor.isNull(_cursorIndexOfSourcePinyinIndex)) {
                _tmpPinyinIndex = null;
              } else {
                _tmpPinyinIndex = _cursor.getString(_cursorIndexOfSourcePinyinIndex);
              }
              _tmpMSourceLang.setPinyinIndex(_tmpPinyinIndex);
              final int _tmpCommonUsage;
              _tmpCommonUsage = _cursor.getInt(_cursorIndexOfSourceCommonUsage);
              _tmpMSourceLang.setCommonUsage(_tmpCommonUsage);
              final int _tmpSort;
              _tmpSort = _cursor.getInt(_cursorIndexOfSourceSort);
              _tmpMSourceLang.setSort(_tmpSort);
              final int _tmpEarphoneCaseCode;
              _tmpEarphoneCaseCode = _cursor.getInt(_cursorIndexOfSourceEarphoneCaseCode);
              _tmpMSourceLang.setEarphoneCaseCode(_tmpEarphoneCaseCode);
            }
            final OfflineLanguage _tmpMTargetLang;
            // The target language uses the same rule against the targetLang_ columns,
            // independently of the source.
            if (_cursor.isNull(_cursorIndexOfTargetLangId) && _cursor.isNull(_cursorIndexOfTargetLangLangCn) && _cursor.isNull(_cursorIndexOfTargetLangLangCode) && _cursor.isNull(_cursorIndexOfTargetLangFromTo) && _cursor.isNull(_cursorIndexOfTargetLangVoiceLangCode) && _cursor.isNull(_cursorIndexOfTargetLangLangLocal) && _cursor.isNull(_cursorIndexOfTargetLangPinyin) && _cursor.isNull(_cursorIndexOfTargetLangEmoji) && _cursor.isNull(_cursorIndexOfTargetLangTip) && _cursor.isNull(_cursorIndexOfTargetLangShortTip) && _cursor.isNull(_cursorIndexOfTargetLangPressTip) && _cursor.isNull(_cursorIndexOfTargetLangPinyinIndex) && _cursor.isNull(_cursorIndexOfTargetLangCommonUsage) && _cursor.isNull(_cursorIndexOfTargetLangSort) && _cursor.isNull(_cursorIndexOfTargetLangEarphoneCaseCode)) {
              _tmpMTargetLang = null;
            } else {
              final String _tmpId_2;
              if (_cursor.isNull(_cursorIndexOfTargetLangId)) {
                _tmpId_2 = null;
              } else {
                _tmpId_2 = _cursor.getString(_cursorIndexOfTargetLangId);
              }
              final String _tmpLangCn_1;
              if (_cursor.isNull(_cursorIndexOfTargetLangLangCn)) {
                _tmpLangCn_1 = null;
              } else {
                _tmpLangCn_1 = _cursor.getString(_cursorIndexOfTargetLangLangCn);
              }
              final String _tmpLangCode_1;
              if (_cursor.isNull(_cursorIndexOfTargetLangLangCode)) {
                _tmpLangCode_1 = null;
              } else {
                _tmpLangCode_1 = _cursor.getString(_cursorIndexOfTargetLangLangCode);
              }
              final int _tmpFromTo_1;
              _tmpFromTo_1 = _cursor.getInt(_cursorIndexOfTargetLangFromTo);
              final String _tmpVoiceLangCode_1;
              if (_cursor.isNull(_cursorIndexOfTargetLangVoiceLangCode)) {
                _tmpVoiceLangCode_1 = null;
              } else {
                _tmpVoiceLangCode_1 = _cursor.getString(_cursorIndexOfTargetLangVoiceLangCode);
              }
              _tmpMTargetLang = new OfflineLanguage(_tmpId_2,_tmpLangCn_1,_tmpLangCode_1,_tmpFromTo_1,_tmpVoiceLangCode_1);
              final String _tmpLangLocal_1;
              if (_cursor.isNull(_cursorIndexOfTargetLangLangLocal)) {
                _tmpLangLocal_1 = null;
              } else {
                _tmpLangLocal_1 = _cursor.getString(_cursorIndexOfTargetLangLangLocal);
              }
              _tmpMTargetLang.setLangLocal(_tmpLangLocal_1);
              final String _tmpPinyin_1;
              if (_cursor.isNull(_cursorIndexOfTargetLangPinyin)) {
                _tmpPinyin_1 = null;
              } else {
                _tmpPinyin_1 = _cursor.getString(_cursorIndexOfTargetLangPinyin);
              }
              _tmpMTargetLang.setPinyin(_tmpPinyin_1);
              final String _tmpEmoji_1;
              if (_cursor.isNull(_cursorIndexOfTargetLangEmoji)) {
                _tmpEmoji_1 = null;
              } else {
                _tmpEmoji_1 = _cursor.getString(_cursorIndexOfTargetLangEmoji);
              }
              _tmpMTargetLang.setEmoji(_tmpEmoji_1);
              final String _tmpTip_1;
              if (_cursor.isNull(_cursorIndexOfTargetLangTip)) {
                _tmpTip_1 = null;
              } else {
                _tmpTip_1 = _cursor.getString(_cursorIndexOfTargetLangTip);
              }
              _tmpMTargetLang.setTip(_tmpTip_1);
              final String _tmpShortTip_1;
              if (_cursor.isNull(_cursorIndexOfTargetLangShortTip)) {
                _tmpShortTip_1 = null;
              } else {
                _tmpShortTip_1 = _cursor.getString(_cursorIndexOfTargetLangShortTip);
              }
              _tmpMTargetLang.setShortTip(_tmpShortTip_1);
              final String _tmpPressTip_1;
              if (_cursor.isNull(_cursorIndexOfTargetLangPressTip)) {
                _tmpPressTip_1 = null;
              } else {
                _tmpPressTip_1 = _cursor.getString(_cursorIndexOfTargetLangPressTip);
              }
              _tmpMTargetLang.setPressTip(_tmpPressTip_1);
              final String _tmpPinyinIndex_1;
              if (_cursor.isNull(_cursorIndexOfTargetLangPinyinIndex)) {
                _tmpPinyinIndex_1 = null;
              } else {
                _tmpPinyinIndex_1 = _cursor.getString(_cursorIndexOfTargetLangPinyinIndex);
              }
              _tmpMTargetLang.setPinyinIndex(_tmpPinyinIndex_1);
              final int _tmpCommonUsage_1;
              _tmpCommonUsage_1 = _cursor.getInt(_cursorIndexOfTargetLangCommonUsage);
              _tmpMTargetLang.setCommonUsage(_tmpCommonUsage_1);
              final int _tmpSort_1;
              _tmpSort_1 = _cursor.getInt(_cursorIndexOfTargetLangSort);
              _tmpMTargetLang.setSort(_tmpSort_1);
              final int _tmpEarphoneCaseCode_1;
              _tmpEarphoneCaseCode_1 = _cursor.getInt(_cursorIndexOfTargetLangEarphoneCaseCode);
              _tmpMTargetLang.setEarphoneCaseCode(_tmpEarphoneCaseCode_1);
            }
            // Assembly mirrors loadAll: the constructor takes the core fields and both languages,
            // then setters apply code, bidirectional, rootDirectory and settings.
            _result = new OfflinePackage(_tmpId,_tmpName,_tmpSize,_tmpUrl,_tmpMd5,_tmpMSourceLang,_tmpMTargetLang);
            final int _tmpCode;
            _tmpCode = _cursor.getInt(_cursorIndexOfCode);
            _result.setCode(_tmpCode);
            final int _tmpBidirectional;
            _tmpBidirectional = _cursor.getInt(_cursorIndexOfBidirectional);
            _result.setBidirectional(_tmpBidirectional);
            final String _tmpRootDirectory;
            if (_cursor.isNull(_cursorIndexOfRootDirectory)) {
              _tmpRootDirectory = null;
            } else {
              _tmpRootDirectory = _cursor.getString(_cursorIndexOfRootDirectory);
            }
            _result.setRootDirectory(_tmpRootDirectory);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfSettings)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfSettings);
            }
            // Settings are decoded through the same converter instance as in every other read, so
            // all readers return the same object form.
            _result.setSettings(__offlineConverters.stringToOfflineState(_tmp_1));
          } else {
            // No matching row: the LiveData receives null rather than an exception.
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the statement has to stay usable for later reruns of
          // call().
          _cursor.close();
        }
      }

      // Runs when the Callable is garbage collected and returns the pooled statement; when that
      // happens depends on the collector, not on observers.
      @Override
      public void finalize() {
        // The last point where this statement is used; after release the pool can hand it to
        // another query.
        _statement.release();
      }
    });
  }

  // Synchronous counterpart of getById: same query and mapping, run once on the calling thread,
  // returning null when no row has pkid. A null pkid binds NULL and so always returns null.
  @Override
  public OfflinePackage loadDetailsById(final String pkid) {
    final String _sql = "SELECT * FROM offlinePackage WHERE id = ?";
    // Pooled single-argument query; it is released in finally after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (pkid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pkid);
    }
    // Checked after binding but before the query runs; the read itself runs outside any
    // transaction.
    __db.assertNotSuspendingTransaction();
    // Runs the query directly without copying the cursor or using a cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are found by name, as in the other readers; a missing column throws here
      // before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfBidirectional = CursorUtil.getColumnIndexOrThrow(_cursor, "bidirectional");
      final int _cursorIndexOfRootDirectory = CursorUtil.getColumnIndexOrThrow(_cursor, "rootDirectory");
      final int _cursorIndexOfSettings = CursorUtil.getColumnIndexOrThrow(_cursor, "settings");
      final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "source_id");
      final int _cursorIndexOfSourceLangCn = CursorUtil.getColumnIndexOrThrow(_cursor, "source_langCn");
      final int _cursorIndexOfSourceLangCode = CursorUtil.getColumnIndexOrThrow(_cursor, "source_langCode");
      final int _cursorIndexOfSourceFromTo = CursorUtil.getColumnIndexOrThrow(_cursor, "source_fromTo");
      final int _cursorIndexOfSourceVoiceLangCode = CursorUtil.getColumnIndexOrThrow(_cursor, "source_voiceLangCode");
      final int _cursorIndexOfSourceLangLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "source_langLocal");
      final int _cursorIndexOfSourcePinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "source_pinyin");
      final int _cursorIndexOfSourceEmoji = CursorUtil.getColumnIndexOrThrow(_cursor, "source_emoji");
      final int _cursorIndexOfSourceTip = CursorUtil.getColumnIndexOrThrow(_cursor, "source_tip");
      final int _cursorIndexOfSourceShortTip = CursorUtil.getColumnIndexOrThrow(_cursor, "source_shortTip");
      final int _cursorIndexOfSourcePressTip = CursorUtil.getColumnIndexOrThrow(_cursor, "source_pressTip");
      final int _cursorIndexOfSourcePinyinIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "source_pinyinIndex");
      final int _cursorIndexOfSourceCommonUsage = CursorUtil.getColumnIndexOrThrow(_cursor, "source_commonUsage");
      final int _cursorIndexOfSourceSort = CursorUtil.getColumnIndexOrThrow(_cursor, "source_sort");
      final int _cursorIndexOfSourceEarphoneCaseCode = CursorUtil.getColumnIndexOrThrow(_cursor, "source_earphoneCaseCode");
      final int _cursorIndexOfTargetLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetLang_id");
      final int _cursorIndexOfTargetLangLangCn = CursorUtil.getColumnIndexOrThrow(_cursor, "targetLang_langCn");
      final int _cursorIndexOfTargetLangLangCode = CursorUtil.getColumnIndexOrThrow(_cursor, "targetLang_langCode");
      final int _cursorIndexOfTargetLangFromTo = CursorUtil.getColumnIndexOrThrow(_cursor, "targetLang_fromTo");
      final int _cursorIndexOfTargetLangVoiceLangCode = CursorUtil.getColumnIndexOrThrow(_cursor, "targetLang_voiceLangCode");
      final int _cursorIndexOfTargetLangLangLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "targetLang_langLocal");
      final int _cursorIndexOfTargetLangPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "targetLang_pinyin");
      final int _cursorIndexOfTargetLangEmoji = CursorUtil.getColumnIndexOrThrow(_cursor, "targetLang_emoji");
      final int _cursorIndexOfTargetLangTip = CursorUtil.getColumnIndexOrThrow(_cursor, "targetLang_tip");
      final int _cursorIndexOfTargetLangShortTip = CursorUtil.getColumnIndexOrThrow(_cursor, "targetLang_shortTip");
      final int _cursorIndexOfTargetLangPressTip = CursorUtil.getColumnIndexOrThrow(_cursor, "targetLang_pressTip");
      final int _cursorIndexOfTargetLangPinyinIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "targetLang_pinyinIndex");
      final int _cursorIndexOfTargetLangCommonUsage = CursorUtil.getColumnIndexOrThrow(_cursor, "targetLang_commonUsage");
      final int _cursorIndexOfTargetLangSort = CursorUtil.getColumnIndexOrThrow(_cursor, "targetLang_sort");
      final int _cursorIndexOfTargetLangEarphoneCaseCode = CursorUtil.getColumnIndexOrThrow(_cursor, "targetLang_earphoneCaseCode");
      final OfflinePackage _result;
      // moveToFirst returns false on an empty result, which leads to the null return below;
      // otherwise only the first row is mapped.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final String _tmpMd5;
        if (_cursor.isNull(_cursorIndexOfMd5)) {
          _tmpMd5 = null;
        } else {
          _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
        }
        // The source language is rebuilt with the all-null rule shared by every reader; changing
        // it in one reader and not the others would make them disagree about the same row.
        final OfflineLanguage _tmpMSourceLang;
        if (_cursor.isNull(_cursorIndexOfSourceId) && _cursor.isNull(_cursorIndexOfSourceLangCn) && _cursor.isNull(_cursorIndexOfSourceLangCode) && _cursor.isNull(_cursorIndexOfSourceFromTo) && _cursor.isNull(_cursorIndexOfSourceVoiceLangCode) && _cursor.isNull(_cursorIndexOfSourceLangLocal) && _cursor.isNull(_cursorIndexOfSourcePinyin) && _cursor.isNull(_cursorIndexOfSourceEmoji) && _cursor.isNull(_cursorIndexOfSourceTip) && _cursor.isNull(_cursorIndexOfSourceShortTip) && _cursor.isNull(_cursorIndexOfSourcePressTip) && _cursor.isNull(_cursorIndexOfSourcePinyinIndex) && _cursor.isNull(_cursorIndexOfSourceCommonUsage) && _cursor.isNull(_cursorIndexOfSourceSort) && _cursor.isNull(_cursorIndexOfSourceEarphoneCaseCode)) {
          _tmpMSourceLang = null;
        } else {
          final String _tmpId_1;
          if (_cursor.isNull(_cursorIndexOfSourceId)) {
            _tmpId_1 = null;
          } else {
            _tmpId_1 = _cursor.getString(_cursorIndexOfSourceId);
          }
          final String _tmpLangCn;
          if (_cursor.isNull(_cursorIndexOfSourceLangCn)) {
            _tmpLangCn = null;
          } else {
            _tmpLangCn = _cursor.getString(_cursorIndexOfSourceLangCn);
          }
          final String _tmpLangCode;
          if (_cursor.isNull(_cursorIndexOfSourceLangCode)) {
            _tmpLangCode = null;
          } else {
            _tmpLangCode = _cursor.getString(_cursorIndexOfSourceLangCode);
          }
          final int _tmpFromTo;
          _tmpFromTo = _cursor.getInt(_cursorIndexOfSourceFromTo);
          final String _tmpVoiceLangCode;
          if (_cursor.isNull(_cursorIndexOfSourceVoiceLangCode)) {
            _tmpVoiceLangCode = null;
          } else {
            _tmpVoiceLangCode = _cursor.getString(_cursorIndexOfSourceVoiceLangCode);
          }
          _tmpMSourceLang = new OfflineLanguage(_tmpId_1,_tmpLangCn,_tmpLangCode,_tmpFromTo,_tmpVoiceLangCode);
          final String _tmpLangLocal;
          if (_cursor.isNull(_cursorIndexOfSourceLangLocal)) {
            _tmpLangLocal = null;
          } else {
            _tmpLangLocal = _cursor.getString(_cursorIndexOfSourceLangLocal);
          }
          _tmpMSourceLang.setLangLocal(_tmpLangLocal);
          final String _tmpPinyin;
          if (_cursor.isNull(_cursorIndexOfSourcePinyin)) {
            _tmpPinyin = null;
          } else {
            _tmpPinyin = _cursor.getString(_cursorIndexOfSourcePinyin);
          }
          _tmpMSourceLang.setPinyin(_tmpPinyin);
          final String _tmpEmoji;
          if (_cursor.isNull(_cursorIndexOfSourceEmoji)) {
            _tmpEmoji = null;
          } else {
            _tmpEmoji = _cursor.getString(_cursorIndexOfSourceEmoji);
          }
          _tmpMSourceLang.setEmoji(_tmpEmoji);
          final String _tmpTip;
          if (_cursor.isNull(_cursorIndexOfSourceTip)) {
            _tmpTip = null;
          } else {
            _tmpTip = _cursor.getString(_cursorIndexOfSourceTip);
          }
          _tmpMSourceLang.setTip(_tmpTip);
          final String _tmpShortTip;
          if (_cursor.isNull(_cursorIndexOfSourceShortTip)) {
            _tmpShortTip = null;
          } else {
            _tmpShortTip = _cursor.getString(_cursorIndexOfSourceShortTip);
          }
          _tmpMSourceLang.setShortTip(_tmpShortTip);
          final String _tmpPressTip;
          if (_cursor.isNull(_cursorIndexOfSourcePressTip)) {
            _tmpPressTip = null;
          } else {
            _tmpPressTip = _cursor.getString(_cursorIndexOfSourcePressTip);
          }
          _tmpMSourceLang.setPressTip(_tmpPressTip);
          final String _tmpPinyinIndex;
          if (_cursor.isNull(_cursorIndexOfSourcePinyinIndex)) {
            _tmpPinyinIndex = null;
          } else {
            _tmpPinyinIndex = _cursor.getString(_cursorIndexOfSourcePinyinIndex);
          }
          _tmpMSourceLang.setPinyinIndex(_tmpPinyinIndex);
          final int _tmpCommonUsage;
          _tmpCommonUsage = _cursor.getInt(_cursorIndexOfSourceCommonUsage);
          _tmpMSourceLang.setCommonUsage(_tmpCommonUsage);
          final int _tmpSort;
          _tmpSort = _cursor.getInt(_cursorIndexOfSourceSort);
          _tmpMSourceLang.setSort(_tmpSort);
          final int _tmpEarphoneCaseCode;
          _tmpEarphoneCaseCode = _cursor.getInt(_cursorIndexOfSourceEarphoneCaseCode);
          _tmpMSourceLang.setEarphoneCaseCode(_tmpEarphoneCaseCode);
        }
        final OfflineLanguage _tmpMTargetLang;
        // The target language follows the same rule against the targetLang_ columns.
        if (_cursor.isNull(_cursorIndexOfTargetLangId) && _cursor.isNull(_cursorIndexOfTargetLangLangCn) && _cursor.isNull(_cursorIndexOfTargetLangLangCode) && _cursor.isNull(_cursorIndexOfTargetLangFromTo) && _cursor.isNull(_cursorIndexOfTargetLangVoiceLangCode) && _cursor.isNull(_cursorIndexOfTargetLangLangLocal) && _cursor.isNull(_cursorIndexOfTargetLangPinyin) && _cursor.isNull(_cursorIndexOfTargetLangEmoji) && _cursor.isNull(_cursorIndexOfTargetLangTip) && _cursor.isNull(_cursorIndexOfTargetLangShortTip) && _cursor.isNull(_cursorIndexOfTargetLangPressTip) && _cursor.isNull(_cursorIndexOfTargetLangPinyinIndex) && _cursor.isNull(_cursorIndexOfTargetLangCommonUsage) && _cursor.isNull(_cursorIndexOfTargetLangSort) && _cursor.isNull(_cursorIndexOfTargetLangEarphoneCaseCode)) {
          _tmpMTargetLang = null;
        } else {
          final String _tmpId_2;
          if (_cursor.isNull(_cursorIndexOfTargetLangId)) {
            _tmpId_2 = null;
          } else {
            _tmpId_2 = _cursor.getString(_cursorIndexOfTargetLangId);
          }
          final String _tmpLangCn_1;
          if (_cursor.isNull(_cursorIndexOfTargetLangLangCn)) {
            _tmpLangCn_1 = null;
          } else {
            _tmpLangCn_1 = _cursor.getString(_cursorIndexOfTargetLangLangCn);
          }
          final String _tmpLangCode_1;
          if (_cursor.isNull(_cursorIndexOfTargetLangLangCode)) {
            _tmpLangCode_1 = null;
          } else {
            _tmpLangCode_1 = _cursor.getString(_cursorIndexOfTargetLangLangCode);
          }
          final int _tmpFromTo_1;
          _tmpFromTo_1 = _cursor.getInt(_cursorIndexOfTargetLangFromTo);
          final String _tmpVoiceLangCode_1;
          if (_cursor.isNull(_cursorIndexOfTargetLangVoiceLangCode)) {
            _tmpVoiceLangCode_1 = null;
          } else {
            _tmpVoiceLangCode_1 = _cursor.getString(_cursorIndexOfTargetLangVoiceLangCode);
          }
          _tmpMTargetLang = new OfflineLanguage(_tmpId_2,_tmpLangCn_1,_tmpLangCode_1,_tmpFromTo_1,_tmpVoiceLangCode_1);
          final String _tmpLangLocal_1;
          if (_cursor.isNull(_cursorIndexOfTargetLangLangLocal)) {
            _tmpLangLocal_1 = null;
          } else {
            _tmpLangLocal_1 = _cursor.getString(_cursorIndexOfTargetLangLangLocal);
          }
          _tmpMTargetLang.setLangLocal(_tmpLangLocal_1);
          final String _tmpPinyin_1;
          if (_cursor.isNull(_cursorIndexOfTargetLangPinyin)) {
            _tmpPinyin_1 = null;
          } else {
            _tmpPinyin_1 = _cursor.getString(_cursorIndexOfTargetLangPinyin);
          }
          _tmpMTargetLang.setPinyin(_tmpPinyin_1);
          final String _tmpEmoji_1;
          if (_cursor.isNull(_cursorIndexOfTargetLangEmoji)) {
            _tmpEmoji_1 = null;
          } else {
            _tmpEmoji_1 = _cursor.getString(_cursorIndexOfTargetLangEmoji);
          }
          _tmpMTargetLang.setEmoji(_tmpEmoji_1);
          final String _tmpTip_1;
          if (_cursor.isNull(_cursorIndexOfTargetLangTip)) {
            _tmpTip_1 = null;
          } else {
            _tmpTip_1 = _cursor.getString(_cursorIndexOfTargetLangTip);
          }
          _tmpMTargetLang.setTip(_tmpTip_1);
          final String _tmpShortTip_1;
          if (_cursor.isNull(_cursorIndexOfTargetLangShortTip)) {
            _tmpShortTip_1 = null;
          } else {
            _tmpShortTip_1 = _cursor.getString(_cursorIndexOfTargetLangShortTip);
          }
          _tmpMTargetLang.setShortTip(_tmpShortTip_1);
          final String _tmpPressTip_1;
          if (_cursor.isNull(_cursorIndexOfTargetLangPressTip)) {
            _tmpPressTip_1 = null;
          } else {
            _tmpPressTip_1 = _cursor.getString(_cursorIndexOfTargetLangPressTip);
          }
          _tmpMTargetLang.setPressTip(_tmpPressTip_1);
          final String _tmpPinyinIndex_1;
          if (_cursor.isNull(_cursorIndexOfTargetLangPinyinIndex)) {
            _tmpPinyinIndex_1 = null;
          } else {
            _tmpPinyinIndex_1 = _cursor.getString(_cursorIndexOfTargetLangPinyinIndex);
          }
          _tmpMTargetLang.setPinyinIndex(_tmpPinyinIndex_1);
          final int _tmpCommonUsage_1;
          _tmpCommonUsage_1 = _cursor.getInt(_cursorIndexOfTargetLangCommonUsage);
          _tmpMTargetLang.setCommonUsage(_tmpCommonUsage_1);
          final int _tmpSort_1;
          _tmpSort_1 = _cursor.getInt(_cursorIndexOfTargetLangSort);
          _tmpMTargetLang.setSort(_tmpSort_1);
          final int _tmpEarphoneCaseCode_1;
          _tmpEarphoneCaseCode_1 = _cursor.getInt(_cursorIndexOfTargetLangEarphoneCaseCode);
          _tmpMTargetLang.setEarphoneCaseCode(_tmpEarphoneCaseCode_1);
        }
        // Core fields and both languages go to the constructor; setters then apply the four
        // remaining columns, in the same order loadAll uses.
        _result = new OfflinePackage(_tmpId,_tmpName,_tmpSize,_tmpUrl,_tmpMd5,_tmpMSourceLang,_tmpMTargetLang);
        final int _tmpCode;
        _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        _result.setCode(_tmpCode);
        final int _tmpBidirectional;
        _tmpBidirectional = _cursor.getInt(_cursorIndexOfBidirectional);
        _result.setBidirectional(_tmpBidirectional);
        final String _tmpRootDirectory;
        if (_cursor.isNull(_cursorIndexOfRootDirectory)) {
          _tmpRootDirectory = null;
        } else {
          _tmpRootDirectory = _cursor.getString(_cursorIndexOfRootDirectory);
        }
        _result.setRootDirectory(_tmpRootDirectory);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfSettings)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfSettings);
        }
        // Settings pass through the same converter as in loadAll and getById, so the detail view
        // and the list view agree.
        _result.setSettings(__offlineConverters.stringToOfflineState(_tmp_1));
      } else {
        // No row for pkid: the caller gets null and must check for it before use.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor closes before the query is released, on the normal path and when mapping
      // throws.
      _cursor.close();
      _statement.release();
    }
  }
}
