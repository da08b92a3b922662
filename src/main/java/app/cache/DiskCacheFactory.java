/*
 * The contract for finding the file of a cached key and for writing an entry through a
 * CacheWriter.
 */
package app.cache;

import engine.CacheWriter;

import java.io.File;

import load.CacheKey;

public interface DiskCacheFactory {
    File getFile(CacheKey key);

    void put(CacheKey key, CacheWriter writer);
}
