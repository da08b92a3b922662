/*
 * List action for switching note tabs, holding the tab type, a label and a replaceable item list.
 */
package app.elnezo.home;

import com.galtavo.entity.ann.NoteTabType;
import kotlin.jvm.internal.Intrinsics;
import java.util.List;
import kotlin.collections.EmptyList;

public final class TabChangeAction extends ElneZoAction {
    public final String label;
    public final NoteTabType type;
    public List items = EmptyList.INSTANCE;

    public TabChangeAction(NoteTabType noteTabType, String name, String label) {
        // A null type throws; label is stored as given.
        Intrinsics.checkNotNullParameter(noteTabType, "type");
        this.type = noteTabType;
        this.label = label;
    }

    public TabChangeAction(NoteTabType noteTabType, String name) {
        // Defaults the label to empty.
        this(noteTabType, name, "");
    }
}
