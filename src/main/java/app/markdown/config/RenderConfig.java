package app.markdown.config;

import com.fluid.afm.markdown.widget.PrinterMarkDownTextView;

import markdown.MarkdownTheme;

/** What the markdown view's styles are made from: its theme and the text view they style. */
public final class RenderConfig {
    public final int kind;
    public final int flags;
    public MarkdownTheme theme;
    public PrinterMarkDownTextView textView;

    public RenderConfig(int kind, int flags) {
        this.kind = kind;
        this.flags = flags;
    }
}
