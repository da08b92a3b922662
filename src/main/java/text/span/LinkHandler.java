package text.span;

import android.content.Context;

import app.markdown.host.PluginHost;

/** The markdown view's link tag (a): Markwon's html LinkHandler (served), made for the view's context and host. */
public final class LinkHandler extends io.noties.markwon.html.tag.LinkHandler {
    public final Context context;
    public final PluginHost host;

    public LinkHandler(Context context, PluginHost host) {
        this.context = context;
        this.host = host;
    }
}
