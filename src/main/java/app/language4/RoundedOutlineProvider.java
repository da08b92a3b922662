/*
 * Gives a view a rounded-rectangle outline covering its whole bounds, from (0,0) to its width and
 * height, with the radius fixed at construction. The outline is recomputed from the view's current
 * size on each call.
 */
package app.language4;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class RoundedOutlineProvider extends ViewOutlineProvider {
    public final float radius;

    @Override
    public final void getOutline(View view, Outline outline) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(outline, "outline");
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), this.radius);
    }

    public RoundedOutlineProvider(float f) {
        this.radius = f;
    }
}
