// Stand-in for the PAG animation library (org.libpag): a .pag file loaded from the assets or a path.
// It keeps the path and the replaced images; there is no renderer to read the file's frames.
package org.libpag;

import android.content.res.AssetManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class PAGFile extends PAGComposition {
    public interface LoadListener {
        void onLoad(PAGFile file);
    }

    private final String path;
    private final Map<String, PAGImage> images = new HashMap<>();

    PAGFile(String path) {
        this.path = path;
    }

    /** The file, or null when the assets hold no file under that name. */
    public static PAGFile Load(AssetManager manager, String fileName) {
        if (manager == null || fileName == null) {
            return null;
        }
        try (InputStream ignored = manager.open(fileName)) {
            return new PAGFile("assets://" + fileName);
        } catch (IOException e) {
            return null;
        }
    }

    /** The file, or null when no file stands at that path. */
    public static PAGFile Load(String path) {
        return path != null && new File(path).isFile() ? new PAGFile(path) : null;
    }

    public String path() {
        return path;
    }

    public void replaceImageByName(String layerName, PAGImage image) {
        images.put(layerName, image);
    }
}
