package loader;

import android.content.Context;
import android.net.Uri;

import io.noties.markwon.image.ImageItem;
import io.noties.markwon.image.SchemeHandler;
import io.noties.markwon.image.file.FileSchemeHandler;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Collections;

/**
 * Loads a markdown image from this app's files and assets (file:///android_asset/...), through Markwon's
 * file handler (served) and the context it holds weakly.
 */
public final class ContextHolder extends SchemeHandler {
    public WeakReference<Context> contextRef;

    @Override
    public ImageItem handle(String raw, Uri uri) {
        Context context = contextRef == null ? null : contextRef.get();
        if (context == null) {
            throw new IllegalStateException("No context left to load " + raw);
        }
        return FileSchemeHandler.createWithAssets(context).handle(raw, uri);
    }

    @Override
    public Collection<String> supportedSchemes() {
        return Collections.singleton(FileSchemeHandler.SCHEME);
    }
}
