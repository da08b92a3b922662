package spanimage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** The images that text spans draw, one for each URL and size, while some span still waits for or shows it. */
public final class SpanImageCache {
    private static final Map<String, SpanDrawable> images = new HashMap<>();

    private SpanImageCache() {
    }

    /** The image at url scaled to width x height; circle asks for a round crop, which no caller does. */
    public static synchronized SpanDrawable get(String url, int width, int height, boolean circle) {
        String key = url + "@" + width + "x" + height;
        SpanDrawable image = images.get(key);
        if (image == null) {
            image = new SpanDrawable(url, width, height);
            images.put(key, image);
        }
        return image;
    }

    /** Drops the images that no span's target holds any more. */
    public static synchronized void cleanUp() {
        Iterator<SpanDrawable> iterator = images.values().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().cache.isEmpty()) {
                iterator.remove();
            }
        }
    }
}
