package fetch;

import android.content.Context;

import java.io.File;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Fetches the markdown views' network images over OkHttp (served): one client for all of them, which
 * caches the images in the app's cache folder.
 */
public final class ImageFetcher implements Call.Factory {
    private static OkHttpClient client;

    public ImageFetcher(Context context) {
        synchronized (ImageFetcher.class) {
            if (client == null) {
                client = new OkHttpClient.Builder()
                        .cache(new Cache(new File(context.getCacheDir(), "markdown_images"), 10L * 1024 * 1024))
                        .build();
            }
        }
    }

    @Override
    public Call newCall(Request request) {
        return client.newCall(request);
    }
}
