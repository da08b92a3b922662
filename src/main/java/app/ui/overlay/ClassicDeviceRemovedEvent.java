package app.ui.overlay;

import com.galtavo.entity.note.NoteInfoItemDetails;

import java.util.Locale;

/**
 * Which side of a recorded call a line of the two-line overlay shows: the segments of one audio
 * direction, "UL" (the other party) on top and "DL" (the user) below.
 */
public final class ClassicDeviceRemovedEvent {
    public static final ClassicDeviceRemovedEvent TOP_MODE = new ClassicDeviceRemovedEvent("UL");
    public static final ClassicDeviceRemovedEvent BOTTOM_MODE = new ClassicDeviceRemovedEvent("DL");

    public final String direction;

    public ClassicDeviceRemovedEvent(String direction) {
        this.direction = direction;
    }

    public boolean accepts(NoteInfoItemDetails details) {
        String value = details == null ? null : details.getAudioDirection();
        return value != null && value.trim().toUpperCase(Locale.US).equals(direction);
    }
}
