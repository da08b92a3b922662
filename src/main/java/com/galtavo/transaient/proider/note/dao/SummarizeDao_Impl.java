/*
 * Stores, updates, deletes and looks up rows of the `summarize` SQLite table through Room, with
 * noteId as the key in every WHERE clause. Each SummarizeBean is flattened into twelve columns:
 * five of its own and seven taken from its nested AiSummarizeTemplateData. When the template is
 * absent, those seven columns are written as NULL. On read, the template is rebuilt only if at
 * least one of them is non-null. Insert, update and delete each run in their own transaction on
 * the shared RoomDatabase, and every pooled statement or cursor is released in a finally block.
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

import com.galtavo.entity.note.AiSummarizeTemplateData;
import com.galtavo.entity.note.SummarizeBean;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SummarizeDao_Impl implements SummarizeDao {
    // Database handle shared by the three adapters below and by every method, and used to begin
    // and end each transaction.
    private final RoomDatabase __db;

    // INSERT OR ABORT means a row that breaks a table constraint makes SQLite fail the statement
    // and throw; it does not replace the existing row.
    private final EntityInsertionAdapter<SummarizeBean> __insertionAdapterOfSummarizeBean;

    // Writes every column of an existing row, chosen by its noteId.
    private final EntityDeletionOrUpdateAdapter<SummarizeBean> __updateAdapterOfSummarizeBean;

    // One compiled DELETE reused across calls; each use must pair acquire() with release().
    private final SharedSQLiteStatement __preparedStmtOfDeleteSummarize;

    public SummarizeDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSummarizeBean = new EntityInsertionAdapter<SummarizeBean>(__db) {
            @Override
            public String createQuery() {
                // The column order fixes the bind indexes used in bind(): 1 to 5 come from the
                // bean itself and 6 to 12 from its template.
                return "INSERT OR ABORT INTO `summarize` (`noteId`,`version`,`content`,`contentId`,`languageCode`,`template_id`,`template_title`,`emoji`,`template_content`,`isVip`,`operationLabelImage`,`backgroundImage`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SummarizeBean value) {
                // Each nullable string goes to bindNull when it is null, so the column stores SQL
                // NULL rather than a text value.
                if (value.getNoteId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getNoteId());
                }
                // Version is a primitive, so it is always bound as a number and never as NULL.
                stmt.bindLong(2, value.getVersion());
                if (value.getContent() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getContent());
                }
                if (value.getContentId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getContentId());
                }
                if (value.getLanguageCode() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getLanguageCode());
                }
                // The template is read once into a local so that all seven of its columns come
                // from the same object.
                final AiSummarizeTemplateData _tmpMAiSummarizeTemplateData = value.getMAiSummarizeTemplateData();
                if (_tmpMAiSummarizeTemplateData != null) {
                    if (_tmpMAiSummarizeTemplateData.getId() == null) {
                        stmt.bindNull(6);
                    } else {
                        stmt.bindString(6, _tmpMAiSummarizeTemplateData.getId());
                    }
                    if (_tmpMAiSummarizeTemplateData.getTitle() == null) {
                        stmt.bindNull(7);
                    } else {
                        stmt.bindString(7, _tmpMAiSummarizeTemplateData.getTitle());
                    }
                    if (_tmpMAiSummarizeTemplateData.getEmoji() == null) {
                        stmt.bindNull(8);
                    } else {
                        stmt.bindString(8, _tmpMAiSummarizeTemplateData.getEmoji());
                    }
                    if (_tmpMAiSummarizeTemplateData.getContent() == null) {
                        stmt.bindNull(9);
                    } else {
                        stmt.bindString(9, _tmpMAiSummarizeTemplateData.getContent());
                    }
                    // SQLite has no boolean type, so isVip is stored as 1 for true and 0 for
                    // false.
                    final int _tmp = _tmpMAiSummarizeTemplateData.isVip() ? 1 : 0;
                    stmt.bindLong(10, _tmp);
                    if (_tmpMAiSummarizeTemplateData.getOperationLabelImage() == null) {
                        stmt.bindNull(11);
                    } else {
                        stmt.bindString(11, _tmpMAiSummarizeTemplateData.getOperationLabelImage());
                    }
                    if (_tmpMAiSummarizeTemplateData.getBackgroundImage() == null) {
                        stmt.bindNull(12);
                    } else {
                        stmt.bindString(12, _tmpMAiSummarizeTemplateData.getBackgroundImage());
                    }
                } else {
                    // With no template, all seven template columns are NULL, isVip included.
                    // findSummarize relies on this all-NULL pattern to give back a null template.
                    stmt.bindNull(6);
                    stmt.bindNull(7);
                    stmt.bindNull(8);
                    stmt.bindNull(9);
                    // isVip is NULL only on this path; whenever a template is present it is bound
                    // as 0 or 1.
                    stmt.bindNull(10);
                    stmt.bindNull(11);
                    stmt.bindNull(12);
                }
            }
        };
        this.__updateAdapterOfSummarizeBean = new EntityDeletionOrUpdateAdapter<SummarizeBean>(__db) {
            @Override
            public String createQuery() {
                // Thirteen parameters: the twelve SET values and then the WHERE key. Because
                // noteId is both set and matched with the same value, the row keeps its key.
                return "UPDATE OR ABORT `summarize` SET `noteId` = ?,`version` = ?,`content` = ?,`contentId` = ?,`languageCode` = ?,`template_id` = ?,`template_title` = ?,`emoji` = ?,`template_content` = ?,`isVip` = ?,`operationLabelImage` = ?,`backgroundImage` = ? WHERE `noteId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SummarizeBean value) {
                // Same binding as the insert adapter for parameters 1 to 12, so the column mapping
                // must stay in step in both places.
                if (value.getNoteId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getNoteId());
                }
                stmt.bindLong(2, value.getVersion());
                if (value.getContent() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getContent());
                }
                if (value.getContentId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getContentId());
                }
                if (value.getLanguageCode() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getLanguageCode());
                }
                final AiSummarizeTemplateData _tmpMAiSummarizeTemplateData = value.getMAiSummarizeTemplateData();
                if (_tmpMAiSummarizeTemplateData != null) {
                    if (_tmpMAiSummarizeTemplateData.getId() == null) {
                        stmt.bindNull(6);
                    } else {
                        stmt.bindString(6, _tmpMAiSummarizeTemplateData.getId());
                    }
                    if (_tmpMAiSummarizeTemplateData.getTitle() == null) {
                        stmt.bindNull(7);
                    } else {
                        stmt.bindString(7, _tmpMAiSummarizeTemplateData.getTitle());
                    }
                    if (_tmpMAiSummarizeTemplateData.getEmoji() == null) {
                        stmt.bindNull(8);
                    } else {
                        stmt.bindString(8, _tmpMAiSummarizeTemplateData.getEmoji());
                    }
                    if (_tmpMAiSummarizeTemplateData.getContent() == null) {
                        stmt.bindNull(9);
                    } else {
                        stmt.bindString(9, _tmpMAiSummarizeTemplateData.getContent());
                    }
                    final int _tmp = _tmpMAiSummarizeTemplateData.isVip() ? 1 : 0;
                    stmt.bindLong(10, _tmp);
                    if (_tmpMAiSummarizeTemplateData.getOperationLabelImage() == null) {
                        stmt.bindNull(11);
                    } else {
                        stmt.bindString(11, _tmpMAiSummarizeTemplateData.getOperationLabelImage());
                    }
                    if (_tmpMAiSummarizeTemplateData.getBackgroundImage() == null) {
                        stmt.bindNull(12);
                    } else {
                        stmt.bindString(12, _tmpMAiSummarizeTemplateData.getBackgroundImage());
                    }
                } else {
                    stmt.bindNull(6);
                    stmt.bindNull(7);
                    stmt.bindNull(8);
                    stmt.bindNull(9);
                    stmt.bindNull(10);
                    stmt.bindNull(11);
                    stmt.bindNull(12);
                }
                // Parameter 13 repeats noteId for the WHERE clause. For example, noteId "n1" is
                // bound at both 1 and 13. A null noteId binds NULL here, and `noteId = NULL`
                // matches no row, so nothing is updated.
                if (value.getNoteId() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getNoteId());
                }
            }
        };
        this.__preparedStmtOfDeleteSummarize = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every row whose noteId equals the bound value, and only those rows.
                final String _query = "DELETE FROM summarize WHERE noteId = ?";
                return _query;
            }
        };
    }

    @Override
    public void insertSummarize(final SummarizeBean summarize) {
        // Room's guard that this blocking call is not made inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        // If insert throws, setTransactionSuccessful is skipped and endTransaction in the finally
        // block rolls the write back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfSummarizeBean.insert(summarize);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateSummarize(final SummarizeBean summarize) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle() returns the number of rows changed, and it is dropped here. An update for a
            // noteId with no row does nothing and raises no error.
            __updateAdapterOfSummarizeBean.handle(summarize);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteSummarize(final String noteId) {
        __db.assertNotSuspendingTransaction();
        // Takes the shared DELETE statement. It is released only in the finally block below, after
        // the transaction ends, so it goes back even when the delete fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSummarize.acquire();
        int _argIndex = 1;
        // A null noteId is bound as NULL, and `noteId = NULL` is never true in SQL, so no row is
        // deleted.
        if (noteId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, noteId);
        }
        __db.beginTransaction();
        try {
            // The count of deleted rows is discarded, so deleting a missing note is silent.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released after endTransaction, so a failed delete still returns the statement for
            // the next call.
            __preparedStmtOfDeleteSummarize.release(_stmt);
        }
    }

    @Override
    public SummarizeBean findSummarize(final String noteId) {
        final String _sql = "SELECT * FROM summarize WHERE noteId = ?";
        // Takes a pooled query that holds one bind argument; it is handed back with release() in
        // the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (noteId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, noteId);
        }
        // Checked after binding but before the cursor is opened, so a call inside a suspending
        // transaction fails without touching the table.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are found by name because the query uses SELECT *, which does not guarantee
            // an order. A missing column throws at once instead of reading the wrong field.
            final int _cursorIndexOfNoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "noteId");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
            final int _cursorIndexOfLanguageCode = CursorUtil.getColumnIndexOrThrow(_cursor, "languageCode");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "template_id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "template_title");
            final int _cursorIndexOfEmoji = CursorUtil.getColumnIndexOrThrow(_cursor, "emoji");
            // Separate index for template_content, because the bean's own content column uses the
            // plain name `content`.
            final int _cursorIndexOfContent_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "template_content");
            final int _cursorIndexOfIsVip = CursorUtil.getColumnIndexOrThrow(_cursor, "isVip");
            final int _cursorIndexOfOperationLabelImage = CursorUtil.getColumnIndexOrThrow(_cursor, "operationLabelImage");
            final int _cursorIndexOfBackgroundImage = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundImage");
            final SummarizeBean _result;
            // Only the first row is read and any others are ignored; an empty result makes the
            // method return null.
            if(_cursor.moveToFirst()) {
                final String _tmpNoteId;
                if (_cursor.isNull(_cursorIndexOfNoteId)) {
                    _tmpNoteId = null;
                } else {
                    _tmpNoteId = _cursor.getString(_cursorIndexOfNoteId);
                }
                final int _tmpVersion;
                _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                final String _tmpContent;
                if (_cursor.isNull(_cursorIndexOfContent)) {
                    _tmpContent = null;
                } else {
                    _tmpContent = _cursor.getString(_cursorIndexOfContent);
                }
                final String _tmpContentId;
                if (_cursor.isNull(_cursorIndexOfContentId)) {
                    _tmpContentId = null;
                } else {
                    _tmpContentId = _cursor.getString(_cursorIndexOfContentId);
                }
                final AiSummarizeTemplateData _tmpMAiSummarizeTemplateData;
                // The template is rebuilt unless all seven of its columns are NULL. For example, a
                // row saved with a template whose only non-null field is id "t1" has a non-null
                // template_id, so a template comes back with id "t1", null strings and isVip
                // false. A row saved without a template has all seven columns NULL, so null comes
                // back.
                if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfEmoji) && _cursor.isNull(_cursorIndexOfContent_1) && _cursor.isNull(_cursorIndexOfIsVip) && _cursor.isNull(_cursorIndexOfOperationLabelImage) && _cursor.isNull(_cursorIndexOfBackgroundImage))) {
                    final String _tmpId;
                    if (_cursor.isNull(_cursorIndexOfId)) {
                        _tmpId = null;
                    } else {
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                    }
                    final String _tmpTitle;
                    if (_cursor.isNull(_cursorIndexOfTitle)) {
                        _tmpTitle = null;
                    } else {
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                    }
                    final String _tmpEmoji;
                    if (_cursor.isNull(_cursorIndexOfEmoji)) {
                        _tmpEmoji = null;
                    } else {
                        _tmpEmoji = _cursor.getString(_cursorIndexOfEmoji);
                    }
                    final String _tmpContent_1;
                    if (_cursor.isNull(_cursorIndexOfContent_1)) {
                        _tmpContent_1 = null;
                    } else {
                        _tmpContent_1 = _cursor.getString(_cursorIndexOfContent_1);
                    }
                    final boolean _tmpIsVip;
                    final int _tmp;
                    // Whenever a template was written, isVip holds 0 or 1, and any non-zero value
                    // reads back as true.
                    _tmp = _cursor.getInt(_cursorIndexOfIsVip);
                    _tmpIsVip = _tmp != 0;
                    final String _tmpOperationLabelImage;
                    if (_cursor.isNull(_cursorIndexOfOperationLabelImage)) {
                        _tmpOperationLabelImage = null;
                    } else {
                        _tmpOperationLabelImage = _cursor.getString(_cursorIndexOfOperationLabelImage);
                    }
                    final String _tmpBackgroundImage;
                    if (_cursor.isNull(_cursorIndexOfBackgroundImage)) {
                        _tmpBackgroundImage = null;
                    } else {
                        _tmpBackgroundImage = _cursor.getString(_cursorIndexOfBackgroundImage);
                    }
                    _tmpMAiSummarizeTemplateData = new AiSummarizeTemplateData(_tmpId,_tmpTitle,_tmpEmoji,_tmpContent_1,_tmpIsVip,_tmpOperationLabelImage,_tmpBackgroundImage);
                } else {
                    _tmpMAiSummarizeTemplateData = null;
                }
                // The constructor takes only noteId, version, content and contentId; languageCode
                // and the template are filled in through setters just after.
                _result = new SummarizeBean(_tmpNoteId,_tmpVersion,_tmpContent,_tmpContentId);
                final String _tmpLanguageCode;
                if (_cursor.isNull(_cursorIndexOfLanguageCode)) {
                    _tmpLanguageCode = null;
                } else {
                    _tmpLanguageCode = _cursor.getString(_cursorIndexOfLanguageCode);
                }
                _result.setLanguageCode(_tmpLanguageCode);
                _result.setMAiSummarizeTemplateData(_tmpMAiSummarizeTemplateData);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the query released whether mapping succeeds or throws, so a
            // thrown column lookup leaks neither.
            _cursor.close();
            _statement.release();
        }
    }

    // Returns an empty list because every column maps straight to a string or number, so no type
    // converters are needed.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
