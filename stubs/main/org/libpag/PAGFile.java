package org.libpag;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for libpag's PAGFile (the PAG animation renderer, whose native library cannot load on the
 * JVM): it opens the asset so that a missing file still gives null, and keeps the images put in its
 * place by name. It renders nothing.
 */
public class PAGFile {
    private final String path;
    private final Map<String, PAGImage> images = new HashMap<>();

    private PAGFile(String path) {
        this.path = path;
    }

    /** The file at path in assets, or null when the asset does not exist. */
    public static PAGFile Load(AssetManager manager, String path) {
        try (InputStream in = manager.open(path)) {
            return new PAGFile(path);
        } catch (IOException e) {
            return null;
        }
    }

    public void replaceImageByName(String layerName, PAGImage image) {
        images.put(layerName, image);
    }

    public String path() {
        return path;
    }
}
