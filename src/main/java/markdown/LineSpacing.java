/*
 * Mutable line layout values. maxLines starts at -1, but setMaxLines turns any negative input into
 * 0.
 */
package markdown;

public final class LineSpacing {
    public float extra;
    public float multiplier;
    public int align;

    public int lineHeight;
    public int offset;
    public int maxLines = -1;

    public final void setMaxLines(int maxLines) {
        this.maxLines = Math.max(0, maxLines);
    }
}
