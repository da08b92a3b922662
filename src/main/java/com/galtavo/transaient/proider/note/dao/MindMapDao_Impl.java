/*
 * Room DAO for the mindmap table, whose noteId and mindMap columns are both text. The constructor
 * prepares an insert adapter, an update adapter keyed on noteId and a shared delete statement, and
 * each write wraps its statement in a transaction on __db. findCurrentMindMap instead acquires a
 * pooled query, maps at most the first row into a MindMapBean, and releases the query and cursor.
 */
package com.galtavo.transaient.proider.note.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galtavo.entity.note.MindMapBean;

import java.util.Collections;
import java.util.List;

public final class MindMapDao_Impl implements MindMapDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter<MindMapBean> __insertionAdapterOfMindMapBean;
  private final EntityDeletionOrUpdateAdapter<MindMapBean> __updateAdapterOfMindMapBean;
  /**
   * Compiled once and reused across deleteMindMap calls; each use must acquire it and then release
   * it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteMindMap;

  public MindMapDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMindMapBean = new EntityInsertionAdapter<MindMapBean>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes insert throw on a constraint violation; setTransactionSuccessful is then
        // skipped, and endTransaction rolls the write back.
        return "INSERT OR ABORT INTO `mindmap` (`noteId`,`mindMap`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MindMapBean value) {
        // Null fields are bound with bindNull because bindString does not accept null.
        if (value.getNoteId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getNoteId());
        }
        if (value.getMindMap() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMindMap());
        }
      }
    };
    this.__updateAdapterOfMindMapBean = new EntityDeletionOrUpdateAdapter<MindMapBean>(__db) {
      @Override
      public String createQuery() {
        // The row is found by its own noteId, so noteId is bound twice: ("n1", "{}") gives SET
        // noteId='n1', mindMap='{}' WHERE noteId='n1'. A bean with no matching row updates nothing
        // and raises no error.
        return "UPDATE OR ABORT `mindmap` SET `noteId` = ?,`mindMap` = ? WHERE `noteId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MindMapBean value) {
        if (value.getNoteId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getNoteId());
        }
        if (value.getMindMap() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMindMap());
        }
        if (value.getNoteId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNoteId());
        }
      }
    };
    this.__preparedStmtOfDeleteMindMap = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM mindmap WHERE noteId = ?";
        return _query;
      }
    };
  }

  /**
   * Empty because both columns map to String and need no TypeConverter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertMindMap(final MindMapBean mindMapBean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMindMapBean.insert(mindMapBean);
      // Marked successful only after the insert returns, so endTransaction in the finally block
      // commits on success and rolls back on an exception.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateMindMap(final MindMapBean mindMapBean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the updated row count, which is dropped here.
      __updateAdapterOfMindMapBean.handle(mindMapBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMindMap(final String noteId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMindMap.acquire();
    int _argIndex = 1;
    // A null noteId binds NULL, and noteId = NULL is never true in SQL, so deleteMindMap(null)
    // removes no rows.
    if (noteId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, noteId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction inside finally, so the shared statement is returned even
      // when the delete throws.
      __preparedStmtOfDeleteMindMap.release(_stmt);
    }
  }

  @Override
  public MindMapBean findCurrentMindMap(final String noteId) {
    final String _sql = "SELECT * FROM mindmap WHERE noteId = ?";
    // Pooled query sized for one argument; the finally block below releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As with delete, a null noteId matches no row, so the method returns null.
    if (noteId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, noteId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Throws IllegalArgumentException if SELECT * lacks either column, rather than reading a
      // wrong index.
      final int _cursorIndexOfNoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "noteId");
      final int _cursorIndexOfMindMap = CursorUtil.getColumnIndexOrThrow(_cursor, "mindMap");
      final MindMapBean _result;
      // Only the first row is mapped; extra rows with the same noteId are ignored, and an empty
      // result yields null.
      if(_cursor.moveToFirst()) {
        final String _tmpNoteId;
        if (_cursor.isNull(_cursorIndexOfNoteId)) {
          _tmpNoteId = null;
        } else {
          _tmpNoteId = _cursor.getString(_cursorIndexOfNoteId);
        }
        final String _tmpMindMap;
        if (_cursor.isNull(_cursorIndexOfMindMap)) {
          _tmpMindMap = null;
        } else {
          _tmpMindMap = _cursor.getString(_cursorIndexOfMindMap);
        }
        _result = new MindMapBean(_tmpNoteId,_tmpMindMap);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Close and release run even if mapping throws, which returns the query to Room's pool.
      _cursor.close();
      _statement.release();
    }
  }
}
