package app.markdown.host;

/** What the markdown view's renderer works for: the view that shows the text, and its kind. */
public final class PluginHost {
    public final Object view;
    public final int kind;

    public PluginHost(Object view, int kind) {
        this.view = view;
        this.kind = kind;
    }
}
