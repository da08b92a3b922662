/*
 * A poolable object that pairs a MessageDigest with its own StateChecker. It hands out that
 * StateChecker through getHasherState, which the pool interface requires.
 */
package app.cache;

import java.security.MessageDigest;

import pool.PooledObject;
import pool.StateChecker;

public final class Md5KeyHasher implements PooledObject {
    public final MessageDigest digest;
    public final StateChecker hasherState = new StateChecker();

    public Md5KeyHasher(MessageDigest messageDigest) {
        this.digest = messageDigest;
    }

    @Override // pool.PooledObject
    public final StateChecker getHasherState() {
        return this.hasherState;
    }
}
