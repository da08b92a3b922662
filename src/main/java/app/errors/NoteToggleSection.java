package app.errors;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Expandable section. expanded starts false.
 */
public final class NoteToggleSection extends NoteSection {

    public boolean expanded;

    public final List noteInfo;

    public NoteToggleSection(List list) {
        super();
        Intrinsics.checkNotNullParameter(list, "noteInfo");
        // Keeps the caller's list reference.
        this.noteInfo = list;
    }
}
