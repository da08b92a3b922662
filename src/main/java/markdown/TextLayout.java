package markdown;

/**
 * Plain layout values with its own LineSpacing; align starts at 0.
 */
public final class TextLayout {

    public final LineSpacing spacing = new LineSpacing();
    public int maxLines;
    public int align = 0;
    public int width;
}
