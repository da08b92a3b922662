/*
 * Option bag that a caller's callback fills before a load; a zero size or radius and false flags
 * mean no change.
 */
package app.image;

import app.aihistory.HistoryItemTagBinder;

public final class ImageRequestOptions {
    public Object error;
    public Object placeholder;
    public Object fallback;
    public int width;
    public boolean skipMemoryCache;
    public int height;
    public int radius;
    public boolean centerCrop;
    public HistoryItemTagBinder listener;
}
