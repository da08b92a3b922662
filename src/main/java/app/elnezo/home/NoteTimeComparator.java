/*
 * Comparator for sorting NoteInfo lists; each call only reads the two notes' millisecond
 * timestamps.
 */
package app.elnezo.home;

import com.galtavo.entity.note.NoteInfo;
import java.util.Comparator;

/**
 * Orders notes by creation or update time; the order value picks the field and the direction.
 */
public final class NoteTimeComparator implements Comparator {
    /**
     * 0 and unknown values: newest created first; 1 and 2: newest updated first; 3 and 4: oldest
     * updated first.
     */
    public final int order;

    public NoteTimeComparator(int order) {
        this.order = order;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // Both arguments are cast to NoteInfo, so other element types throw ClassCastException.
        // With order 1, a updated at 100 and b at 200 give Long.compare(200, 100) = 1, so b sorts
        // before a.
        switch (this.order) {
            case 0:
                return Long.compare(((NoteInfo) obj2).getCreateTimeMillis(), ((NoteInfo) obj).getCreateTimeMillis());
            case 1:
                return Long.compare(((NoteInfo) obj2).getUpdateTimeMillis(), ((NoteInfo) obj).getUpdateTimeMillis());
            case 2:
                return Long.compare(((NoteInfo) obj2).getUpdateTimeMillis(), ((NoteInfo) obj).getUpdateTimeMillis());
            case 3:
                return Long.compare(((NoteInfo) obj).getUpdateTimeMillis(), ((NoteInfo) obj2).getUpdateTimeMillis());
            case 4:
                return Long.compare(((NoteInfo) obj).getUpdateTimeMillis(), ((NoteInfo) obj2).getUpdateTimeMillis());
            default:
                return Long.compare(((NoteInfo) obj2).getCreateTimeMillis(), ((NoteInfo) obj).getCreateTimeMillis());
        }
    }
}
