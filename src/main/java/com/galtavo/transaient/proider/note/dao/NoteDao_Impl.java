/*
 * Stores and reads notes and their item rows through Room. NoteInfo maps onto the note table, and
 * NoteInfoItemDetails, with two embedded LanguageBean column groups, maps onto note_item_details.
 * The constructor builds every insertion, update and single-statement adapter once. Each write
 * method binds its arguments and runs its statement inside its own transaction. The NoteWithItems
 * loaders read note rows, gather their noteIds into a shared map of empty lists, fill those lists
 * with one batched IN query, then rewind the cursor and pair each note with its list. Two
 * converter fields translate noteScene and noteState in both directions.
 */
package com.galtavo.transaient.proider.note.dao;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galtavo.entity.audio.LanguageBean;
import com.galtavo.entity.note.NoteInfo;
import com.galtavo.entity.note.NoteInfoItemDetails;
import com.galtavo.entity.note.NoteWithItems;
import com.galtavo.transaient.proider.note.NoteStateConverters;
import com.galtavo.transaient.proider.note.SceneTypeConverters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Implements NoteDao over one RoomDatabase. Every field is final and set at construction, so the
 * same statements and converters are reused across calls. SharedSQLiteStatement acquire and
 * release pairs decide when a compiled statement is handed out again.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NoteDao_Impl implements NoteDao {
  // Every adapter and query here uses this database. Blocking methods first call
  // assertNotSuspendingTransaction on it, which Room uses to reject a blocking call made while a
  // coroutine-suspending transaction is open. They then bracket their work with beginTransaction
  // and endTransaction, and mark the transaction successful only after the work completes.
  private final RoomDatabase __db;

  // Writes NoteInfo rows using the INSERT OR ABORT text from createQuery. Its bind fills the 18
  // placeholders in that same column order, so adding or moving a note column means editing the
  // query text and the bind indexes together.
  private final EntityInsertionAdapter<NoteInfo> __insertionAdapterOfNoteInfo;

  // Writes NoteInfoItemDetails rows. Its 45 placeholders are the 19 item columns followed by 13
  // source_ columns and 13 target_ columns, which flatten the two LanguageBean values into the
  // same row.
  private final EntityInsertionAdapter<NoteInfoItemDetails> __insertionAdapterOfNoteInfoItemDetails;

  // Rewrites every note column of the row whose noteId equals the entity's noteId. It is used by
  // update, which discards the affected-row count, so an entity that matches no row changes
  // nothing and raises no error.
  private final EntityDeletionOrUpdateAdapter<NoteInfo> __updateAdapterOfNoteInfo;

  // Each SharedSQLiteStatement field wraps one fixed SQL string. acquire returns a compiled
  // statement and release hands it back for the next caller, so every method that acquires one
  // releases it in a finally block.
  private final SharedSQLiteStatement __preparedStmtOfDeleteItemsByNoteId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // Matches on noteNetId rather than noteId, so every note row that carries the given value is
  // deleted, not just the first.
  private final SharedSQLiteStatement __preparedStmtOfDeleteNoteByNetId;

  // This statement and the ones after it each change a single column and locate the row by noteId
  // or noteItemDetailsId. Placeholder 1 is always the new value and placeholder 2 the row key.
  private final SharedSQLiteStatement __preparedStmtOfUpdateNoteTime;

  private final SharedSQLiteStatement __preparedStmtOfUpdateNoteTaskId;

  // Targets note_item_details by noteItemDetailsId, as does the audioLocalPath statement below.
  // The two statements differ only in which path column they write.
  private final SharedSQLiteStatement __preparedStmtOfUpdateItemTargetAudioLocalPath;

  private final SharedSQLiteStatement __preparedStmtOfUpdateItemAudioLocalPath;

  private final SharedSQLiteStatement __preparedStmtOfUpdateNoteName;

  private final SharedSQLiteStatement __preparedStmtOfUpdateNotePreview;

  // Changes only the details column of one item row. translation, the audio paths and both
  // language groups stay as stored.
  private final SharedSQLiteStatement __preparedStmtOfUpdateNoteItemContent;

  // The edit-state update writes the localVersionCode column, storing its boolean as 1 or 0. This
  // is the same column the note adapters fill from isLocalVersionCode and the readers turn back
  // into setLocalVersionCode.
  private final SharedSQLiteStatement __preparedStmtOfUpdateNoteEditState;

  // Converts the note's scene value to and from its stored text. The same instance serves both
  // note adapters on writes and stringToSceneType in every note reader.
  private final SceneTypeConverters __sceneTypeConverters = new SceneTypeConverters();

  // Converts the note state to and from a nullable Integer. A null from NoteStatetoInt is stored
  // as SQL NULL, and readers pass a NULL column to intToNoteState as null.
  private final NoteStateConverters __noteStateConverters = new NoteStateConverters();

  // Stores the database and creates every adapter and shared statement as an anonymous subclass
  // whose createQuery supplies fixed SQL. The SQL is only requested when a statement is first
  // acquired, so construction itself sends nothing to the database.
  public NoteDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The column order in createQuery and the placeholder indexes in bind must stay aligned: index
    // 1 is noteId, and so on through index 18, longTime.
    this.__insertionAdapterOfNoteInfo = new EntityInsertionAdapter<NoteInfo>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation, such as a duplicate key, fail this statement with
        // an exception. insert then skips setTransactionSuccessful, so endTransaction rolls back
        // the whole call and no partial row remains.
        return "INSERT OR ABORT INTO `note` (`noteId`,`noteNetId`,`noteName`,`createTimeMillis`,`updateTimeMillis`,`noteType`,`noteScene`,`noteState`,`filePath`,`versionCode`,`localVersionCode`,`thirdTaskStatus`,`thirdTaskId`,`emojiTag`,`colorTemplateTag`,`size`,`preview`,`longTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Each nullable reference field binds SQL NULL when it is null and its value otherwise. The
      // storage type chosen here, text or integer, is the one the readers expect when they later
      // call getString, getLong or getInt on the same column.
      @Override
      public void bind(SupportSQLiteStatement stmt, NoteInfo value) {
        if (value.getNoteId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getNoteId());
        }
        if (value.getNoteNetId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNoteNetId());
        }
        if (value.getNoteName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNoteName());
        }
        // The two timestamps and noteType are bound without a null check, so these three columns
        // always receive an integer from this adapter.
        stmt.bindLong(4, value.getCreateTimeMillis());
        stmt.bindLong(5, value.getUpdateTimeMillis());
        stmt.bindLong(6, value.getNoteType());
        // noteScene goes through sceneTypeToString first, and only the converted String is
        // null-checked. If the converter maps a value to null, NULL is stored, and readers hand
        // that NULL back to stringToSceneType.
        final String _tmp = __sceneTypeConverters.sceneTypeToString(value.getNoteScene());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        // noteState is stored as the integer from NoteStatetoInt. Because the result is boxed, the
        // converter can report no value, which is stored as SQL NULL.
        final Integer _tmp_1 = __noteStateConverters.NoteStatetoInt(value.getNoteState());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_1);
        }
        if (value.getFilePath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFilePath());
        }
        stmt.bindLong(10, value.getVersionCode());
        // The boolean from isLocalVersionCode is stored as 1 for true and 0 for false. Readers
        // rebuild it with != 0, so any non-zero stored value reads back as true.
        final int _tmp_2 = value.isLocalVersionCode() ? 1 : 0;
        stmt.bindLong(11, _tmp_2);
        if (value.getThirdTaskStatus() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getThirdTaskStatus());
        }
        if (value.getThirdTaskId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getThirdTaskId());
        }
        if (value.getEmojiTag() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getEmojiTag());
        }
        if (value.getColorTemplateTag() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getColorTemplateTag());
        }
        // size is a boxed Long: null binds NULL, and readers restore null through an isNull check.
        // A missing size therefore stays distinct from a size of 0.
        if (value.getSize() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getSize());
        }
        if (value.getPreview() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getPreview());
        }
        // The note's longTime is written as text here, while the item table's longTime is bound as
        // an integer.
        if (value.getLongTime() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getLongTime());
        }
      }
    };
    // In the item writer, fields 1 to 19 come straight from NoteInfoItemDetails. Each LanguageBean
    // is then spread over 13 columns, and a null bean binds NULL to its whole group.
    this.__insertionAdapterOfNoteInfoItemDetails = new EntityInsertionAdapter<NoteInfoItemDetails>(__db) {
      @Override
      public String createQuery() {
        // The embedded groups use the source_ and target_ prefixes so the two LanguageBean values
        // can share field names in one table. Placeholders 20 to 32 are the source group and 33 to
        // 45 the target group.
        return "INSERT OR ABORT INTO `note_item_details` (`details`,`translation`,`speaker`,`speakerId`,`endTime`,`startTime`,`time`,`noteId`,`noteItemDetailsId`,`noteItemDetailNetId`,`audioLocalPath`,`audioDownKey`,`targetAudioLocalPath`,`targetAudioDownKey`,`role`,`size`,`longTime`,`editable`,`emotionContent`,`source_langCn`,`source_langCode`,`source_fromTo`,`source_voiceLangCode`,`source_voiceName`,`source_langLocal`,`source_pinyin`,`source_emoji`,`source_voiceCode`,`source_voiceCn`,`source_timbre`,`source_tip`,`source_shortTip`,`target_langCn`,`target_langCode`,`target_fromTo`,`target_voiceLangCode`,`target_voiceName`,`target_langLocal`,`target_pinyin`,`target_emoji`,`target_voiceCode`,`target_voiceCn`,`target_timbre`,`target_tip`,`target_shortTip`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binding follows the createQuery column order exactly. The first 19 indexes mirror the
      // item's own fields, with noteId at index 8 linking the row to its note, which is the key
      // the batched relation query filters on.
      @Override
      public void bind(SupportSQLiteStatement stmt, NoteInfoItemDetails value) {
        if (value.getDetails() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDetails());
        }
        if (value.getTranslation() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTranslation());
        }
        if (value.getSpeaker() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSpeaker());
        }
        if (value.getSpeakerId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSpeakerId());
        }
        // endTime, startTime and time are bound as plain longs without null branches, so every
        // stored item row has integers in these columns.
        stmt.bindLong(5, value.getEndTime());
        stmt.bindLong(6, value.getStartTime());
        stmt.bindLong(7, value.getTime());
        if (value.getNoteId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getNoteId());
        }
        if (value.getNoteItemDetailsId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getNoteItemDetailsId());
        }
        if (value.getNoteItemDetailNetId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getNoteItemDetailNetId());
        }
        if (value.getAudioLocalPath() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAudioLocalPath());
        }
        if (value.getAudioDownKey() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getAudioDownKey());
        }
        if (value.getTargetAudioLocalPath() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getTargetAudioLocalPath());
        }
        if (value.getTargetAudioDownKey() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getTargetAudioDownKey());
        }
        // role, size and longTime are bound as integers with no null branch. Item rows therefore
        // always hold a number in these columns, whereas note rows may hold NULL in size.
        stmt.bindLong(15, value.getRole());
        stmt.bindLong(16, value.getSize());
        stmt.bindLong(17, value.getLongTime());
        // editable is stored as 1 or 0, and readers turn any non-zero value back into true.
        final int _tmp = value.getEditable() ? 1 : 0;
        stmt.bindLong(18, _tmp);
        if (value.getEmotionContent() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getEmotionContent());
        }
        // The source language is read into a local once, then split across columns 20 to 32 in
        // LanguageBean field order. That order is repeated by the LanguageBean constructor calls
        // in every reader.
        final LanguageBean _tmpSourceLanguage = value.getSourceLanguage();
        if (_tmpSourceLanguage != null) {
          if (_tmpSourceLanguage.getLangCn() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpSourceLanguage.getLangCn());
          }
          if (_tmpSourceLanguage.getLangCode() == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, _tmpSourceLanguage.getLangCode());
          }
          // fromTo is bound unconditionally whenever the bean exists, so a present bean never
          // leaves all 13 columns NULL. This matters because readers treat an all-NULL group as no
          // bean. For example, a bean whose strings are all null and whose fromTo is 0 stores 0 in
          // source_fromTo and reads back as a bean, not as null.
          stmt.bindLong(22, _tmpSourceLanguage.getFromTo());
          if (_tmpSourceLanguage.getVoiceLangCode() == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindString(23, _tmpSourceLanguage.getVoiceLangCode());
          }
          if (_tmpSourceLanguage.getVoiceName() == null) {
            stmt.bindNull(24);
          } else {
            stmt.bindString(24, _tmpSourceLanguage.getVoiceName());
          }
          if (_tmpSourceLanguage.getLangLocal() == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindString(25, _tmpSourceLanguage.getLangLocal());
          }
          if (_tmpSourceLanguage.getPinyin() == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindString(26, _tmpSourceLanguage.getPinyin());
          }
          if (_tmpSourceLanguage.getEmoji() == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindString(27, _tmpSourceLanguage.getEmoji());
          }
          if (_tmpSourceLanguage.getVoiceCode() == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindString(28, _tmpSourceLanguage.getVoiceCode());
          }
          if (_tmpSourceLanguage.getVoiceCn() == null) {
            stmt.bindNull(29);
          } else {
            stmt.bindString(29, _tmpSourceLanguage.getVoiceCn());
          }
          if (_tmpSourceLanguage.getTimbre() == null) {
            stmt.bindNull(30);
          } else {
            stmt.bindString(30, _tmpSourceLanguage.getTimbre());
          }
          if (_tmpSourceLanguage.getTip() == null) {
            stmt.bindNull(31);
          } else {
            stmt.bindString(31, _tmpSourceLanguage.getTip());
          }
          if (_tmpSourceLanguage.getShortTip() == null) {
            stmt.bindNull(32);
          } else {
            stmt.bindString(32, _tmpSourceLanguage.getShortTip());
          }
        } else {
          // With no source language, every column from 20 to 32 is NULL, which is exactly the
          // pattern the readers map back to a null LanguageBean.
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
          stmt.bindNull(32);
        }
        // The target language follows the same scheme at indexes 33 to 45. The loaders read it
        // from the target_ prefixed columns.
        final LanguageBean _tmpTargetLanguage = value.getTargetLanguage();
        if (_tmpTargetLanguage != null) {
          if (_tmpTargetLanguage.getLangCn() == null) {
            stmt.bindNull(33);
          } else {
            stmt.bindString(33, _tmpTargetLanguage.getLangCn());
          }
          if (_tmpTargetLanguage.getLangCode() == null) {
            stmt.bindNull(34);
          } else {
            stmt.bindString(34, _tmpTargetLanguage.getLangCode());
          }
          // As with the source group, target_fromTo always holds an integer when the target bean
          // exists, which keeps a present target bean from reading back as null.
          stmt.bindLong(35, _tmpTargetLanguage.getFromTo());
          if (_tmpTargetLanguage.getVoiceLangCode() == null) {
            stmt.bindNull(36);
          } else {
            stmt.bindString(36, _tmpTargetLanguage.getVoiceLangCode());
          }
          if (_tmpTargetLanguage.getVoiceName() == null) {
            stmt.bindNull(37);
          } else {
            stmt.bindString(37, _tmpTargetLanguage.getVoiceName());
          }
          if (_tmpTargetLanguage.getLangLocal() == null) {
            stmt.bindNull(38);
          } else {
            stmt.bindString(38, _tmpTargetLanguage.getLangLocal());
          }
          if (_tmpTargetLanguage.getPinyin() == null) {
            stmt.bindNull(39);
          } else {
            stmt.bindString(39, _tmpTargetLanguage.getPinyin());
          }
          if (_tmpTargetLanguage.getEmoji() == null) {
            stmt.bindNull(40);
          } else {
            stmt.bindString(40, _tmpTargetLanguage.getEmoji());
          }
          if (_tmpTargetLanguage.getVoiceCode() == null) {
            stmt.bindNull(41);
          } else {
            stmt.bindString(41, _tmpTargetLanguage.getVoiceCode());
          }
          if (_tmpTargetLanguage.getVoiceCn() == null) {
            stmt.bindNull(42);
          } else {
            stmt.bindString(42, _tmpTargetLanguage.getVoiceCn());
          }
          if (_tmpTargetLanguage.getTimbre() == null) {
            stmt.bindNull(43);
          } else {
            stmt.bindString(43, _tmpTargetLanguage.getTimbre());
          }
          if (_tmpTargetLanguage.getTip() == null) {
            stmt.bindNull(44);
          } else {
            stmt.bindString(44, _tmpTargetLanguage.getTip());
          }
          if (_tmpTargetLanguage.getShortTip() == null) {
            stmt.bindNull(45);
          } else {
            stmt.bindString(45, _tmpTargetLanguage.getShortTip());
          }
        } else {
          // A null target language sets all of 33 to 45 to NULL, so a later read yields a null
          // target LanguageBean.
          stmt.bindNull(33);
          stmt.bindNull(34);
          stmt.bindNull(35);
          stmt.bindNull(36);
          stmt.bindNull(37);
          stmt.bindNull(38);
          stmt.bindNull(39);
          stmt.bindNull(40);
          stmt.bindNull(41);
          stmt.bindNull(42);
          stmt.bindNull(43);
          stmt.bindNull(44);
          stmt.bindNull(45);
        }
      }
    };
    // The update adapter for NoteInfo: handle binds one entity and runs the UPDATE once. It never
    // inserts when no row matches.
    this.__updateAdapterOfNoteInfo = new EntityDeletionOrUpdateAdapter<NoteInfo>(__db) {
      @Override
      public String createQuery() {
        // The first 18 placeholders match the insert's column order, and the 19th is the WHERE
        // key. Because SET noteId and WHERE noteId both take the entity's current noteId, this
        // statement cannot move a row to a new id; changing noteId on the entity only retargets
        // which row is rewritten.
        return "UPDATE OR ABORT `note` SET `noteId` = ?,`noteNetId` = ?,`noteName` = ?,`createTimeMillis` = ?,`updateTimeMillis` = ?,`noteType` = ?,`noteScene` = ?,`noteState` = ?,`filePath` = ?,`versionCode` = ?,`localVersionCode` = ?,`thirdTaskStatus` = ?,`thirdTaskId` = ?,`emojiTag` = ?,`colorTemplateTag` = ?,`size` = ?,`preview` = ?,`longTime` = ? WHERE `noteId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NoteInfo value) {
        if (value.getNoteId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getNoteId());
        }
        if (value.getNoteNetId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNoteNetId());
        }
        if (value.getNoteName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNoteName());
        }
        stmt.bindLong(4, value.getCreateTimeMillis());
        stmt.bindLong(5, value.getUpdateTimeMillis());
        stmt.bindLong(6, value.getNoteType());
        final String _tmp = __sceneTypeConverters.sceneTypeToString(value.getNoteScene());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        final Integer _tmp_1 = __noteStateConverters.NoteStatetoInt(value.getNoteState());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_1);
        }
        if (value.getFilePath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFilePath());
        }
        stmt.bindLong(10, value.getVersionCode());
        final int _tmp_2 = value.isLocalVersionCode() ? 1 : 0;
        stmt.bindLong(11, _tmp_2);
        if (value.getThirdTaskStatus() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getThirdTaskStatus());
        }
        if (value.getThirdTaskId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getThirdTaskId());
        }
        if (value.getEmojiTag() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getEmojiTag());
        }
        if (value.getColorTemplateTag() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getColorTemplateTag());
        }
        if (value.getSize() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getSize());
        }
        if (value.getPreview() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getPreview());
        }
        if (value.getLongTime() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getLongTime());
        }
        // Index 19 repeats noteId for the WHERE clause. A null noteId binds NULL, and noteId =
        // NULL is never true in SQL, so no row is updated.
        if (value.getNoteId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getNoteId());
        }
      }
    };
    // Removes every item row of one note. The note row itself is removed by the separate
    // deleteById statement.
    this.__preparedStmtOfDeleteItemsByNoteId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM note_item_details WHERE noteId = ?";
        return _query;
      }
    };
    // This DELETE names only the note table; callers that also want the note's item rows removed
    // call deleteItemsByNoteId as well.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM note WHERE noteId = ?";
        return _query;
      }
    };
    // Backs deleteNoteByNetId. With a NULL argument the equality never holds, so nothing is
    // deleted.
    this.__preparedStmtOfDeleteNoteByNetId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM note WHERE noteNetId = ?";
        return _query;
      }
    };
    // Backs updateNoteTime: only updateTimeMillis is set, and createTimeMillis and the rest of the
    // row are left as stored.
    this.__preparedStmtOfUpdateNoteTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE note SET updateTimeMillis = ? WHERE noteId = ?";
        return _query;
      }
    };
    // Backs updateNoteTaskId and writes thirdTaskId alone; thirdTaskStatus is not touched by this
    // statement.
    this.__preparedStmtOfUpdateNoteTaskId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE note SET thirdTaskId = ? WHERE noteId = ?";
        return _query;
      }
    };
    // Placeholder 1 is the new targetAudioLocalPath and placeholder 2 the item key. That is why
    // updateItemTargetAudioLocalPath binds its second parameter first.
    this.__preparedStmtOfUpdateItemTargetAudioLocalPath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE note_item_details SET targetAudioLocalPath = ? WHERE noteItemDetailsId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateItemAudioLocalPath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE note_item_details SET audioLocalPath = ? WHERE noteItemDetailsId = ?";
        return _query;
      }
    };
    // Backs updateNoteName. Only noteName changes, so updateTimeMillis keeps its old value unless
    // updateNoteTime is also called.
    this.__preparedStmtOfUpdateNoteName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE note SET noteName = ? WHERE noteId = ?";
        return _query;
      }
    };
    // Backs updateNotePreview, replacing the preview text of one note row and leaving every other
    // column as stored.
    this.__preparedStmtOfUpdateNotePreview = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE note SET preview = ? WHERE noteId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateNoteItemContent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE note_item_details SET details = ?  WHERE noteItemDetailsId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateNoteEditState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE note SET localVersionCode = ?  WHERE noteId = ?";
        return _query;
      }
    };
  }

  // Fills the lists already stored in _map with item rows whose noteId equals each key. It returns
  // nothing; callers read the results through the same ArrayList objects they put in the map, and
  // keys with no item rows keep their empty lists. It never adds or removes keys, and it appends
  // rows in cursor order.
  private void __fetchRelationshipnoteItemDetailsAscomGaltavoEntityNoteNoteInfoItemDetails(
      final ArrayMap<String, ArrayList<NoteInfoItemDetails>> _map) {
    // An empty map returns at once, so a parent query with no rows never issues an empty IN ()
    // query.
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Large key sets are fetched in batches of 999 bound arguments.
    if (_map.size() > 999) {
      // The inner map is filled with the same key and value references, so rows appended during
      // the recursive call land directly in the caller's lists. No result has to be copied back
      // afterwards.
      ArrayMap<String, ArrayList<NoteInfoItemDetails>> _tmpInnerMap = new ArrayMap<String, ArrayList<NoteInfoItemDetails>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // Sends a full batch and starts a fresh map. For example, 2500 keys give two recursive
        // calls of 999 keys here, leaving 502 keys for the final batch below.
        if (_tmpIndex == 999) {
          __fetchRelationshipnoteItemDetailsAscomGaltavoEntityNoteNoteInfoItemDetails(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<NoteInfoItemDetails>>(999);
          _tmpIndex = 0;
        }
      }
      // Sends the last partial batch. With exactly 1998 keys, _tmpIndex is 0 here and no extra
      // query runs.
      if (_tmpIndex > 0) {
        __fetchRelationshipnoteItemDetailsAscomGaltavoEntityNoteNoteInfoItemDetails(_tmpInnerMap);
      }
      // Returning here stops the oversized map from also being queried below as a single
      // statement.
      return;
    }
    // From here on the map holds at most 999 keys, so one statement with one placeholder per key
    // is built.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `details`,`translation`,`speaker`,`speakerId`,`endTime`,`startTime`,`time`,`noteId`,`noteItemDetailsId`,`noteItemDetailNetId`,`audioLocalPath`,`audioDownKey`,`targetAudioLocalPath`,`targetAudioDownKey`,`role`,`size`,`longTime`,`editable`,`emotionContent`,`source_langCn`,`source_langCode`,`source_fromTo`,`source_voiceLangCode`,`source_voiceName`,`source_langLocal`,`source_pinyin`,`source_emoji`,`source_voiceCode`,`source_voiceCn`,`source_timbre`,`source_tip`,`source_shortTip`,`target_langCn`,`target_langCode`,`target_fromTo`,`target_voiceLangCode`,`target_voiceName`,`target_langLocal`,`target_pinyin`,`target_emoji`,`target_voiceCode`,`target_voiceCn`,`target_timbre`,`target_tip`,`target_shortTip` FROM `note_item_details` WHERE `noteId` IN (");
    final int _inputSize = __mapKeySet.size();
    // appendPlaceholders writes _inputSize comma-separated question marks; with three keys the SQL
    // ends in IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The keys are the only arguments, so the argument count equals the key count, and
    // RoomSQLiteQuery.acquire sizes its binding slots from it.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in key-set iteration order, starting at index 1. A null key binds NULL, which
    // IN never matches, so a note with a null noteId ends up with no items.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // false means the cursor is used directly and not copied, and no cancellation signal is
    // passed.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // The key column is looked up by name. If it were absent the method would return with every
      // list still empty, and the finally block would still close the cursor.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "noteId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Positions 0 to 44 are fixed rather than looked up, because they match the explicit column
      // list of the SELECT built above. Changing the order of that list requires renumbering these
      // indexes.
      final int _cursorIndexOfDetails = 0;
      final int _cursorIndexOfTranslation = 1;
      final int _cursorIndexOfSpeaker = 2;
      final int _cursorIndexOfSpeakerId = 3;
      final int _cursorIndexOfEndTime = 4;
      final int _cursorIndexOfStartTime = 5;
      final int _cursorIndexOfTime = 6;
      final int _cursorIndexOfNoteId = 7;
      final int _cursorIndexOfNoteItemDetailsId = 8;
      final int _cursorIndexOfNoteItemDetailNetId = 9;
      final int _cursorIndexOfAudioLocalPath = 10;
      final int _cursorIndexOfAudioDownKey = 11;
      final int _cursorIndexOfTargetAudioLocalPath = 12;
      final int _cursorIndexOfTargetAudioDownKey = 13;
      final int _cursorIndexOfRole = 14;
      final int _cursorIndexOfSize = 15;
      final int _cursorIndexOfLongTime = 16;
      final int _cursorIndexOfEditable = 17;
      final int _cursorIndexOfEmotionContent = 18;
      final int _cursorIndexOfLangCn = 19;
      final int _cursorIndexOfLangCode = 20;
      final int _cursorIndexOfFromTo = 21;
      final int _cursorIndexOfVoiceLangCode = 22;
      final int _cursorIndexOfVoiceName = 23;
      final int _cursorIndexOfLangLocal = 24;
      final int _cursorIndexOfPinyin = 25;
      final int _cursorIndexOfEmoji = 26;
      final int _cursorIndexOfVoiceCode = 27;
      final int _cursorIndexOfVoiceCn = 28;
      final int _cursorIndexOfTimbre = 29;
      final int _cursorIndexOfTip = 30;
      final int _cursorIndexOfShortTip = 31;
      final int _cursorIndexOfLangCn_1 = 32;
      final int _cursorIndexOfLangCode_1 = 33;
      final int _cursorIndexOfFromTo_1 = 34;
      final int _cursorIndexOfVoiceLangCode_1 = 35;
      final int _cursorIndexOfVoiceName_1 = 36;
      final int _cursorIndexOfLangLocal_1 = 37;
      final int _cursorIndexOfPinyin_1 = 38;
      final int _cursorIndexOfEmoji_1 = 39;
      final int _cursorIndexOfVoiceCode_1 = 40;
      final int _cursorIndexOfVoiceCn_1 = 41;
      final int _cursorIndexOfTimbre_1 = 42;
      final int _cursorIndexOfTip_1 = 43;
      final int _cursorIndexOfShortTip_1 = 44;
      // Each row is routed to the list of its own noteId. A row whose noteId is not a key in the
      // map yields null here and is skipped.
      while (_cursor.moveToNext()) {
        final ArrayList<NoteInfoItemDetails> _tmpRelation = _map.get(_cursor.getString(_itemKeyIndex));
        if (_tmpRelation != null) {
          final String _tmpDetails;
          if (_cursor.isNull(_cursorIndexOfDetails)) {
            _tmpDetails = null;
          } else {
            _tmpDetails = _cursor.getString(_cursorIndexOfDetails);
          }
          final String _tmpTranslation;
          if (_cursor.isNull(_cursorIndexOfTranslation)) {
            _tmpTranslation = null;
          } else {
            _tmpTranslation = _cursor.getString(_cursorIndexOfTranslation);
          }
          final LanguageBean _tmpSourceLanguage_1;
          // When all 13 source_ columns are NULL, the item gets a null source language. This
          // mirrors the writer, which binds the whole group NULL for a null bean.
          if (_cursor.isNull(_cursorIndexOfLangCn) && _cursor.isNull(_cursorIndexOfLangCode) && _cursor.isNull(_cursorIndexOfFromTo) && _cursor.isNull(_cursorIndexOfVoiceLangCode) && _cursor.isNull(_cursorIndexOfVoiceName) && _cursor.isNull(_cursorIndexOfLangLocal) && _cursor.isNull(_cursorIndexOfPinyin) && _cursor.isNull(_cursorIndexOfEmoji) && _cursor.isNull(_cursorIndexOfVoiceCode) && _cursor.isNull(_cursorIndexOfVoiceCn) && _cursor.isNull(_cursorIndexOfTimbre) && _cursor.isNull(_cursorIndexOfTip) && _cursor.isNull(_cursorIndexOfShortTip)) {
            _tmpSourceLanguage_1 = null;
          } else {
            final String _tmpLangCn;
            if (_cursor.isNull(_cursorIndexOfLangCn)) {
              _tmpLangCn = null;
            } else {
              _tmpLangCn = _cursor.getString(_cursorIndexOfLangCn);
            }
            final String _tmpLangCode;
            if (_cursor.isNull(_cursorIndexOfLangCode)) {
              _tmpLangCode = null;
            } else {
              _tmpLangCode = _cursor.getString(_cursorIndexOfLangCode);
            }
            final int _tmpFromTo;
            // fromTo is read with getInt and no NULL branch. This line runs only when at least one
            // source_ column is non-NULL, and the item insertion adapter always binds fromTo for a
            // present bean.
            _tmpFromTo = _cursor.getInt(_cursorIndexOfFromTo);
            final String _tmpVoiceLangCode;
            if (_cursor.isNull(_cursorIndexOfVoiceLangCode)) {
              _tmpVoiceLangCode = null;
            } else {
              _tmpVoiceLangCode = _cursor.getString(_cursorIndexOfVoiceLangCode);
            }
            final String _tmpVoiceName;
            if (_cursor.isNull(_cursorIndexOfVoiceName)) {
              _tmpVoiceName = null;
            } else {
              _tmpVoiceName = _cursor.getString(_cursorIndexOfVoiceName);
            }
            final String _tmpLangLocal;
            if (_cursor.isNull(_cursorIndexOfLangLocal)) {
              _tmpLangLocal = null;
            } else {
              _tmpLangLocal = _cursor.getString(_cursorIndexOfLangLocal);
            }
            final String _tmpPinyin;
            if (_cursor.isNull(_cursorIndexOfPinyin)) {
              _tmpPinyin = null;
            } else {
              _tmpPinyin = _cursor.getString(_cursorIndexOfPinyin);
            }
            final String _tmpEmoji;
            if (_cursor.isNull(_cursorIndexOfEmoji)) {
              _tmpEmoji = null;
            } else {
              _tmpEmoji = _cursor.getString(_cursorIndexOfEmoji);
            }
            final String _tmpVoiceCode;
            if (_cursor.isNull(_cursorIndexOfVoiceCode)) {
              _tmpVoiceCode = null;
            } else {
              _tmpVoiceCode = _cursor.getString(_cursorIndexOfVoiceCode);
            }
            final String _tmpVoiceCn;
            if (_cursor.isNull(_cursorIndexOfVoiceCn)) {
              _tmpVoiceCn = null;
            } else {
              _tmpVoiceCn = _cursor.getString(_cursorIndexOfVoiceCn);
            }
            final String _tmpTimbre;
            if (_cursor.isNull(_cursorIndexOfTimbre)) {
              _tmpTimbre = null;
            } else {
              _tmpTimbre = _cursor.getString(_cursorIndexOfTimbre);
            }
            final String _tmpTip;
            if (_cursor.isNull(_cursorIndexOfTip)) {
              _tmpTip = null;
            } else {
              _tmpTip = _cursor.getString(_cursorIndexOfTip);
            }
            final String _tmpShortTip;
            if (_cursor.isNull(_cursorIndexOfShortTip)) {
              _tmpShortTip = null;
            } else {
              _tmpShortTip = _cursor.getString(_cursorIndexOfShortTip);
            }
            // All 13 values go to the LanguageBean constructor in the same order the item
            // insertion adapter binds them.
            _tmpSourceLanguage_1 = new LanguageBean(_tmpLangCn,_tmpLangCode,_tmpFromTo,_tmpVoiceLangCode,_tmpVoiceName,_tmpLangLocal,_tmpPinyin,_tmpEmoji,_tmpVoiceCode,_tmpVoiceCn,_tmpTimbre,_tmpTip,_tmpShortTip);
          }
          final LanguageBean _tmpTargetLanguage_1;
          // The same all-NULL test decides the target group, at positions 32 to 44.
          if (_cursor.isNull(_cursorIndexOfLangCn_1) && _cursor.isNull(_cursorIndexOfLangCode_1) && _cursor.isNull(_cursorIndexOfFromTo_1) && _cursor.isNull(_cursorIndexOfVoiceLangCode_1) && _cursor.isNull(_cursorIndexOfVoiceName_1) && _cursor.isNull(_cursorIndexOfLangLocal_1) && _cursor.isNull(_cursorIndexOfPinyin_1) && _cursor.isNull(_cursorIndexOfEmoji_1) && _cursor.isNull(_cursorIndexOfVoiceCode_1) && _cursor.isNull(_cursorIndexOfVoiceCn_1) && _cursor.isNull(_cursorIndexOfTimbre_1) && _cursor.isNull(_cursorIndexOfTip_1) && _cursor.isNull(_cursorIndexOfShortTip_1)) {
            _tmpTargetLanguage_1 = null;
          } else {
            final String _tmpLangCn_1;
            if (_cursor.isNull(_cursorIndexOfLangCn_1)) {
              _tmpLangCn_1 = null;
            } else {
              _tmpLangCn_1 = _cursor.getString(_cursorIndexOfLangCn_1);
            }
            final String _tmpLangCode_1;
            if (_cursor.isNull(_cursorIndexOfLangCode_1)) {
              _tmpLangCode_1 = null;
            } else {
              _tmpLangCode_1 = _cursor.getString(_cursorIndexOfLangCode_1);
            }
            final int _tmpFromTo_1;
            _tmpFromTo_1 = _cursor.getInt(_cursorIndexOfFromTo_1);
            final String _tmpVoiceLangCode_1;
            if (_cursor.isNull(_cursorIndexOfVoiceLangCode_1)) {
              _tmpVoiceLangCode_1 = null;
            } else {
              _tmpVoiceLangCode_1 = _cursor.getString(_cursorIndexOfVoiceLangCode_1);
            }
            final String _tmpVoiceName_1;
            if (_cursor.isNull(_cursorIndexOfVoiceName_1)) {
              _tmpVoiceName_1 = null;
            } else {
              _tmpVoiceName_1 = _cursor.getString(_cursorIndexOfVoiceName_1);
            }
            final String _tmpLangLocal_1;
            if (_cursor.isNull(_cursorIndexOfLangLocal_1)) {
              _tmpLangLocal_1 = null;
            } else {
              _tmpLangLocal_1 = _cursor.getString(_cursorIndexOfLangLocal_1);
            }
            final String _tmpPinyin_1;
            if (_cursor.isNull(_cursorIndexOfPinyin_1)) {
              _tmpPinyin_1 = null;
            } else {
              _tmpPinyin_1 = _cursor.getString(_cursorIndexOfPinyin_1);
            }
            final String _tmpEmoji_1;
            if (_cursor.isNull(_cursorIndexOfEmoji_1)) {
              _tmpEmoji_1 = null;
            } else {
              _tmpEmoji_1 = _cursor.getString(_cursorIndexOfEmoji_1);
            }
            final String _tmpVoiceCode_1;
            if (_cursor.isNull(_cursorIndexOfVoiceCode_1)) {
              _tmpVoiceCode_1 = null;
            } else {
              _tmpVoiceCode_1 = _cursor.getString(_cursorIndexOfVoiceCode_1);
            }
            final String _tmpVoiceCn_1;
            if (_cursor.isNull(_cursorIndexOfVoiceCn_1)) {
              _tmpVoiceCn_1 = null;
            } else {
              _tmpVoiceCn_1 = _cursor.getString(_cursorIndexOfVoiceCn_1);
            }
            final String _tmpTimbre_1;
            if (_cursor.isNull(_cursorIndexOfTimbre_1)) {
              _tmpTimbre_1 = null;
            } else {
              _tmpTimbre_1 = _cursor.getString(_cursorIndexOfTimbre_1);
            }
            final String _tmpTip_1;
            if (_cursor.isNull(_cursorIndexOfTip_1)) {
              _tmpTip_1 = null;
            } else {
              _tmpTip_1 = _cursor.getString(_cursorIndexOfTip_1);
            }
            final String _tmpShortTip_1;
            if (_cursor.isNull(_cursorIndexOfShortTip_1)) {
              _tmpShortTip_1 = null;
            } else {
              _tmpShortTip_1 = _cursor.getString(_cursorIndexOfShortTip_1);
            }
            _tmpTargetLanguage_1 = new LanguageBean(_tmpLangCn_1,_tmpLangCode_1,_tmpFromTo_1,_tmpVoiceLangCode_1,_tmpVoiceName_1,_tmpLangLocal_1,_tmpPinyin_1,_tmpEmoji_1,_tmpVoiceCode_1,_tmpVoiceCn_1,_tmpTimbre_1,_tmpTip_1,_tmpShortTip_1);
          }
          // details and translation are passed to the constructor. Every other column is applied
          // through setters afterwards, including the two language beans built above.
          final NoteInfoItemDetails _item_1 = new NoteInfoItemDetails(_tmpDetails,_tmpTranslation);
          final String _tmpSpeaker;
          if (_cursor.isNull(_cursorIndexOfSpeaker)) {
            _tmpSpeaker = null;
          } else {
            _tmpSpeaker = _cursor.getString(_cursorIndexOfSpeaker);
          }
          _item_1.setSpeaker(_tmpSpeaker);
          final String _tmpSpeakerId;
          if (_cursor.isNull(_cursorIndexOfSpeakerId)) {
            _tmpSpeakerId = null;
          } else {
            _tmpSpeakerId = _cursor.getString(_cursorIndexOfSpeakerId);
          }
          _item_1.setSpeakerId(_tmpSpeakerId);
          final long _tmpEndTime;
          _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
          _item_1.setEndTime(_tmpEndTime);
          final long _tmpStartTime;
          _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
          _item_1.setStartTime(_tmpStartTime);
          final long _tmpTime;
          _tmpTime = _cursor.getLong(_cursorIndexOfTime);
          _item_1.setTime(_tmpTime);
          final String _tmpNoteId;
          if (_cursor.isNull(_cursorIndexOfNoteId)) {
            _tmpNoteId = null;
          } else {
            _tmpNoteId = _cursor.getString(_cursorIndexOfNoteId);
          }
          _item_1.setNoteId(_tmpNoteId);
          final String _tmpNoteItemDetailsId;
          if (_cursor.isNull(_cursorIndexOfNoteItemDetailsId)) {
            _tmpNoteItemDetailsId = null;
          } else {
            _tmpNoteItemDetailsId = _cursor.getString(_cursorIndexOfNoteItemDetailsId);
          }
          _item_1.setNoteItemDetailsId(_tmpNoteItemDetailsId);
          final String _tmpNoteItemDetailNetId;
          if (_cursor.isNull(_cursorIndexOfNoteItemDetailNetId)) {
            _tmpNoteItemDetailNetId = null;
          } else {
            _tmpNoteItemDetailNetId = _cursor.getString(_cursorIndexOfNoteItemDetailNetId);
          }
          _item_1.setNoteItemDetailNetId(_tmpNoteItemDetailNetId);
          final String _tmpAudioLocalPath;
          if (_cursor.isNull(_cursorIndexOfAudioLocalPath)) {
            _tmpAudioLocalPath = null;
          } else {
            _tmpAudioLocalPath = _cursor.getString(_cursorIndexOfAudioLocalPath);
          }
          _item_1.setAudioLocalPath(_tmpAudioLocalPath);
          final String _tmpAudioDownKey;
          if (_cursor.isNull(_cursorIndexOfAudioDownKey)) {
            _tmpAudioDownKey = null;
          } else {
            _tmpAudioDownKey = _cursor.getString(_cursorIndexOfAudioDownKey);
          }
          _item_1.setAudioDownKey(_tmpAudioDownKey);
          final String _tmpTargetAudioLocalPath;
          if (_cursor.isNull(_cursorIndexOfTargetAudioLocalPath)) {
            _tmpTargetAudioLocalPath = null;
          } else {
            _tmpTargetAudioLocalPath = _cursor.getString(_cursorIndexOfTargetAudioLocalPath);
          }
          _item_1.setTargetAudioLocalPath(_tmpTargetAudioLocalPath);
          final String _tmpTargetAudioDownKey;
          if (_cursor.isNull(_cursorIndexOfTargetAudioDownKey)) {
            _tmpTargetAudioDownKey = null;
          } else {
            _tmpTargetAudioDownKey = _cursor.getString(_cursorIndexOfTargetAudioDownKey);
          }
          _item_1.setTargetAudioDownKey(_tmpTargetAudioDownKey);
          final int _tmpRole;
          _tmpRole = _cursor.getInt(_cursorIndexOfRole);
          _item_1.setRole(_tmpRole);
          final long _tmpSize;
          _tmpSize = _cursor.getLong(_cursorIndexOfSize);
          _item_1.setSize(_tmpSize);
          final long _tmpLongTime;
          _tmpLongTime = _cursor.getLong(_cursorIndexOfLongTime);
          _item_1.setLongTime(_tmpLongTime);
          final boolean _tmpEditable;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfEditable);
          // Any non-zero stored value reads as editable; the item writer only ever stores 1 or 0.
          _tmpEditable = _tmp != 0;
          _item_1.setEditable(_tmpEditable);
          final String _tmpEmotionContent;
          if (_cursor.isNull(_cursorIndexOfEmotionContent)) {
            _tmpEmotionContent = null;
          } else {
            _tmpEmotionContent = _cursor.getString(_cursorIndexOfEmotionContent);
          }
          _item_1.setEmotionContent(_tmpEmotionContent);
          _item_1.setSourceLanguage(_tmpSourceLanguage_1);
          _item_1.setTargetLanguage(_tmpTargetLanguage_1);
          // Appending to _tmpRelation changes the list held by the caller's map, which is how
          // results leave this method.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // Runs on every exit from the try, including the early return when the key column is
      // missing.
      _cursor.close();
    }
  }

  // Reports no externally supplied converters; the two converters used here are created directly
  // as fields of this class.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Binds noteId, then runs the DELETE inside a transaction. A null noteId binds NULL, which
  // matches no row, so nothing is deleted and no error is raised.
  @Override
  public void deleteById(final String noteId) {
    // Checked before any binding, so a blocking call inside a suspending transaction fails before
    // a shared statement is taken.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    if (noteId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, noteId);
    }
    // The transaction starts after binding. endTransaction and release both run in finally, so the
    // shared statement is returned even when the DELETE throws, and an exception leaves the
    // transaction unmarked and rolled back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  // Deletes all item rows of one note from note_item_details. Each call commits in its own
  // transaction, so pairing it with deleteById gives two separate commits.
  @Override
  public void deleteItemsByNoteId(final String noteId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteItemsByNoteId.acquire();
    int _argIndex = 1;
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
      __preparedStmtOfDeleteItemsByNoteId.release(_stmt);
    }
  }

  // Removes every note row whose noteNetId matches. Item rows are not named by this DELETE.
  @Override
  public void deleteNoteByNetId(final String noteNetId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNoteByNetId.acquire();
    int _argIndex = 1;
    if (noteNetId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, noteNetId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteNoteByNetId.release(_stmt);
    }
  }

  // Inserts one note in its own transaction. A constraint violation under OR ABORT throws out of
  // insert, so setTransactionSuccessful is skipped and the finally block rolls the transaction
  // back.
  @Override
  public void insert(final NoteInfo entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNoteInfo.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts the whole list in one transaction, with the adapter binding and executing its
  // statement once per element. A failure on any element therefore rolls back the elements already
  // inserted by this call. An empty list inserts nothing and commits.
  @Override
  public void insertItems(final List<? extends NoteInfoItemDetails> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNoteInfoItemDetails.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Reads one note row without its items and outside any transaction. Returns null when no row
  // matches, including when noteId is null.
  @Override
  public NoteInfo load(final String noteId) {
    final String _sql = "SELECT * FROM note WHERE noteId = ?";
    // Uses one argument slot. RoomSQLiteQuery instances come from a shared pool and go back
    // through release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (noteId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, noteId);
    }
    __db.assertNotSuspendingTransaction();
    // false means the cursor is read in place, in a single pass with no rewind.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name because SELECT * fixes no order in the query text.
      // A missing column throws instead of returning -1.
      final int _cursorIndexOfNoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "noteId");
      final int _cursorIndexOfNoteNetId = CursorUtil.getColumnIndexOrThrow(_cursor, "noteNetId");
      final int _cursorIndexOfNoteName = CursorUtil.getColumnIndexOrThrow(_cursor, "noteName");
      final int _cursorIndexOfCreateTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "createTimeMillis");
      final int _cursorIndexOfUpdateTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTimeMillis");
      final int _cursorIndexOfNoteType = CursorUtil.getColumnIndexOrThrow(_cursor, "noteType");
      final int _cursorIndexOfNoteScene = CursorUtil.getColumnIndexOrThrow(_cursor, "noteScene");
      final int _cursorIndexOfNoteState = CursorUtil.getColumnIndexOrThrow(_cursor, "noteState");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
      final int _cursorIndexOfLocalVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "localVersionCode");
      final int _cursorIndexOfThirdTaskStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "thirdTaskStatus");
      final int _cursorIndexOfThirdTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "thirdTaskId");
      final int _cursorIndexOfEmojiTag = CursorUtil.getColumnIndexOrThrow(_cursor, "emojiTag");
      final int _cursorIndexOfColorTemplateTag = CursorUtil.getColumnIndexOrThrow(_cursor, "colorTemplateTag");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "preview");
      final int _cursorIndexOfLongTime = CursorUtil.getColumnIndexOrThrow(_cursor, "longTime");
      final NoteInfo _result;
      // Only the first row is mapped; any further rows with the same noteId are ignored, and with
      // no row the method returns null.
      if (_cursor.moveToFirst()) {
        _result = new NoteInfo();
        final String _tmpNoteId;
        if (_cursor.isNull(_cursorIndexOfNoteId)) {
          _tmpNoteId = null;
        } else {
          _tmpNoteId = _cursor.getString(_cursorIndexOfNoteId);
        }
        _result.setNoteId(_tmpNoteId);
        final String _tmpNoteNetId;
        if (_cursor.isNull(_cursorIndexOfNoteNetId)) {
          _tmpNoteNetId = null;
        } else {
          _tmpNoteNetId = _cursor.getString(_cursorIndexOfNoteNetId);
        }
        _result.setNoteNetId(_tmpNoteNetId);
        final String _tmpNoteName;
        if (_cursor.isNull(_cursorIndexOfNoteName)) {
          _tmpNoteName = null;
        } else {
          _tmpNoteName = _cursor.getString(_cursorIndexOfNoteName);
        }
        _result.setNoteName(_tmpNoteName);
        final long _tmpCreateTimeMillis;
        _tmpCreateTimeMillis = _cursor.getLong(_cursorIndexOfCreateTimeMillis);
        _result.setCreateTimeMillis(_tmpCreateTimeMillis);
        final long _tmpUpdateTimeMillis;
        _tmpUpdateTimeMillis = _cursor.getLong(_cursorIndexOfUpdateTimeMillis);
        _result.setUpdateTimeMillis(_tmpUpdateTimeMillis);
        final int _tmpNoteType;
        _tmpNoteType = _cursor.getInt(_cursorIndexOfNoteType);
        _result.setNoteType(_tmpNoteType);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfNoteScene)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfNoteScene);
        }
        // A NULL noteScene column reaches stringToSceneType as null rather than being skipped.
        _result.setNoteScene(__sceneTypeConverters.stringToSceneType(_tmp));
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfNoteState)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfNoteState);
        }
        // A NULL noteState column reaches intToNoteState as a null Integer, because the isNull
        // branch avoids reading it as 0.
        _result.setNoteState(__noteStateConverters.intToNoteState(_tmp_1));
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        _result.setFilePath(_tmpFilePath);
        final int _tmpVersionCode;
        _tmpVersionCode = _cursor.getInt(_cursorIndexOfVersionCode);
        _result.setVersionCode(_tmpVersionCode);
        final boolean _tmpLocalVersionCode;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfLocalVersionCode);
        // The stored 1 or 0 becomes true or false; any non-zero value counts as true.
        _tmpLocalVersionCode = _tmp_2 != 0;
        _result.setLocalVersionCode(_tmpLocalVersionCode);
        final String _tmpThirdTaskStatus;
        if (_cursor.isNull(_cursorIndexOfThirdTaskStatus)) {
          _tmpThirdTaskStatus = null;
        } else {
          _tmpThirdTaskStatus = _cursor.getString(_cursorIndexOfThirdTaskStatus);
        }
        _result.setThirdTaskStatus(_tmpThirdTaskStatus);
        final String _tmpThirdTaskId;
        if (_cursor.isNull(_cursorIndexOfThirdTaskId)) {
          _tmpThirdTaskId = null;
        } else {
          _tmpThirdTaskId = _cursor.getString(_cursorIndexOfThirdTaskId);
        }
        _result.setThirdTaskId(_tmpThirdTaskId);
        final String _tmpEmojiTag;
        if (_cursor.isNull(_cursorIndexOfEmojiTag)) {
          _tmpEmojiTag = null;
        } else {
          _tmpEmojiTag = _cursor.getString(_cursorIndexOfEmojiTag);
        }
        _result.setEmojiTag(_tmpEmojiTag);
        final String _tmpColorTemplateTag;
        if (_cursor.isNull(_cursorIndexOfColorTemplateTag)) {
          _tmpColorTemplateTag = null;
        } else {
          _tmpColorTemplateTag = _cursor.getString(_cursorIndexOfColorTemplateTag);
        }
        _result.setColorTemplateTag(_tmpColorTemplateTag);
        // size keeps NULL as a null Long, unlike the primitive timestamp and type columns, which
        // are read without an isNull check.
        final Long _tmpSize;
        if (_cursor.isNull(_cursorIndexOfSize)) {
          _tmpSize = null;
        } else {
          _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        }
        _result.setSize(_tmpSize);
        final String _tmpPreview;
        if (_cursor.isNull(_cursorIndexOfPreview)) {
          _tmpPreview = null;
        } else {
          _tmpPreview = _cursor.getString(_cursorIndexOfPreview);
        }
        _result.setPreview(_tmpPreview);
        final String _tmpLongTime;
        if (_cursor.isNull(_cursorIndexOfLongTime)) {
          _tmpLongTime = null;
        } else {
          _tmpLongTime = _cursor.getString(_cursorIndexOfLongTime);
        }
        _result.setLongTime(_tmpLongTime);
      } else {
        _result = null;
      }
      // The finally block closes the cursor and returns the pooled query object even when mapping
      // throws.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Loads every note with its item rows. The note query and the batched item query run inside one
  // transaction, so both reads see the same database state. The transaction is committed only
  // after the full list is built.
  @Override
  public List<NoteWithItems> loadAll() {
    final String _sql = "SELECT * FROM note";
    // No arguments are bound, so the query has zero slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // true allows DBUtil to substitute an in-memory copy of the cursor; this method walks the
      // cursor twice, once for keys and once for mapping.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        // Indexes are resolved once per call, before either pass, and both loops reuse them.
        final int _cursorIndexOfNoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "noteId");
        final int _cursorIndexOfNoteNetId = CursorUtil.getColumnIndexOrThrow(_cursor, "noteNetId");
        final int _cursorIndexOfNoteName = CursorUtil.getColumnIndexOrThrow(_cursor, "noteName");
        final int _cursorIndexOfCreateTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "createTimeMillis");
        final int _cursorIndexOfUpdateTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTimeMillis");
        final int _cursorIndexOfNoteType = CursorUtil.getColumnIndexOrThrow(_cursor, "noteType");
        final int _cursorIndexOfNoteScene = CursorUtil.getColumnIndexOrThrow(_cursor, "noteScene");
        final int _cursorIndexOfNoteState = CursorUtil.getColumnIndexOrThrow(_cursor, "noteState");
        final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
        final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
        final int _cursorIndexOfLocalVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "localVersionCode");
        final int _cursorIndexOfThirdTaskStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "thirdTaskStatus");
        final int _cursorIndexOfThirdTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "thirdTaskId");
        final int _cursorIndexOfEmojiTag = CursorUtil.getColumnIndexOrThrow(_cursor, "emojiTag");
        final int _cursorIndexOfColorTemplateTag = CursorUtil.getColumnIndexOrThrow(_cursor, "colorTemplateTag");
        final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
        final int _cursorIndexOfPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "preview");
        final int _cursorIndexOfLongTime = CursorUtil.getColumnIndexOrThrow(_cursor, "longTime");
        // Keys are noteIds and values start as empty lists; the relation helper fills them in
        // place.
        final ArrayMap<String, ArrayList<NoteInfoItemDetails>> _collectionNoteItemDetails = new ArrayMap<String, ArrayList<NoteInfoItemDetails>>();
        while (_cursor.moveToNext()) {
          final String _tmpKey;
          _tmpKey = _cursor.getString(_cursorIndexOfNoteId);
          // Each noteId is added once. If two note rows shared a noteId, both would later receive
          // the same list object.
          if (_collectionNoteItemDetails.get(_tmpKey) == null) {
            _collectionNoteItemDetails.put(_tmpKey, new ArrayList<NoteInfoItemDetails>());
          }
        }
        // Rewinds to before the first row, so the second loop's moveToNext starts at row 0 again.
        _cursor.moveToPosition(-1);
        // Every list is filled before any NoteWithItems is built, so each wrapper receives a
        // complete list.
        __fetchRelationshipnoteItemDetailsAscomGaltavoEntityNoteNoteInfoItemDetails(_collectionNoteItemDetails);
        // Sized to the note row count, with one NoteWithItems per row.
        final List<NoteWithItems> _result = new ArrayList<NoteWithItems>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final NoteWithItems _item;
          final NoteInfo _noteInfo;
          // A row in which every note column is NULL produces a NoteWithItems with a null NoteInfo
          // rather than an empty NoteInfo.
          if (_cursor.isNull(_cursorIndexOfNoteId) && _cursor.isNull(_cursorIndexOfNoteNetId) && _cursor.isNull(_cursorIndexOfNoteName) && _cursor.isNull(_cursorIndexOfCreateTimeMillis) && _cursor.isNull(_cursorIndexOfUpdateTimeMillis) && _cursor.isNull(_cursorIndexOfNoteType) && _cursor.isNull(_cursorIndexOfNoteScene) && _cursor.isNull(_cursorIndexOfNoteState) && _cursor.isNull(_cursorIndexOfFilePath) && _cursor.isNull(_cursorIndexOfVersionCode) && _cursor.isNull(_cursorIndexOfLocalVersionCode) && _cursor.isNull(_cursorIndexOfThirdTaskStatus) && _cursor.isNull(_cursorIndexOfThirdTaskId) && _cursor.isNull(_cursorIndexOfEmojiTag) && _cursor.isNull(_cursorIndexOfColorTemplateTag) && _cursor.isNull(_cursorIndexOfSize) && _cursor.isNull(_cursorIndexOfPreview) && _cursor.isNull(_cursorIndexOfLongTime)) {
            _noteInfo = null;
          } else {
            _noteInfo = new NoteInfo();
            final String _tmpNoteId;
            if (_cursor.isNull(_cursorIndexOfNoteId)) {
              _tmpNoteId = null;
            } else {
              _tmpNoteId = _cursor.getString(_cursorIndexOfNoteId);
            }
            _noteInfo.setNoteId(_tmpNoteId);
            final String _tmpNoteNetId;
            if (_cursor.isNull(_cursorIndexOfNoteNetId)) {
              _tmpNoteNetId = null;
            } else {
              _tmpNoteNetId = _cursor.getString(_cursorIndexOfNoteNetId);
            }
            _noteInfo.setNoteNetId(_tmpNoteNetId);
            final String _tmpNoteName;
            if (_cursor.isNull(_cursorIndexOfNoteName)) {
              _tmpNoteName = null;
            } else {
              _tmpNoteName = _cursor.getString(_cursorIndexOfNoteName);
            }
            _noteInfo.setNoteName(_tmpNoteName);
            final long _tmpCreateTimeMillis;
            _tmpCreateTimeMillis = _cursor.getLong(_cursorIndexOfCreateTimeMillis);
            _noteInfo.setCreateTimeMillis(_tmpCreateTimeMillis);
            final long _tmpUpdateTimeMillis;
            _tmpUpdateTimeMillis = _cursor.getLong(_cursorIndexOfUpdateTimeMillis);
            _noteInfo.setUpdateTimeMillis(_tmpUpdateTimeMillis);
            final int _tmpNoteType;
            _tmpNoteType = _cursor.getInt(_cursorIndexOfNoteType);
            _noteInfo.setNoteType(_tmpNoteType);
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfNoteScene)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfNoteScene);
            }
            _noteInfo.setNoteScene(__sceneTypeConverters.stringToSceneType(_tmp));
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfNoteState)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfNoteState);
            }
            _noteInfo.setNoteState(__noteStateConverters.intToNoteState(_tmp_1));
            final String _tmpFilePath;
            if (_cursor.isNull(_cursorIndexOfFilePath)) {
              _tmpFilePath = null;
            } else {
              _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
            }
            _noteInfo.setFilePath(_tmpFilePath);
            final int _tmpVersionCode;
            _tmpVersionCode = _cursor.getInt(_cursorIndexOfVersionCode);
            _noteInfo.setVersionCode(_tmpVersionCode);
            final boolean _tmpLocalVersionCode;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfLocalVersionCode);
            _tmpLocalVersionCode = _tmp_2 != 0;
            _noteInfo.setLocalVersionCode(_tmpLocalVersionCode);
            final String _tmpThirdTaskStatus;
            if (_cursor.isNull(_cursorIndexOfThirdTaskStatus)) {
              _tmpThirdTaskStatus = null;
            } else {
              _tmpThirdTaskStatus = _cursor.getString(_cursorIndexOfThirdTaskStatus);
            }
            _noteInfo.setThirdTaskStatus(_tmpThirdTaskStatus);
            final String _tmpThirdTaskId;
            if (_cursor.isNull(_cursorIndexOfThirdTaskId)) {
              _tmpThirdTaskId = null;
            } else {
              _tmpThirdTaskId = _cursor.getString(_cursorIndexOfThirdTaskId);
            }
            _noteInfo.setThirdTaskId(_tmpThirdTaskId);
            final String _tmpEmojiTag;
            if (_cursor.isNull(_cursorIndexOfEmojiTag)) {
              _tmpEmojiTag = null;
            } else {
              _tmpEmojiTag = _cursor.getString(_cursorIndexOfEmojiTag);
            }
            _noteInfo.setEmojiTag(_tmpEmojiTag);
            final String _tmpColorTemplateTag;
            if (_cursor.isNull(_cursorIndexOfColorTemplateTag)) {
              _tmpColorTemplateTag = null;
            } else {
              _tmpColorTemplateTag = _cursor.getString(_cursorIndexOfColorTemplateTag);
            }
            _noteInfo.setColorTemplateTag(_tmpColorTemplateTag);
            final Long _tmpSize;
            if (_cursor.isNull(_cursorIndexOfSize)) {
              _tmpSize = null;
            } else {
              _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            }
            _noteInfo.setSize(_tmpSize);
            final String _tmpPreview;
            if (_cursor.isNull(_cursorIndexOfPreview)) {
              _tmpPreview = null;
            } else {
              _tmpPreview = _cursor.getString(_cursorIndexOfPreview);
            }
            _noteInfo.setPreview(_tmpPreview);
            final String _tmpLongTime;
            if (_cursor.isNull(_cursorIndexOfLongTime)) {
              _tmpLongTime = null;
            } else {
              _tmpLongTime = _cursor.getString(_cursorIndexOfLongTime);
            }
            _noteInfo.setLongTime(_tmpLongTime);
          }
          final ArrayList<NoteInfoItemDetails> _tmpNoteItemDetailsCollection;
          final String _tmpKey_1;
          // The noteId is read again as the lookup key, the same way the first loop built the map.
          _tmpKey_1 = _cursor.getString(_cursorIndexOfNoteId);
          _tmpNoteItemDetailsCollection = _collectionNoteItemDetails.get(_tmpKey_1);
          // A key missing from the map still yields an empty, non-null list, so callers never
          // receive null items.
          final ArrayList<NoteInfoItemDetails> _tmpNoteItemDetailsCollection_1 = _tmpNoteItemDetailsCollection != null ? _tmpNoteItemDetailsCollection : new ArrayList<NoteInfoItemDetails>();
          // Each note row gets one wrapper, pairing the mapped NoteInfo, or null, with its item
          // list.
          _item = new NoteWithItems(_noteInfo,_tmpNoteItemDetailsCollection_1);
          _result.add(_item);
        }
        // Marked successful only after the whole list is built. An exception while mapping ends
        // the transaction without this mark.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The inner finally closes the cursor and releases the query before the outer finally ends
        // the transaction.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Performs the same two-step load as loadAll(), restricted to notes whose noteType equals the
  // argument. Only those notes' noteIds reach the item query, so items of other notes are never
  // read.
  @Override
  public List<NoteWithItems> loadAll(final int noteType) {
    final String _sql = "SELECT * FROM note WHERE noteType = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // noteType is a primitive int bound as a long, so the comparison always has a concrete value.
    _statement.bindLong(_argIndex, noteType);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // true lets DBUtil substitute a copied cursor. The filtered note rows are walked twice, as
      // in loadAll().
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfNoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "noteId");
        final int _cursorIndexOfNoteNetId = CursorUtil.getColumnIndexOrThrow(_cursor, "noteNetId");
        final int _cursorIndexOfNoteName = CursorUtil.getColumnIndexOrThrow(_cursor, "noteName");
        final int _cursorIndexOfCreateTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "createTimeMillis");
        final int _cursorIndexOfUpdateTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTimeMillis");
        final int _cursorIndexOfNoteType = CursorUtil.getColumnIndexOrThrow(_cursor, "noteType");
        final int _cursorIndexOfNoteScene = CursorUtil.getColumnIndexOrThrow(_cursor, "noteScene");
        final int _cursorIndexOfNoteState = CursorUtil.getColumnIndexOrThrow(_cursor, "noteState");
        final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
        final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
        final int _cursorIndexOfLocalVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "localVersionCode");
        final int _cursorIndexOfThirdTaskStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "thirdTaskStatus");
        final int _cursorIndexOfThirdTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "thirdTaskId");
        final int _cursorIndexOfEmojiTag = CursorUtil.getColumnIndexOrThrow(_cursor, "emojiTag");
        final int _cursorIndexOfColorTemplateTag = CursorUtil.getColumnIndexOrThrow(_cursor, "colorTemplateTag");
        final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
        final int _cursorIndexOfPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "preview");
        final int _cursorIndexOfLongTime = CursorUtil.getColumnIndexOrThrow(_cursor, "longTime");
        // Built only from the filtered cursor. A type that matches no note leaves the map empty,
        // and the helper then returns without querying.
        final ArrayMap<String, ArrayList<NoteInfoItemDetails>> _collectionNoteItemDetails = new ArrayMap<String, ArrayList<NoteInfoItemDetails>>();
        while (_cursor.moveToNext()) {
          final String _tmpKey;
          _tmpKey = _cursor.getString(_cursorIndexOfNoteId);
          if (_collectionNoteItemDetails.get(_tmpKey) == null) {
            _collectionNoteItemDetails.put(_tmpKey, new ArrayList<NoteInfoItemDetails>());
          }
        }
        // The rewind is needed again because the key pass left the cursor after its last row.
        _cursor.moveToPosition(-1);
        __fetchRelationshipnoteItemDetailsAscomGaltavoEntityNoteNoteInfoItemDetails(_collectionNoteItemDetails);
        final List<NoteWithItems> _result = new ArrayList<NoteWithItems>(_cursor.getCount());
        // The second pass builds one NoteWithItems per matching note row, in cursor order.
        while (_cursor.moveToNext()) {
          final NoteWithItems _item;
          final NoteInfo _noteInfo;
          if (_cursor.isNull(_cursorIndexOfNoteId) && _cursor.isNull(_cursorIndexOfNoteNetId) && _cursor.isNull(_cursorIndexOfNoteName) && _cursor.isNull(_cursorIndexOfCreateTimeMillis) && _cursor.isNull(_cursorIndexOfUpdateTimeMillis) && _cursor.isNull(_cursorIndexOfNoteType) && _cursor.isNull(_cursorIndexOfNoteScene) && _cursor.isNull(_cursorIndexOfNoteState) && _cursor.isNull(_cursorIndexOfFilePath) && _cursor.isNull(_cursorIndexOfVersionCode) && _cursor.isNull(_cursorIndexOfLocalVersionCode) && _cursor.isNull(_cursorIndexOfThirdTaskStatus) && _cursor.isNull(_cursorIndexOfThirdTaskId) && _cursor.isNull(_cursorIndexOfEmojiTag) && _cursor.isNull(_cursorIndexOfColorTemplateTag) && _cursor.isNull(_cursorIndexOfSize) && _cursor.isNull(_cursorIndexOfPreview) && _cursor.isNull(_cursorIndexOfLongTime)) {
            _noteInfo = null;
          } else {
            _noteInfo = new NoteInfo();
            final String _tmpNoteId;
            if (_cursor.isNull(_cursorIndexOfNoteId)) {
              _tmpNoteId = null;
            } else {
              _tmpNoteId = _cursor.getString(_cursorIndexOfNoteId);
            }
            _noteInfo.setNoteId(_tmpNoteId);
            final String _tmpNoteNetId;
            if (_cursor.isNull(_cursorIndexOfNoteNetId)) {
              _tmpNoteNetId = null;
            } else {
              _tmpNoteNetId = _cursor.getString(_cursorIndexOfNoteNetId);
            }
            _noteInfo.setNoteNetId(_tmpNoteNetId);
            final String _tmpNoteName;
            if (_cursor.isNull(_cursorIndexOfNoteName)) {
              _tmpNoteName = null;
            } else {
              _tmpNoteName = _cursor.getString(_cursorIndexOfNoteName);
            }
            _noteInfo.setNoteName(_tmpNoteName);
            final long _tmpCreateTimeMillis;
            _tmpCreateTimeMillis = _cursor.getLong(_cursorIndexOfCreateTimeMillis);
            _noteInfo.setCreateTimeMillis(_tmpCreateTimeMillis);
            final long _tmpUpdateTimeMillis;
            _tmpUpdateTimeMillis = _cursor.getLong(_cursorIndexOfUpdateTimeMillis);
            _noteInfo.setUpdateTimeMillis(_tmpUpdateTimeMillis);
            final int _tmpNoteType;
            _tmpNoteType = _cursor.getInt(_cursorIndexOfNoteType);
            _noteInfo.setNoteType(_tmpNoteType);
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfNoteScene)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfNoteScene);
            }
            _noteInfo.setNoteScene(__sceneTypeConverters.stringToSceneType(_tmp));
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfNoteState)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfNoteState);
            }
            _noteInfo.setNoteState(__noteStateConverters.intToNoteState(_tmp_1));
            final String _tmpFilePath;
            if (_cursor.isNull(_cursorIndexOfFilePath)) {
              _tmpFilePath = null;
            } else {
              _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
            }
            _noteInfo.setFilePath(_tmpFilePath);
            final int _tmpVersionCode;
            _tmpVersionCode = _cursor.getInt(_cursorIndexOfVersionCode);
            _noteInfo.setVersionCode(_tmpVersionCode);
            final boolean _tmpLocalVersionCode;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfLocalVersionCode);
            _tmpLocalVersionCode = _tmp_2 != 0;
            _noteInfo.setLocalVersionCode(_tmpLocalVersionCode);
            final String _tmpThirdTaskStatus;
            if (_cursor.isNull(_cursorIndexOfThirdTaskStatus)) {
              _tmpThirdTaskStatus = null;
            } else {
              _tmpThirdTaskStatus = _cursor.getString(_cursorIndexOfThirdTaskStatus);
            }
            _noteInfo.setThirdTaskStatus(_tmpThirdTaskStatus);
            final String _tmpThirdTaskId;
            if (_cursor.isNull(_cursorIndexOfThirdTaskId)) {
              _tmpThirdTaskId = null;
            } else {
              _tmpThirdTaskId = _cursor.getString(_cursorIndexOfThirdTaskId);
            }
            _noteInfo.setThirdTaskId(_tmpThirdTaskId);
            final String _tmpEmojiTag;
            if (_cursor.isNull(_cursorIndexOfEmojiTag)) {
              _tmpEmojiTag = null;
            } else {
              _tmpEmojiTag = _cursor.getString(_cursorIndexOfEmojiTag);
            }
            _noteInfo.setEmojiTag(_tmpEmojiTag);
            final String _tmpColorTemplateTag;
            if (_cursor.isNull(_cursorIndexOfColorTemplateTag)) {
              _tmpColorTemplateTag = null;
            } else {
              _tmpColorTemplateTag = _cursor.getString(_cursorIndexOfColorTemplateTag);
            }
            _noteInfo.setColorTemplateTag(_tmpColorTemplateTag);
            final Long _tmpSize;
            if (_cursor.isNull(_cursorIndexOfSize)) {
              _tmpSize = null;
            } else {
              _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            }
            _noteInfo.setSize(_tmpSize);
            final String _tmpPreview;
            if (_cursor.isNull(_cursorIndexOfPreview)) {
              _tmpPreview = null;
            } else {
              _tmpPreview = _cursor.getString(_cursorIndexOfPreview);
            }
            _noteInfo.setPreview(_tmpPreview);
            final String _tmpLongTime;
            if (_cursor.isNull(_cursorIndexOfLongTime)) {
              _tmpLongTime = null;
            } else {
              _tmpLongTime = _cursor.getString(_cursorIndexOfLongTime);
            }
            _noteInfo.setLongTime(_tmpLongTime);
          }
          final ArrayList<NoteInfoItemDetails> _tmpNoteItemDetailsCollection;
          final String _tmpKey_1;
          _tmpKey_1 = _cursor.getString(_cursorIndexOfNoteId);
          // Looks up the list that the helper filled for this row's noteId.
          _tmpNoteItemDetailsCollection = _collectionNoteItemDetails.get(_tmpKey_1);
          final ArrayList<NoteInfoItemDetails> _tmpNoteItemDetailsCollection_1 = _tmpNoteItemDetailsCollection != null ? _tmpNoteItemDetailsCollection : new ArrayList<NoteInfoItemDetails>();
          _item = new NoteWithItems(_noteInfo,_tmpNoteItemDetailsCollection_1);
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Searches note names for a substring, ignoring ASCII case. Returns plain NoteInfo rows without
  // items, outside any transaction.
  @Override
  public List<NoteInfo> loadByKeyWord(final String keyWord) {
    // length(?) > 0 rejects an empty keyword: length('') is 0 and length(NULL) is NULL, so the
    // WHERE fails for every row and an empty list comes back. Otherwise '%' || ? || '%' wraps the
    // keyword, so "ab" matches "Lab notes". A % or _ inside the keyword still acts as a LIKE
    // wildcard.
    final String _sql = "SELECT * FROM note WHERE length(?) > 0 AND noteName LIKE '%' || ? || '%' COLLATE NOCASE";
    // There are two slots because the keyword appears twice in the SQL; both are bound to the same
    // value below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (keyWord == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyWord);
    }
    // Placeholder 2 receives the same keyword that the LIKE pattern wraps.
    _argIndex = 2;
    if (keyWord == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyWord);
    }
    __db.assertNotSuspendingTransaction();
    // Queried outside any transaction, as a single statement with no related rows to keep
    // consistent.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfNoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "noteId");
      final int _cursorIndexOfNoteNetId = CursorUtil.getColumnIndexOrThrow(_cursor, "noteNetId");
      final int _cursorIndexOfNoteName = CursorUtil.getColumnIndexOrThrow(_cursor, "noteName");
      final int _cursorIndexOfCreateTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "createTimeMillis");
      final int _cursorIndexOfUpdateTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTimeMillis");
      final int _cursorIndexOfNoteType = CursorUtil.getColumnIndexOrThrow(_cursor, "noteType");
      final int _cursorIndexOfNoteScene = CursorUtil.getColumnIndexOrThrow(_cursor, "noteScene");
      final int _cursorIndexOfNoteState = CursorUtil.getColumnIndexOrThrow(_cursor, "noteState");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
      final int _cursorIndexOfLocalVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "localVersionCode");
      final int _cursorIndexOfThirdTaskStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "thirdTaskStatus");
      final int _cursorIndexOfThirdTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "thirdTaskId");
      final int _cursorIndexOfEmojiTag = CursorUtil.getColumnIndexOrThrow(_cursor, "emojiTag");
      final int _cursorIndexOfColorTemplateTag = CursorUtil.getColumnIndexOrThrow(_cursor, "colorTemplateTag");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "preview");
      final int _cursorIndexOfLongTime = CursorUtil.getColumnIndexOrThrow(_cursor, "longTime");
      // Sized to the match count; each row becomes a fresh NoteInfo with no items attached.
      final List<NoteInfo> _result = new ArrayList<NoteInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final NoteInfo _item;
        // Unlike the NoteWithItems loaders, this path always builds a NoteInfo, even for a row
        // whose columns are all NULL.
        _item = new NoteInfo();
        final String _tmpNoteId;
        if (_cursor.isNull(_cursorIndexOfNoteId)) {
          _tmpNoteId = null;
        } else {
          _tmpNoteId = _cursor.getString(_cursorIndexOfNoteId);
        }
        _item.setNoteId(_tmpNoteId);
        final String _tmpNoteNetId;
        if (_cursor.isNull(_cursorIndexOfNoteNetId)) {
          _tmpNoteNetId = null;
        } else {
          _tmpNoteNetId = _cursor.getString(_cursorIndexOfNoteNetId);
        }
        _item.setNoteNetId(_tmpNoteNetId);
        final String _tmpNoteName;
        if (_cursor.isNull(_cursorIndexOfNoteName)) {
          _tmpNoteName = null;
        } else {
          _tmpNoteName = _cursor.getString(_cursorIndexOfNoteName);
        }
        _item.setNoteName(_tmpNoteName);
        final long _tmpCreateTimeMillis;
        _tmpCreateTimeMillis = _cursor.getLong(_cursorIndexOfCreateTimeMillis);
        _item.setCreateTimeMillis(_tmpCreateTimeMillis);
        final long _tmpUpdateTimeMillis;
        _tmpUpdateTimeMillis = _cursor.getLong(_cursorIndexOfUpdateTimeMillis);
        _item.setUpdateTimeMillis(_tmpUpdateTimeMillis);
        final int _tmpNoteType;
        _tmpNoteType = _cursor.getInt(_cursorIndexOfNoteType);
        _item.setNoteType(_tmpNoteType);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfNoteScene)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfNoteScene);
        }
        _item.setNoteScene(__sceneTypeConverters.stringToSceneType(_tmp));
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfNoteState)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfNoteState);
        }
        _item.setNoteState(__noteStateConverters.intToNoteState(_tmp_1));
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        _item.setFilePath(_tmpFilePath);
        final int _tmpVersionCode;
        _tmpVersionCode = _cursor.getInt(_cursorIndexOfVersionCode);
        _item.setVersionCode(_tmpVersionCode);
        final boolean _tmpLocalVersionCode;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfLocalVersionCode);
        _tmpLocalVersionCode = _tmp_2 != 0;
        _item.setLocalVersionCode(_tmpLocalVersionCode);
        final String _tmpThirdTaskStatus;
        if (_cursor.isNull(_cursorIndexOfThirdTaskStatus)) {
          _tmpThirdTaskStatus = null;
        } else {
          _tmpThirdTaskStatus = _cursor.getString(_cursorIndexOfThirdTaskStatus);
        }
        _item.setThirdTaskStatus(_tmpThirdTaskStatus);
        final String _tmpThirdTaskId;
        if (_cursor.isNull(_cursorIndexOfThirdTaskId)) {
          _tmpThirdTaskId = null;
        } else {
          _tmpThirdTaskId = _cursor.getString(_cursorIndexOfThirdTaskId);
        }
        _item.setThirdTaskId(_tmpThirdTaskId);
        final String _tmpEmojiTag;
        if (_cursor.isNull(_cursorIndexOfEmojiTag)) {
          _tmpEmojiTag = null;
        } else {
          _tmpEmojiTag = _cursor.getString(_cursorIndexOfEmojiTag);
        }
        _item.setEmojiTag(_tmpEmojiTag);
        final String _tmpColorTemplateTag;
        if (_cursor.isNull(_cursorIndexOfColorTemplateTag)) {
          _tmpColorTemplateTag = null;
        } else {
          _tmpColorTemplateTag = _cursor.getString(_cursorIndexOfColorTemplateTag);
        }
        _item.setColorTemplateTag(_tmpColorTemplateTag);
        final Long _tmpSize;
        if (_cursor.isNull(_cursorIndexOfSize)) {
          _tmpSize = null;
        } else {
          _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        }
        _item.setSize(_tmpSize);
        final String _tmpPreview;
        if (_cursor.isNull(_cursorIndexOfPreview)) {
          _tmpPreview = null;
        } else {
          _tmpPreview = _cursor.getString(_cursorIndexOfPreview);
        }
        _item.setPreview(_tmpPreview);
        final String _tmpLongTime;
        if (_cursor.isNull(_cursorIndexOfLongTime)) {
          _tmpLongTime = null;
        } else {
          _tmpLongTime = _cursor.getString(_cursorIndexOfLongTime);
        }
        _item.setLongTime(_tmpLongTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reads the item rows of one note directly, without the note row, inside a transaction that
  // covers this single query.
  @Override
  public List<NoteInfoItemDetails> loadAll(final String noteId) {
    final String _sql = "SELECT * FROM note_item_details WHERE noteId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (noteId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, noteId);
    }
    __db.assertNotSuspendingTransaction();
    // The transaction brackets one SELECT and is committed only after all rows are mapped.
    __db.beginTransaction();
    try {
      // false because the item rows are read in one forward pass, with no rewind.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Columns are found by name, including the source_ and target_ prefixed embedded columns.
        // This path relies on no column order, unlike the relation helper, whose SELECT lists its
        // columns explicitly.
        final int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "details");
        final int _cursorIndexOfTranslation = CursorUtil.getColumnIndexOrThrow(_cursor, "translation");
        final int _cursorIndexOfSpeaker = CursorUtil.getColumnIndexOrThrow(_cursor, "speaker");
        final int _cursorIndexOfSpeakerId = CursorUtil.getColumnIndexOrThrow(_cursor, "speakerId");
        final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
        final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
        final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
        final int _cursorIndexOfNoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "noteId");
        final int _cursorIndexOfNoteItemDetailsId = CursorUtil.getColumnIndexOrThrow(_cursor, "noteItemDetailsId");
        final int _cursorIndexOfNoteItemDetailNetId = CursorUtil.getColumnIndexOrThrow(_cursor, "noteItemDetailNetId");
        final int _cursorIndexOfAudioLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "audioLocalPath");
        final int _cursorIndexOfAudioDownKey = CursorUtil.getColumnIndexOrThrow(_cursor, "audioDownKey");
        final int _cursorIndexOfTargetAudioLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "targetAudioLocalPath");
        final int _cursorIndexOfTargetAudioDownKey = CursorUtil.getColumnIndexOrThrow(_cursor, "targetAudioDownKey");
        final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
        final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
        final int _cursorIndexOfLongTime = CursorUtil.getColumnIndexOrThrow(_cursor, "longTime");
        final int _cursorIndexOfEditable = CursorUtil.getColumnIndexOrThrow(_cursor, "editable");
        final int _cursorIndexOfEmotionContent = CursorUtil.getColumnIndexOrThrow(_cursor, "emotionContent");
        final int _cursorIndexOfLangCn = CursorUtil.getColumnIndexOrThrow(_cursor, "source_langCn");
        final int _cursorIndexOfLangCode = CursorUtil.getColumnIndexOrThrow(_cursor, "source_langCode");
        final int _cursorIndexOfFromTo = CursorUtil.getColumnIndexOrThrow(_cursor, "source_fromTo");
        final int _cursorIndexOfVoiceLangCode = CursorUtil.getColumnIndexOrThrow(_cursor, "source_voiceLangCode");
        final int _cursorIndexOfVoiceName = CursorUtil.getColumnIndexOrThrow(_cursor, "source_voiceName");
        final int _cursorIndexOfLangLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "source_langLocal");
        final int _cursorIndexOfPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "source_pinyin");
        final int _cursorIndexOfEmoji = CursorUtil.getColumnIndexOrThrow(_cursor, "source_emoji");
        final int _cursorIndexOfVoiceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "source_voiceCode");
        final int _cursorIndexOfVoiceCn = CursorUtil.getColumnIndexOrThrow(_cursor, "source_voiceCn");
        final int _cursorIndexOfTimbre = CursorUtil.getColumnIndexOrThrow(_cursor, "source_timbre");
        final int _cursorIndexOfTip = CursorUtil.getColumnIndexOrThrow(_cursor, "source_tip");
        final int _cursorIndexOfShortTip = CursorUtil.getColumnIndexOrThrow(_cursor, "source_shortTip");
        final int _cursorIndexOfLangCn_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "target_langCn");
        final int _cursorIndexOfLangCode_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "target_langCode");
        final int _cursorIndexOfFromTo_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "target_fromTo");
        final int _cursorIndexOfVoiceLangCode_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "target_voiceLangCode");
        final int _cursorIndexOfVoiceName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "target_voiceName");
        final int _cursorIndexOfLangLocal_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "target_langLocal");
        final int _cursorIndexOfPinyin_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "target_pinyin");
        final int _cursorIndexOfEmoji_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "target_emoji");
        final int _cursorIndexOfVoiceCode_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "target_voiceCode");
        final int _cursorIndexOfVoiceCn_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "target_voiceCn");
        final int _cursorIndexOfTimbre_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "target_timbre");
        final int _cursorIndexOfTip_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "target_tip");
        final int _cursorIndexOfShortTip_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "target_shortTip");
        // Holds one NoteInfoItemDetails per matching row, in the order SQLite returns them; a null
        // or unmatched noteId yields an empty list.
        final List<NoteInfoItemDetails> _result = new ArrayList<NoteInfoItemDetails>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final NoteInfoItemDetails _item;
          final String _tmpDetails;
          if (_cursor.isNull(_cursorIndexOfDetails)) {
            _tmpDetails = null;
          } else {
            _tmpDetails = _cursor.getString(_cursorIndexOfDetails);
          }
          final String _tmpTranslation;
          if (_cursor.isNull(_cursorIndexOfTranslation)) {
            _tmpTranslation = null;
          } else {
            _tmpTranslation = _cursor.getString(_cursorIndexOfTranslation);
          }
          // details and translation again go through the constructor, and the remaining fields are
          // set afterwards.
          _item = new NoteInfoItemDetails(_tmpDetails,_tmpTranslation);
          final String _tmpSpeaker;
          if (_cursor.isNull(_cursorIndexOfSpeaker)) {
            _tmpSpeaker = null;
          } else {
            _tmpSpeaker = _cursor.getString(_cursorIndexOfSpeaker);
          }
          _item.setSpeaker(_tmpSpeaker);
          final String _tmpSpeakerId;
          if (_cursor.isNull(_cursorIndexOfSpeakerId)) {
            _tmpSpeakerId = null;
          } else {
            _tmpSpeakerId = _cursor.getString(_cursorIndexOfSpeakerId);
          }
          _item.setSpeakerId(_tmpSpeakerId);
          final long _tmpEndTime;
          _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
          _item.setEndTime(_tmpEndTime);
          final long _tmpStartTime;
          _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
          _item.setStartTime(_tmpStartTime);
          final long _tmpTime;
          _tmpTime = _cursor.getLong(_cursorIndexOfTime);
          _item.setTime(_tmpTime);
          final String _tmpNoteId;
          if (_cursor.isNull(_cursorIndexOfNoteId)) {
            _tmpNoteId = null;
          } else {
            _tmpNoteId = _cursor.getString(_cursorIndexOfNoteId);
          }
          _item.setNoteId(_tmpNoteId);
          final String _tmpNoteItemDetailsId;
          if (_cursor.isNull(_cursorIndexOfNoteItemDetailsId)) {
            _tmpNoteItemDetailsId = null;
          } else {
            _tmpNoteItemDetailsId = _cursor.getString(_cursorIndexOfNoteItemDetailsId);
          }
          _item.setNoteItemDetailsId(_tmpNoteItemDetailsId);
          final String _tmpNoteItemDetailNetId;
          if (_cursor.isNull(_cursorIndexOfNoteItemDetailNetId)) {
            _tmpNoteItemDetailNetId = null;
          } else {
            _tmpNoteItemDetailNetId = _cursor.getString(_cursorIndexOfNoteItemDetailNetId);
          }
          _item.setNoteItemDetailNetId(_tmpNoteItemDetailNetId);
          final String _tmpAudioLocalPath;
          if (_cursor.isNull(_cursorIndexOfAudioLocalPath)) {
            _tmpAudioLocalPath = null;
          } else {
            _tmpAudioLocalPath = _cursor.getString(_cursorIndexOfAudioLocalPath);
          }
          _item.setAudioLocalPath(_tmpAudioLocalPath);
          final String _tmpAudioDownKey;
          if (_cursor.isNull(_cursorIndexOfAudioDownKey)) {
            _tmpAudioDownKey = null;
          } else {
            _tmpAudioDownKey = _cursor.getString(_cursorIndexOfAudioDownKey);
          }
          _item.setAudioDownKey(_tmpAudioDownKey);
          final String _tmpTargetAudioLocalPath;
          if (_cursor.isNull(_cursorIndexOfTargetAudioLocalPath)) {
            _tmpTargetAudioLocalPath = null;
          } else {
            _tmpTargetAudioLocalPath = _cursor.getString(_cursorIndexOfTargetAudioLocalPath);
          }
          _item.setTargetAudioLocalPath(_tmpTargetAudioLocalPath);
          final String _tmpTargetAudioDownKey;
          if (_cursor.isNull(_cursorIndexOfTargetAudioDownKey)) {
            _tmpTargetAudioDownKey = null;
          } else {
            _tmpTargetAudioDownKey = _cursor.getString(_cursorIndexOfTargetAudioDownKey);
          }
          _item.setTargetAudioDownKey(_tmpTargetAudioDownKey);
          final int _tmpRole;
          _tmpRole = _cursor.getInt(_cursorIndexOfRole);
          _item.setRole(_tmpRole);
          final long _tmpSize;
          _tmpSize = _cursor.getLong(_cursorIndexOfSize);
          _item.setSize(_tmpSize);
          final long _tmpLongTime;
          _tmpLongTime = _cursor.getLong(_cursorIndexOfLongTime);
          _item.setLongTime(_tmpLongTime);
          final boolean _tmpEditable;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfEditable);
          _tmpEditable = _tmp != 0;
          _item.setEditable(_tmpEditable);
          final String _tmpEmotionContent;
          if (_cursor.isNull(_cursorIndexOfEmotionContent)) {
            _tmpEmotionContent = null;
          } else {
            _tmpEmotionContent = _cursor.getString(_cursorIndexOfEmotionContent);
          }
          _item.setEmotionContent(_tmpEmotionContent);
          final LanguageBean _tmpSourceLanguage;
          // The same all-NULL rule as the batched helper decides whether the source language is
          // null.
          if (_cursor.isNull(_cursorIndexOfLangCn) && _cursor.isNull(_cursorIndexOfLangCode) && _cursor.isNull(_cursorIndexOfFromTo) && _cursor.isNull(_cursorIndexOfVoiceLangCode) && _cursor.isNull(_cursorIndexOfVoiceName) && _cursor.isNull(_cursorIndexOfLangLocal) && _cursor.isNull(_cursorIndexOfPinyin) && _cursor.isNull(_cursorIndexOfEmoji) && _cursor.isNull(_cursorIndexOfVoiceCode) && _cursor.isNull(_cursorIndexOfVoiceCn) && _cursor.isNull(_cursorIndexOfTimbre) && _cursor.isNull(_cursorIndexOfTip) && _cursor.isNull(_cursorIndexOfShortTip)) {
            _tmpSourceLanguage = null;
          } else {
            final String _tmpLangCn;
            if (_cursor.isNull(_cursorIndexOfLangCn)) {
              _tmpLangCn = null;
            } else {
              _tmpLangCn = _cursor.getString(_cursorIndexOfLangCn);
            }
            final String _tmpLangCode;
            if (_cursor.isNull(_cursorIndexOfLangCode)) {
              _tmpLangCode = null;
            } else {
              _tmpLangCode = _cursor.getString(_cursorIndexOfLangCode);
            }
            final int _tmpFromTo;
            _tmpFromTo = _cursor.getInt(_cursorIndexOfFromTo);
            final String _tmpVoiceLangCode;
            if (_cursor.isNull(_cursorIndexOfVoiceLangCode)) {
              _tmpVoiceLangCode = null;
            } else {
              _tmpVoiceLangCode = _cursor.getString(_cursorIndexOfVoiceLangCode);
            }
            final String _tmpVoiceName;
            if (_cursor.isNull(_cursorIndexOfVoiceName)) {
              _tmpVoiceName = null;
            } else {
              _tmpVoiceName = _cursor.getString(_cursorIndexOfVoiceName);
            }
            final String _tmpLangLocal;
            if (_cursor.isNull(_cursorIndexOfLangLocal)) {
              _tmpLangLocal = null;
            } else {
              _tmpLangLocal = _cursor.getString(_cursorIndexOfLangLocal);
            }
            final String _tmpPinyin;
            if (_cursor.isNull(_cursorIndexOfPinyin)) {
              _tmpPinyin = null;
            } else {
              _tmpPinyin = _cursor.getString(_cursorIndexOfPinyin);
            }
            final String _tmpEmoji;
            if (_cursor.isNull(_cursorIndexOfEmoji)) {
              _tmpEmoji = null;
            } else {
              _tmpEmoji = _cursor.getString(_cursorIndexOfEmoji);
            }
            final String _tmpVoiceCode;
            if (_cursor.isNull(_cursorIndexOfVoiceCode)) {
              _tmpVoiceCode = null;
            } else {
              _tmpVoiceCode = _cursor.getString(_cursorIndexOfVoiceCode);
            }
            final String _tmpVoiceCn;
            if (_cursor.isNull(_cursorIndexOfVoiceCn)) {
              _tmpVoiceCn = null;
            } else {
              _tmpVoiceCn = _cursor.getString(_cursorIndexOfVoiceCn);
            }
            final String _tmpTimbre;
            if (_cursor.isNull(_cursorIndexOfTimbre)) {
              _tmpTimbre = null;
            } else {
              _tmpTimbre = _cursor.getString(_cursorIndexOfTimbre);
            }
            final String _tmpTip;
            if (_cursor.isNull(_cursorIndexOfTip)) {
              _tmpTip = null;
            } else {
              _tmpTip = _cursor.getString(_cursorIndexOfTip);
            }
            final String _tmpShortTip;
            if (_cursor.isNull(_cursorIndexOfShortTip)) {
              _tmpShortTip = null;
            } else {
              _tmpShortTip = _cursor.getString(_cursorIndexOfShortTip);
            }
            _tmpSourceLanguage = new LanguageBean(_tmpLangCn,_tmpLangCode,_tmpFromTo,_tmpVoiceLangCode,_tmpVoiceName,_tmpLangLocal,_tmpPinyin,_tmpEmoji,_tmpVoiceCode,_tmpVoiceCn,_tmpTimbre,_tmpTip,_tmpShortTip);
          }
          // Here each language is set as soon as it is built, whereas the helper sets both at the
          // end; either order gives the same item.
          _item.setSourceLanguage(_tmpSourceLanguage);
          final LanguageBean _tmpTargetLanguage;
          // The target group at the target_ columns gets the same all-NULL test.
          if (_cursor.isNull(_cursorIndexOfLangCn_1) && _cursor.isNull(_cursorIndexOfLangCode_1) && _cursor.isNull(_cursorIndexOfFromTo_1) && _cursor.isNull(_cursorIndexOfVoiceLangCode_1) && _cursor.isNull(_cursorIndexOfVoiceName_1) && _cursor.isNull(_cursorIndexOfLangLocal_1) && _cursor.isNull(_cursorIndexOfPinyin_1) && _cursor.isNull(_cursorIndexOfEmoji_1) && _cursor.isNull(_cursorIndexOfVoiceCode_1) && _cursor.isNull(_cursorIndexOfVoiceCn_1) && _cursor.isNull(_cursorIndexOfTimbre_1) && _cursor.isNull(_cursorIndexOfTip_1) && _cursor.isNull(_cursorIndexOfShortTip_1)) {
            _tmpTargetLanguage = null;
          } else {
            final String _tmpLangCn_1;
            if (_cursor.isNull(_cursorIndexOfLangCn_1)) {
              _tmpLangCn_1 = null;
            } else {
              _tmpLangCn_1 = _cursor.getString(_cursorIndexOfLangCn_1);
            }
            final String _tmpLangCode_1;
            if (_cursor.isNull(_cursorIndexOfLangCode_1)) {
              _tmpLangCode_1 = null;
            } else {
              _tmpLangCode_1 = _cursor.getString(_cursorIndexOfLangCode_1);
            }
            final int _tmpFromTo_1;
            _tmpFromTo_1 = _cursor.getInt(_cursorIndexOfFromTo_1);
            final String _tmpVoiceLangCode_1;
            if (_cursor.isNull(_cursorIndexOfVoiceLangCode_1)) {
              _tmpVoiceLangCode_1 = null;
            } else {
              _tmpVoiceLangCode_1 = _cursor.getString(_cursorIndexOfVoiceLangCode_1);
            }
            final String _tmpVoiceName_1;
            if (_cursor.isNull(_cursorIndexOfVoiceName_1)) {
              _tmpVoiceName_1 = null;
            } else {
              _tmpVoiceName_1 = _cursor.getString(_cursorIndexOfVoiceName_1);
            }
            final String _tmpLangLocal_1;
            if (_cursor.isNull(_cursorIndexOfLangLocal_1)) {
              _tmpLangLocal_1 = null;
            } else {
              _tmpLangLocal_1 = _cursor.getString(_cursorIndexOfLangLocal_1);
            }
            final String _tmpPinyin_1;
            if (_cursor.isNull(_cursorIndexOfPinyin_1)) {
              _tmpPinyin_1 = null;
            } else {
              _tmpPinyin_1 = _cursor.getString(_cursorIndexOfPinyin_1);
            }
            final String _tmpEmoji_1;
            if (_cursor.isNull(_cursorIndexOfEmoji_1)) {
              _tmpEmoji_1 = null;
            } else {
              _tmpEmoji_1 = _cursor.getString(_cursorIndexOfEmoji_1);
            }
            final String _tmpVoiceCode_1;
            if (_cursor.isNull(_cursorIndexOfVoiceCode_1)) {
              _tmpVoiceCode_1 = null;
            } else {
              _tmpVoiceCode_1 = _cursor.getString(_cursorIndexOfVoiceCode_1);
            }
            final String _tmpVoiceCn_1;
            if (_cursor.isNull(_cursorIndexOfVoiceCn_1)) {
              _tmpVoiceCn_1 = null;
            } else {
              _tmpVoiceCn_1 = _cursor.getString(_cursorIndexOfVoiceCn_1);
            }
            final String _tmpTimbre_1;
            if (_cursor.isNull(_cursorIndexOfTimbre_1)) {
              _tmpTimbre_1 = null;
            } else {
              _tmpTimbre_1 = _cursor.getString(_cursorIndexOfTimbre_1);
            }
            final String _tmpTip_1;
            if (_cursor.isNull(_cursorIndexOfTip_1)) {
              _tmpTip_1 = null;
            } else {
              _tmpTip_1 = _cursor.getString(_cursorIndexOfTip_1);
            }
            final String _tmpShortTip_1;
            if (_cursor.isNull(_cursorIndexOfShortTip_1)) {
              _tmpShortTip_1 = null;
            } else {
              _tmpShortTip_1 = _cursor.getString(_cursorIndexOfShortTip_1);
            }
            _tmpTargetLanguage = new LanguageBean(_tmpLangCn_1,_tmpLangCode_1,_tmpFromTo_1,_tmpVoiceLangCode_1,_tmpVoiceName_1,_tmpLangLocal_1,_tmpPinyin_1,_tmpEmoji_1,_tmpVoiceCode_1,_tmpVoiceCn_1,_tmpTimbre_1,_tmpTip_1,_tmpShortTip_1);
          }
          _item.setTargetLanguage(_tmpTargetLanguage);
          _result.add(_item);
        }
        // setTransactionSuccessful comes before the return, so endTransaction in the outer finally
        // commits rather than rolls back.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Loads one note with its items. The key pass collects noteIds from every returned row, but only
  // the first row becomes the result. When no row matches, the map stays empty, no item query is
  // sent, and null is returned.
  @Override
  public NoteWithItems loadItem(final String noteId) {
    final String _sql = "SELECT * FROM note WHERE noteId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (noteId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, noteId);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // true again, because the cursor is walked twice: once for keys and once through
      // moveToFirst.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfNoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "noteId");
        final int _cursorIndexOfNoteNetId = CursorUtil.getColumnIndexOrThrow(_cursor, "noteNetId");
        final int _cursorIndexOfNoteName = CursorUtil.getColumnIndexOrThrow(_cursor, "noteName");
        final int _cursorIndexOfCreateTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "createTimeMillis");
        final int _cursorIndexOfUpdateTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTimeMillis");
        final int _cursorIndexOfNoteType = CursorUtil.getColumnIndexOrThrow(_cursor, "noteType");
        final int _cursorIndexOfNoteScene = CursorUtil.getColumnIndexOrThrow(_cursor, "noteScene");
        final int _cursorIndexOfNoteState = CursorUtil.getColumnIndexOrThrow(_cursor, "noteState");
        final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
        final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
        final int _cursorIndexOfLocalVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "localVersionCode");
        final int _cursorIndexOfThirdTaskStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "thirdTaskStatus");
        final int _cursorIndexOfThirdTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "thirdTaskId");
        final int _cursorIndexOfEmojiTag = CursorUtil.getColumnIndexOrThrow(_cursor, "emojiTag");
        final int _cursorIndexOfColorTemplateTag = CursorUtil.getColumnIndexOrThrow(_cursor, "colorTemplateTag");
        final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
        final int _cursorIndexOfPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "preview");
        final int _cursorIndexOfLongTime = CursorUtil.getColumnIndexOrThrow(_cursor, "longTime");
        final ArrayMap<String, ArrayList<NoteInfoItemDetails>> _collectionNoteItemDetails = new ArrayMap<String, ArrayList<NoteInfoItemDetails>>();
        while (_cursor.moveToNext()) {
          final String _tmpKey;
          _tmpKey = _cursor.getString(_cursorIndexOfNoteId);
          if (_collectionNoteItemDetails.get(_tmpKey) == null) {
            _collectionNoteItemDetails.put(_tmpKey, new ArrayList<NoteInfoItemDetails>());
          }
        }
        _cursor.moveToPosition(-1);
        __fetchRelationshipnoteItemDetailsAscomGaltavoEntityNoteNoteInfoItemDetails(_collectionNoteItemDetails);
        final NoteWithItems _result;
        // moveToFirst both repositions the cursor after the key pass and reports whether any note
        // matched.
        if (_cursor.moveToFirst()) {
          final NoteInfo _noteInfo;
          if (_cursor.isNull(_cursorIndexOfNoteId) && _cursor.isNull(_cursorIndexOfNoteNetId) && _cursor.isNull(_cursorIndexOfNoteName) && _cursor.isNull(_cursorIndexOfCreateTimeMillis) && _cursor.isNull(_cursorIndexOfUpdateTimeMillis) && _cursor.isNull(_cursorIndexOfNoteType) && _cursor.isNull(_cursorIndexOfNoteScene) && _cursor.isNull(_cursorIndexOfNoteState) && _cursor.isNull(_cursorIndexOfFilePath) && _cursor.isNull(_cursorIndexOfVersionCode) && _cursor.isNull(_cursorIndexOfLocalVersionCode) && _cursor.isNull(_cursorIndexOfThirdTaskStatus) && _cursor.isNull(_cursorIndexOfThirdTaskId) && _cursor.isNull(_cursorIndexOfEmojiTag) && _cursor.isNull(_cursorIndexOfColorTemplateTag) && _cursor.isNull(_cursorIndexOfSize) && _cursor.isNull(_cursorIndexOfPreview) && _cursor.isNull(_cursorIndexOfLongTime)) {
            _noteInfo = null;
          } else {
            _noteInfo = new NoteInfo();
            final String _tmpNoteId;
            if (_cursor.isNull(_cursorIndexOfNoteId)) {
              _tmpNoteId = null;
            } else {
              _tmpNoteId = _cursor.getString(_cursorIndexOfNoteId);
            }
            _noteInfo.setNoteId(_tmpNoteId);
            final String _tmpNoteNetId;
            if (_cursor.isNull(_cursorIndexOfNoteNetId)) {
              _tmpNoteNetId = null;
            } else {
              _tmpNoteNetId = _cursor.getString(_cursorIndexOfNoteNetId);
            }
            _noteInfo.setNoteNetId(_tmpNoteNetId);
            final String _tmpNoteName;
            if (_cursor.isNull(_cursorIndexOfNoteName)) {
              _tmpNoteName = null;
            } else {
              _tmpNoteName = _cursor.getString(_cursorIndexOfNoteName);
            }
            _noteInfo.setNoteName(_tmpNoteName);
            final long _tmpCreateTimeMillis;
            _tmpCreateTimeMillis = _cursor.getLong(_cursorIndexOfCreateTimeMillis);
            _noteInfo.setCreateTimeMillis(_tmpCreateTimeMillis);
            final long _tmpUpdateTimeMillis;
            _tmpUpdateTimeMillis = _cursor.getLong(_cursorIndexOfUpdateTimeMillis);
            _noteInfo.setUpdateTimeMillis(_tmpUpdateTimeMillis);
            final int _tmpNoteType;
            _tmpNoteType = _cursor.getInt(_cursorIndexOfNoteType);
            _noteInfo.setNoteType(_tmpNoteType);
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfNoteScene)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfNoteScene);
            }
            _noteInfo.setNoteScene(__sceneTypeConverters.stringToSceneType(_tmp));
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfNoteState)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfNoteState);
            }
            _noteInfo.setNoteState(__noteStateConverters.intToNoteState(_tmp_1));
            final String _tmpFilePath;
            if (_cursor.isNull(_cursorIndexOfFilePath)) {
              _tmpFilePath = null;
            } else {
              _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
            }
            _noteInfo.setFilePath(_tmpFilePath);
            final int _tmpVersionCode;
            _tmpVersionCode = _cursor.getInt(_cursorIndexOfVersionCode);
            _noteInfo.setVersionCode(_tmpVersionCode);
            final boolean _tmpLocalVersionCode;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfLocalVersionCode);
            _tmpLocalVersionCode = _tmp_2 != 0;
            _noteInfo.setLocalVersionCode(_tmpLocalVersionCode);
            final String _tmpThirdTaskStatus;
            if (_cursor.isNull(_cursorIndexOfThirdTaskStatus)) {
              _tmpThirdTaskStatus = null;
            } else {
              _tmpThirdTaskStatus = _cursor.getString(_cursorIndexOfThirdTaskStatus);
            }
            _noteInfo.setThirdTaskStatus(_tmpThirdTaskStatus);
            final String _tmpThirdTaskId;
            if (_cursor.isNull(_cursorIndexOfThirdTaskId)) {
              _tmpThirdTaskId = null;
            } else {
              _tmpThirdTaskId = _cursor.getString(_cursorIndexOfThirdTaskId);
            }
            _noteInfo.setThirdTaskId(_tmpThirdTaskId);
            final String _tmpEmojiTag;
            if (_cursor.isNull(_cursorIndexOfEmojiTag)) {
              _tmpEmojiTag = null;
            } else {
              _tmpEmojiTag = _cursor.getString(_cursorIndexOfEmojiTag);
            }
            _noteInfo.setEmojiTag(_tmpEmojiTag);
            final String _tmpColorTemplateTag;
            if (_cursor.isNull(_cursorIndexOfColorTemplateTag)) {
              _tmpColorTemplateTag = null;
            } else {
              _tmpColorTemplateTag = _cursor.getString(_cursorIndexOfColorTemplateTag);
            }
            _noteInfo.setColorTemplateTag(_tmpColorTemplateTag);
            final Long _tmpSize;
            if (_cursor.isNull(_cursorIndexOfSize)) {
              _tmpSize = null;
            } else {
              _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            }
            _noteInfo.setSize(_tmpSize);
            final String _tmpPreview;
            if (_cursor.isNull(_cursorIndexOfPreview)) {
              _tmpPreview = null;
            } else {
              _tmpPreview = _cursor.getString(_cursorIndexOfPreview);
            }
            _noteInfo.setPreview(_tmpPreview);
            final String _tmpLongTime;
            if (_cursor.isNull(_cursorIndexOfLongTime)) {
              _tmpLongTime = null;
            } else {
              _tmpLongTime = _cursor.getString(_cursorIndexOfLongTime);
            }
            _noteInfo.setLongTime(_tmpLongTime);
          }
          final ArrayList<NoteInfoItemDetails> _tmpNoteItemDetailsCollection;
          final String _tmpKey_1;
          _tmpKey_1 = _cursor.getString(_cursorIndexOfNoteId);
          _tmpNoteItemDetailsCollection = _collectionNoteItemDetails.get(_tmpKey_1);
          // The wrapper shares the map's list object for this noteId.
          final ArrayList<NoteInfoItemDetails> _tmpNoteItemDetailsCollection_1 = _tmpNoteItemDetailsCollection != null ? _tmpNoteItemDetailsCollection : new ArrayList<NoteInfoItemDetails>();
          _result = new NoteWithItems(_noteInfo,_tmpNoteItemDetailsCollection_1);
        } else {
          _result = null;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Works like loadItem but matches on noteNetId. Items are fetched for every matched noteId, yet
  // only the first row's note and its items are returned.
  @Override
  public NoteWithItems loadItemByNetId(final String noteNetId) {
    final String _sql = "SELECT * FROM note WHERE noteNetId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null noteNetId binds NULL and matches no row, so the method returns null.
    if (noteNetId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, noteNetId);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfNoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "noteId");
        final int _cursorIndexOfNoteNetId = CursorUtil.getColumnIndexOrThrow(_cursor, "noteNetId");
        final int _cursorIndexOfNoteName = CursorUtil.getColumnIndexOrThrow(_cursor, "noteName");
        final int _cursorIndexOfCreateTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "createTimeMillis");
        final int _cursorIndexOfUpdateTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTimeMillis");
        final int _cursorIndexOfNoteType = CursorUtil.getColumnIndexOrThrow(_cursor, "noteType");
        final int _cursorIndexOfNoteScene = CursorUtil.getColumnIndexOrThrow(_cursor, "noteScene");
        final int _cursorIndexOfNoteState = CursorUtil.getColumnIndexOrThrow(_cursor, "noteState");
        final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
        final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
        final int _cursorIndexOfLocalVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "localVersionCode");
        final int _cursorIndexOfThirdTaskStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "thirdTaskStatus");
        final int _cursorIndexOfThirdTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "thirdTaskId");
        final int _cursorIndexOfEmojiTag = CursorUtil.getColumnIndexOrThrow(_cursor, "emojiTag");
        final int _cursorIndexOfColorTemplateTag = CursorUtil.getColumnIndexOrThrow(_cursor, "colorTemplateTag");
        final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
        final int _cursorIndexOfPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "preview");
        final int _cursorIndexOfLongTime = CursorUtil.getColumnIndexOrThrow(_cursor, "longTime");
        // Collects the noteId of every row matched by noteNetId, so the item query covers all of
        // them even though only the first is wrapped.
        final ArrayMap<String, ArrayList<NoteInfoItemDetails>> _collectionNoteItemDetails = new ArrayMap<String, ArrayList<NoteInfoItemDetails>>();
        while (_cursor.moveToNext()) {
          final String _tmpKey;
          _tmpKey = _cursor.getString(_cursorIndexOfNoteId);
          if (_collectionNoteItemDetails.get(_tmpKey) == null) {
            _collectionNoteItemDetails.put(_tmpKey, new ArrayList<NoteInfoItemDetails>());
          }
        }
        _cursor.moveToPosition(-1);
        __fetchRelationshipnoteItemDetailsAscomGaltavoEntityNoteNoteInfoItemDetails(_collectionNoteItemDetails);
        final NoteWithItems _result;
        // With several matching rows, only the row at position 0 is mapped; the other rows' item
        // lists are filled but then dropped.
        if (_cursor.moveToFirst()) {
          final NoteInfo _noteInfo;
          if (_cursor.isNull(_cursorIndexOfNoteId) && _cursor.isNull(_cursorIndexOfNoteNetId) && _cursor.isNull(_cursorIndexOfNoteName) && _cursor.isNull(_cursorIndexOfCreateTimeMillis) && _cursor.isNull(_cursorIndexOfUpdateTimeMillis) && _cursor.isNull(_cursorIndexOfNoteType) && _cursor.isNull(_cursorIndexOfNoteScene) && _cursor.isNull(_cursorIndexOfNoteState) && _cursor.isNull(_cursorIndexOfFilePath) && _cursor.isNull(_cursorIndexOfVersionCode) && _cursor.isNull(_cursorIndexOfLocalVersionCode) && _cursor.isNull(_cursorIndexOfThirdTaskStatus) && _cursor.isNull(_cursorIndexOfThirdTaskId) && _cursor.isNull(_cursorIndexOfEmojiTag) && _cursor.isNull(_cursorIndexOfColorTemplateTag) && _cursor.isNull(_cursorIndexOfSize) && _cursor.isNull(_cursorIndexOfPreview) && _cursor.isNull(_cursorIndexOfLongTime)) {
            _noteInfo = null;
          } else {
            _noteInfo = new NoteInfo();
            final String _tmpNoteId;
            if (_cursor.isNull(_cursorIndexOfNoteId)) {
              _tmpNoteId = null;
            } else {
              _tmpNoteId = _cursor.getString(_cursorIndexOfNoteId);
            }
            _noteInfo.setNoteId(_tmpNoteId);
            final String _tmpNoteNetId;
            if (_cursor.isNull(_cursorIndexOfNoteNetId)) {
              _tmpNoteNetId = null;
            } else {
              _tmpNoteNetId = _cursor.getString(_cursorIndexOfNoteNetId);
            }
            _noteInfo.setNoteNetId(_tmpNoteNetId);
            final String _tmpNoteName;
            if (_cursor.isNull(_cursorIndexOfNoteName)) {
              _tmpNoteName = null;
            } else {
              _tmpNoteName = _cursor.getString(_cursorIndexOfNoteName);
            }
            _noteInfo.setNoteName(_tmpNoteName);
            final long _tmpCreateTimeMillis;
            _tmpCreateTimeMillis = _cursor.getLong(_cursorIndexOfCreateTimeMillis);
            _noteInfo.setCreateTimeMillis(_tmpCreateTimeMillis);
            final long _tmpUpdateTimeMillis;
            _tmpUpdateTimeMillis = _cursor.getLong(_cursorIndexOfUpdateTimeMillis);
            _noteInfo.setUpdateTimeMillis(_tmpUpdateTimeMillis);
            final int _tmpNoteType;
            _tmpNoteType = _cursor.getInt(_cursorIndexOfNoteType);
            _noteInfo.setNoteType(_tmpNoteType);
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfNoteScene)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfNoteScene);
            }
            _noteInfo.setNoteScene(__sceneTypeConverters.stringToSceneType(_tmp));
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfNoteState)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfNoteState);
            }
            _noteInfo.setNoteState(__noteStateConverters.intToNoteState(_tmp_1));
            final String _tmpFilePath;
            if (_cursor.isNull(_cursorIndexOfFilePath)) {
              _tmpFilePath = null;
            } else {
              _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
            }
            _noteInfo.setFilePath(_tmpFilePath);
            final int _tmpVersionCode;
            _tmpVersionCode = _cursor.getInt(_cursorIndexOfVersionCode);
            _noteInfo.setVersionCode(_tmpVersionCode);
            final boolean _tmpLocalVersionCode;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfLocalVersionCode);
            _tmpLocalVersionCode = _tmp_2 != 0;
            _noteInfo.setLocalVersionCode(_tmpLocalVersionCode);
            final String _tmpThirdTaskStatus;
            if (_cursor.isNull(_cursorIndexOfThirdTaskStatus)) {
              _tmpThirdTaskStatus = null;
            } else {
              _tmpThirdTaskStatus = _cursor.getString(_cursorIndexOfThirdTaskStatus);
            }
            _noteInfo.setThirdTaskStatus(_tmpThirdTaskStatus);
            final String _tmpThirdTaskId;
            if (_cursor.isNull(_cursorIndexOfThirdTaskId)) {
              _tmpThirdTaskId = null;
            } else {
              _tmpThirdTaskId = _cursor.getString(_cursorIndexOfThirdTaskId);
            }
            _noteInfo.setThirdTaskId(_tmpThirdTaskId);
            final String _tmpEmojiTag;
            if (_cursor.isNull(_cursorIndexOfEmojiTag)) {
              _tmpEmojiTag = null;
            } else {
              _tmpEmojiTag = _cursor.getString(_cursorIndexOfEmojiTag);
            }
            _noteInfo.setEmojiTag(_tmpEmojiTag);
            final String _tmpColorTemplateTag;
            if (_cursor.isNull(_cursorIndexOfColorTemplateTag)) {
              _tmpColorTemplateTag = null;
            } else {
              _tmpColorTemplateTag = _cursor.getString(_cursorIndexOfColorTemplateTag);
            }
            _noteInfo.setColorTemplateTag(_tmpColorTemplateTag);
            final Long _tmpSize;
            if (_cursor.isNull(_cursorIndexOfSize)) {
              _tmpSize = null;
            } else {
              _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            }
            _noteInfo.setSize(_tmpSize);
            final String _tmpPreview;
            if (_cursor.isNull(_cursorIndexOfPreview)) {
              _tmpPreview = null;
            } else {
              _tmpPreview = _cursor.getString(_cursorIndexOfPreview);
            }
            _noteInfo.setPreview(_tmpPreview);
            final String _tmpLongTime;
            if (_cursor.isNull(_cursorIndexOfLongTime)) {
              _tmpLongTime = null;
            } else {
              _tmpLongTime = _cursor.getString(_cursorIndexOfLongTime);
            }
            _noteInfo.setLongTime(_tmpLongTime);
          }
          final ArrayList<NoteInfoItemDetails> _tmpNoteItemDetailsCollection;
          final String _tmpKey_1;
          _tmpKey_1 = _cursor.getString(_cursorIndexOfNoteId);
          _tmpNoteItemDetailsCollection = _collectionNoteItemDetails.get(_tmpKey_1);
          final ArrayList<NoteInfoItemDetails> _tmpNoteItemDetailsCollection_1 = _tmpNoteItemDetailsCollection != null ? _tmpNoteItemDetailsCollection : new ArrayList<NoteInfoItemDetails>();
          // Pairs the first matched note with the list the helper filled for its noteId.
          _result = new NoteWithItems(_noteInfo,_tmpNoteItemDetailsCollection_1);
        } else {
          _result = null;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Rewrites all columns of the row that matches the entity's noteId, inside one transaction. The
  // affected-row count is discarded, so callers cannot tell from here whether a row matched.
  @Override
  public void update(final NoteInfo entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle acquires, binds and executes the adapter's statement, then releases it before
      // returning.
      __updateAdapterOfNoteInfo.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Parameters arrive as (noteItemDetailsId, path), but binding follows the SQL: path fills
  // placeholder 1 in SET and the id fills placeholder 2 in WHERE. Passing null as path sets the
  // column to NULL.
  @Override
  public void updateItemAudioLocalPath(final String noteItemDetailsId, final String path) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateItemAudioLocalPath.acquire();
    int _argIndex = 1;
    if (path == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, path);
    }
    _argIndex = 2;
    if (noteItemDetailsId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, noteItemDetailsId);
    }
    // The transaction begins only after both arguments are bound.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateItemAudioLocalPath.release(_stmt);
    }
  }

  // Follows the same pattern for the target path column. A null noteItemDetailsId matches no row,
  // so the call commits with no change.
  @Override
  public void updateItemTargetAudioLocalPath(final String noteItemDetailsId,
      final String path) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateItemTargetAudioLocalPath.acquire();
    int _argIndex = 1;
    if (path == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, path);
    }
    _argIndex = 2;
    if (noteItemDetailsId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, noteItemDetailsId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateItemTargetAudioLocalPath.release(_stmt);
    }
  }

  // Stores state as 1 or 0 in the note's localVersionCode. Readers map it back with != 0, so a
  // true written here reads back through isLocalVersionCode as true.
  @Override
  public void updateNoteEditState(final String noteId, final boolean state) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNoteEditState.acquire();
    int _argIndex = 1;
    final int _tmp = state ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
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
      __preparedStmtOfUpdateNoteEditState.release(_stmt);
    }
  }

  // Replaces the details text of one item. A null content stores NULL, which readers pass to the
  // NoteInfoItemDetails constructor as a null details.
  @Override
  public void updateNoteItemContent(final String noteItemDetailsId, final String content) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNoteItemContent.acquire();
    int _argIndex = 1;
    if (content == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, content);
    }
    _argIndex = 2;
    if (noteItemDetailsId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, noteItemDetailsId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateNoteItemContent.release(_stmt);
    }
  }

  // Renames one note: the new name fills placeholder 1 and the noteId placeholder 2. A null name
  // stores NULL, and a null noteId changes nothing.
  @Override
  public void updateNoteName(final String noteId, final String name) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNoteName.acquire();
    int _argIndex = 1;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    _argIndex = 2;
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
      __preparedStmtOfUpdateNoteName.release(_stmt);
    }
  }

  // Replaces one note's preview text; a null preview stores NULL, which readers restore as a null
  // preview.
  @Override
  public void updateNotePreview(final String noteId, final String preview) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNotePreview.acquire();
    int _argIndex = 1;
    if (preview == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, preview);
    }
    _argIndex = 2;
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
      __preparedStmtOfUpdateNotePreview.release(_stmt);
    }
  }

  // Sets thirdTaskId for one note: id is the new value and noteId the row key, bound in that order
  // to match the SQL.
  @Override
  public void updateNoteTaskId(final String noteId, final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNoteTaskId.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    _argIndex = 2;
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
      __preparedStmtOfUpdateNoteTaskId.release(_stmt);
    }
  }

  // Stores time as the new updateTimeMillis. The long is bound directly, so 0 or negative values
  // are written exactly as given.
  @Override
  public void updateNoteTime(final String noteId, final long time) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNoteTime.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, time);
    _argIndex = 2;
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
      __preparedStmtOfUpdateNoteTime.release(_stmt);
    }
  }
}
