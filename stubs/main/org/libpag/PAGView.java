/*
 * Stand-in for libpag's PAGView (org.libpag), the PAG animation renderer, which needs its native
 * library and cannot run on the JVM: a plain view that takes its place in a layout and draws nothing.
 */
package org.libpag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PAGView extends View {
    public PAGView(Context context) {
        super(context);
    }

    public PAGView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
