/*
 * Stores a scale factor in a LineSpacing's extra field, clamped to at least zero. It also keeps a
 * scale index that setScaleIndex clamps the same way. SCALES lists preset instances from 1.3 down
 * to DEFAULT at 1.0.
 */
package markdown;

public final class FontScale {

    public static final FontScale DEFAULT = new FontScale(1.0f);

    public static final FontScale[] SCALES = {new FontScale(1.3f), new FontScale(1.2f), new FontScale(1.1f), DEFAULT, DEFAULT, DEFAULT};

    public final LineSpacing spacing = new LineSpacing();
    public int scaleIndex = 0;

    public FontScale(float scale) {
        this.spacing.extra = Math.max(0.0f, scale);
    }

    public final void setScaleIndex(int index) {
        this.scaleIndex = Math.max(0, index);
    }

    /** The heading's text style: its colour is the spacing's align. */
    public final LineSpacing getTextStyle() {
        return spacing;
    }
}
