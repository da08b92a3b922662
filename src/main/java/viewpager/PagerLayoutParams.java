/*
 * Layout params for pager children that add decor, gravity, weight, measure and child-index
 * fields; the constructors forward XML attributes or an explicit size to the base class.
 */
package viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class PagerLayoutParams extends ViewGroup.LayoutParams {
    public int childIndex;
    public int gravity;
    public boolean isDecor;
    public boolean needsMeasure;
    public float layoutWeight;

    public PagerLayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public PagerLayoutParams(int width, int height) {
        super(width, height);
    }
}
