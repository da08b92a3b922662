package app.fetch;

import android.content.Context;

/**
 * Stand-in for the device id SDK's context holder (not served): the context whose content
 * resolver VmsClient's statistics go through.
 */
public final class ImageFetcher {
    public final Context context;

    public ImageFetcher(Context context) {
        this.context = context;
    }
}
