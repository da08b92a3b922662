/*
 * Event carrying a new earphone connection flag. Two events are equal exactly when their flags
 * match, and the hash is Boolean.hashCode of the flag, so equal events always hash alike.
 */
package earphone.storage.state;

public final class ConnectedChangedEvent extends com.bumptech.glide.d_2 {

    public final boolean connected;

    public ConnectedChangedEvent(boolean bl) {
        super();
        this.connected = bl;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof ConnectedChangedEvent)) return false;

        ConnectedChangedEvent connectedChangedEvent = (ConnectedChangedEvent) object;
        if (this.connected != connectedChangedEvent.connected) return false;

        return true;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.connected);
    }

    @Override
    public final String toString() {
        return "ConnectedChanged(connected=" + this.connected + ")";
    }

}
