/*
 * Declares note storage operations: loading a note, or a note with its items, by id or netId;
 * keyword search; three loadAll overloads; and updates or deletes of single fields and whole
 * notes.
 */
package com.galtavo.transaient.proider.note.dao;

import androidx.annotation.Nullable;

import com.galtavo.entity.note.NoteInfo;
import com.galtavo.entity.note.NoteInfoItemDetails;
import com.galtavo.entity.note.NoteWithItems;

import java.util.List;

public interface NoteDaoInterface {
    void insert(NoteInfo item);

    void update(NoteInfo item);

    @Nullable
    NoteInfo load(String id);

    @Nullable
    NoteWithItems loadItem(String id);

    @Nullable
    NoteWithItems loadItemByNetId(String netId);


    /**
     * The loadAll overloads differ only by parameter: none, an int, or a String id. The last
     * returns NoteInfoItemDetails instead of NoteWithItems.
     */
    List<NoteWithItems> loadAll();


    List<NoteWithItems> loadAll(int nice);

    List<NoteInfo> loadByKeyWord(String keyword);

    void deleteById(String id);

    void updateNoteTaskId(String id, String taskId);

    void deleteItemsByNoteId(String id);

    void updateNoteName(String id,String name);

    void updateNoteItemContent(String itemId,String content);

    void updateItemTargetAudioLocalPath(String itemId,String localPath);

    void updateItemAudioLocalPath(String itemId,String localPath);

    void updateNotePreview(String id,String preview);

    void updateNoteTime(String id,long time);

    List<NoteInfoItemDetails> loadAll(String id);

    void deleteNoteByNetId(String netId);

    void updateNoteEditState(String id,boolean isEdited);

}
