package androidx.appcompat.widget;

import android.util.TypedValue;
import android.widget.TextView;

import markdown.MarkdownTheme;

/**
 * The project names this builder under an obfuscated name: the markdown renderer's set-up for one text
 * view (c), with its plugins (d) and theme (e), its plugin chain (a), the renderer that the chain builds (b)
 * and the styles (f); x applies a theme's text colour and size to the view.
 */
public final class b0_2 {
    public final int kind;
    public Object a;
    public Object b;
    public Object c;
    public Object d;
    public Object e;
    public Object f;

    public b0_2(int kind) {
        this.kind = kind;
    }

    public final void x(MarkdownTheme theme) {
        TextView view = (TextView) c;
        if (theme.textStyle.align != 0) {
            view.setTextColor(theme.textStyle.align);
        }
        if (theme.textStyle.multiplier > 0f) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.textStyle.multiplier);
        }
    }
}
