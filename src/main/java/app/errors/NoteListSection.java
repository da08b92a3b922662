package app.errors;

import io.reactivex.disposables.c;

import java.util.List;

public final class NoteListSection extends NoteSection {

    public final List noteInfo;

    /**
     * List section. The caller's list reference is kept.
     */
    public NoteListSection(List list) {
        super();
        c.j(list, "noteInfo");
        this.noteInfo = list;
    }
}
