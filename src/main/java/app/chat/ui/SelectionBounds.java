/*
 * A mutable holder with public fields and no behavior.
 */
package app.chat.ui;

import android.graphics.RectF;

public final class SelectionBounds {
    public int index;

    public boolean selected;

    public RectF bounds;
    public float scale;

    public float offset;
    public int startIndex;
    public int endIndex;
}
