/*
 * Note section that holds a list of note info. A null list is rejected, and the list is kept as
 * given.
 */
package app.errors;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class NoteListSection extends NoteSection {

    public final List noteInfo;

    public NoteListSection(List list) {
        super();
        Intrinsics.checkNotNullParameter(list, "noteInfo");
        this.noteInfo = list;
    }
}
