package com.fluid.afm.styles;

import android.graphics.Typeface;

/**
 * Stand-in for FluidMarkdown's code block style (com.fluid.afm, not served): the colours, sizes and
 * typeface that the markdown theme sets on it; g() gives a fresh one.
 */
public final class CodeStyle {
    public int a, b, c, d, e, f, g, h, k, m, n, o;
    public boolean p, q;
    public Typeface r;

    public static CodeStyle g() {
        return new CodeStyle();
    }
}
