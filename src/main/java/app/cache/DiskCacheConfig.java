/*
 * Builds an LruDiskCache capped at 262144000 bytes under the app's cache directory, using a holder
 * that supplies a Context and an optional subdirectory name.
 */
package app.cache;

import android.content.Context;

import androidx.compose.runtime.f0_2;

import disklru.LruDiskCache;

import java.io.File;

public abstract class DiskCacheConfig {
    public final f0_2 directoryName;
    // 250 MB
    public final long maxSize = 262144000;

    public DiskCacheConfig(f0_2 taggedHolder) {
        this.directoryName = taggedHolder;
    }

    public final LruDiskCache createCache() {
        String str;
        f0_2 taggedHolder = this.directoryName;
        File cacheDir = ((Context) taggedHolder.b).getCacheDir();
        // A null name places the cache directly in the cache directory, and a non-null name nests
        // it one level down.
        if (cacheDir != null && (str = (String) taggedHolder.c_3) != null) {
            cacheDir = new File(cacheDir, str);
        }
        if (cacheDir == null) {
            return null;
        }
        // Returns null when the directory neither exists nor can be created, so callers must
        // handle a missing cache.
        if (cacheDir.isDirectory() || cacheDir.mkdirs()) {
            return new LruDiskCache(cacheDir, this.maxSize);
        }
        return null;
    }
}
