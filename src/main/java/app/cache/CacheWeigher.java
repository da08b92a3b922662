/*
 * A size-bounded LRU cache whose weighing and eviction handling are chosen by kind, which only the
 * constructors set. Kind 0 weighs each CachedResource by its own size and hands evicted resources
 * to the engine's recycler. Kind 1 weighs every entry as 1 and returns each evicted PooledKey to
 * the shared key pool. Any non-zero kind takes the second branch in both switches.
 */
package app.cache;

import app.gamma.load.MultiTypeWrapper;

import app.io.SizedLruCache;

import engine.CachedResource;
import engine.ResourceEngine;

import java.util.ArrayDeque;

import keys.PooledKey;

import load.CacheKey;

public final class CacheWeigher extends SizedLruCache {
    public final int kind;
    public Object payload;

    public CacheWeigher(long j) {
        super(j);
        this.kind = 0;
    }

    @Override // app.io.SizedLruCache
    public final int sizeOf(Object obj) {
        switch (this.kind) {
            case 0:
                CachedResource cachedResource = (CachedResource) obj;
                // A null value still weighs 1, so it counts against the capacity.
                return cachedResource != null ? cachedResource.getSize() : 1;
            default:
                return 1;
        }
    }

    @Override // app.io.SizedLruCache
    public final void entryRemoved(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                CacheKey cacheKey = (CacheKey) obj;
                CachedResource cachedResource = (CachedResource) obj2;
                BluetoothResetEvent listener = (BluetoothResetEvent) this.payload;
                if (listener != null && cachedResource != null) {
                    ((ResourceEngine) listener).resourceRecycler.recycle(cachedResource, true);
                    return;
                }
                return;
            default:
                PooledKey pooledKey = (PooledKey) obj;
                // Throws NullPointerException if the evicted key is null, so a null never reaches
                // the pool.
                pooledKey.getClass();
                ArrayDeque arrayDeque = PooledKey.pool;
                // The pool is a static deque shared by all callers, so offers to it are
                // synchronised on the deque itself.
                synchronized (arrayDeque) {
                    arrayDeque.offer(pooledKey);
                }
                return;
        }
    }

    public CacheWeigher(MultiTypeWrapper multiTypeWrapper) {
        // With a capacity of 500 and a weight of 1 per entry, this cache holds at most 500
        // entries.
        super(500L);
        this.payload = multiTypeWrapper;
        this.kind = 1;
    }
}
