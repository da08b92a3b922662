/*
 * Note section holding a list of notes that must not be null, plus an expanded flag that starts
 * false and can be flipped in place.
 */
package app.errors;

import kotlin.jvm.internal.Intrinsics;

import com.galtavo.entity.note.NoteInfo;

import java.util.List;

public final class NoteToggleSection extends NoteSection {

    public boolean expanded;

    public final List<NoteInfo> noteInfo;

    public NoteToggleSection(List<NoteInfo> list) {
        super();
        Intrinsics.checkNotNullParameter(list, "noteInfo");
        this.noteInfo = list;
    }
}
