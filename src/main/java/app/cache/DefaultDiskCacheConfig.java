/*
 * A concrete DiskCacheConfig that only passes its holder up to the base class.
 */
package app.cache;

import androidx.compose.runtime.f0_2;

public final class DefaultDiskCacheConfig extends DiskCacheConfig {
    public DefaultDiskCacheConfig(f0_2 taggedHolder) {
        super(taggedHolder);
    }
}
