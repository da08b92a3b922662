/*
 * Suspension frame for NoteSynchronizer.downloadMissingAudio. Its fields provide slots for a note,
 * two maps, an iterator, the current detail and a key, and on resume it re-enters that method with
 * itself.
 */
package app.note.upload;

import com.galtavo.entity.note.NoteInfo;
import com.galtavo.entity.note.NoteInfoItemDetails;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

import java.util.Iterator;
import java.util.Map;

public final class LoadNotesContinuation extends ContinuationImpl {
    public NoteSynchronizer source;
    public NoteInfo noteInfo;
    public Map mapA;
    public Map mapB;
    public Iterator iterator;
    public NoteInfoItemDetails details;
    public String key;
    public Object result;
    public int label;
    public final NoteSynchronizer owner;

    public LoadNotesContinuation(NoteSynchronizer noteSynchronizer, Continuation continuationImpl) {
        super(continuationImpl);
        this.owner = noteSynchronizer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Following Kotlin's coroutine convention, setting the sign bit of label marks this frame
        // as resumed before re-entry.
        this.label |= Integer.MIN_VALUE;
        return owner.downloadMissingAudio(null, this);
    }
}
