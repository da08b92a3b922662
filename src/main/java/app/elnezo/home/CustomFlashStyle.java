/*
 * Flash style carrying its own text; it passes -1 where the built-in styles pass a drawable.
 */
package app.elnezo.home;

public final class CustomFlashStyle extends ColorFlashStyle {
    public final String text;

    public CustomFlashStyle(String text, int color, int level) {
        super(-1, color, level);
        this.text = text;
    }
}
