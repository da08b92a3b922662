/*
 * Note section for a tab, holding a required tab type, a title and a replaceable item list that
 * starts empty. A null type throws. The two-argument constructor sets the title to an empty
 * string.
 */
package app.errors;

import com.galtavo.entity.ann.NoteTabType;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import kotlin.collections.EmptyList;

public final class NoteTabSection extends NoteSection {

    public final String title;

    public final NoteTabType tabType;

    public List items;

    public NoteTabSection(NoteTabType noteTabType, String label) {
        this(noteTabType, label, "");
    }

    public NoteTabSection(NoteTabType noteTabType, String label, String title) {
        super();
        Intrinsics.checkNotNullParameter(noteTabType, "type");
        this.tabType = noteTabType;
        this.title = title;
        this.items = EmptyList.INSTANCE;
    }
}
