/*
 * Immutable d_2 subtype holding one connected flag. Equality compares the flag, and the hash is
 * the flag's Boolean hash: 1231 for true and 1237 for false.
 */
package earphone.storage.state;

public final class RetryLoadByConnectionState extends com.bumptech.glide.d_2 {
    public final boolean connected;

    public RetryLoadByConnectionState(boolean z) {
        this.connected = z;
    }

    @Override
    public final boolean equals(java.lang.Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof RetryLoadByConnectionState)) {
            return false;
        }
        return this.connected == ((RetryLoadByConnectionState) object).connected;
    }

    @Override
    public final int hashCode() {
        // Equal flags give equal hashes, so equals and hashCode agree.
        return java.lang.Boolean.hashCode(this.connected);
    }

    @Override
    public final java.lang.String toString() {
        return "RetryLoadByConnectionState(connected=" + this.connected + ")";
    }
}
