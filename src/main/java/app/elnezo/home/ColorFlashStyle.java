package app.elnezo.home;

/**
 * A note's flash style: the icon shown beside the note, its colour and the code that a colour tag
 * carries (custom styles have no icon, -1).
 */
public abstract class ColorFlashStyle {
    public final int drawableRes;
    public final int color;
    public final int code;

    public ColorFlashStyle(int drawableRes, int color, int code) {
        this.drawableRes = drawableRes;
        this.color = color;
        this.code = code;
    }
}
