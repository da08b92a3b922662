package app.asyncdrawable;

import android.content.res.Resources;
import android.util.Log;

import app.defaultloader.DefaultDrawableLoader;
import app.download2.ColorTemplateTag2;
import app.fetcher.ImageFetcher;
import app.pairloader.PairDrawableLoader;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ThreadPoolExecutor;

public final class AsyncDrawableLoaderBuilder {

    public final ClassicDeviceRemovedEvent resources;
    public final HashMap loaders = new HashMap(3);
    public final HashMap drawablesByKey = new HashMap(3);
    public ImageFetcher imageFetcher;
    public ThreadPoolExecutor executor;

    public AsyncDrawableLoaderBuilder() {
        Log.d("AsyncDrawableLoader", "AsyncDrawableLoaderBuilder construct");
        // Registration order matters. A key handled by both loaders ends up mapped to
        // DefaultDrawableLoader, because it is added last.
        addLoader(new PairDrawableLoader(new ColorTemplateTag2(11), new ColorTemplateTag2(10)));
        addLoader(new DefaultDrawableLoader());
        // Resources.getSystem() gives framework resources only, not this app's resources.
        this.resources = new ClassicDeviceRemovedEvent(Resources.getSystem());
    }

    // Registers the loader under every key it handles
    public final void addLoader(DrawableLoader loader) {
        Iterator iterator = ((Collection) loader.keys()).iterator();
        while(iterator.hasNext()) {
            // HashMap.put overwrites any earlier loader registered under the same key.
            this.loaders.put(((String)iterator.next()), loader);
        }
    }

}
