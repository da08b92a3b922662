package androidx.appcompat.widget;

import android.util.TypedValue;
import android.widget.TextView;

import markdown.MarkdownTheme;

/**
 * The markdown renderer's set-up for one text view (textView), with its plugins and theme, its plugin
 * chain, the renderer that the chain builds and the styles; applyTheme applies a theme's text colour
 * and size to the view.
 */
public final class MarkdownRendererSetup {
    public final int kind;
    public Object pluginChain;
    public Object renderer;
    public Object textView;
    public Object plugins;
    public Object theme;
    public Object styles;

    public MarkdownRendererSetup(int kind) {
        this.kind = kind;
    }

    public final void applyTheme(MarkdownTheme theme) {
        TextView view = (TextView) textView;
        if (theme.textStyle.align != 0) {
            view.setTextColor(theme.textStyle.align);
        }
        if (theme.textStyle.multiplier > 0f) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.textStyle.multiplier);
        }
    }
}
