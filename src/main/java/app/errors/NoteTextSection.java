/*
 * Note section holding one text string, which is empty when built with no argument.
 */
package app.errors;

public final class NoteTextSection extends NoteSection {

    public final String text;

    public NoteTextSection() {
        this("");
    }

    public NoteTextSection(String text) {
        this.text = text;
    }
}
