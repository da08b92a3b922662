/*
 * Immutable d_2 subtype holding a single edit flag, with equality and hash taken from that flag
 * alone; for example, new SetEditMode(true) equals any other instance built with true.
 */
package earphone.storage.state;

public final class SetEditMode extends com.bumptech.glide.d_2 {
    public final boolean edit;

    public SetEditMode(boolean z) {
        this.edit = z;
    }

    @Override
    public final boolean equals(java.lang.Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof SetEditMode)) {
            return false;
        }
        return this.edit == ((SetEditMode) object).edit;
    }

    @Override
    public final int hashCode() {
        return java.lang.Boolean.hashCode(this.edit);
    }

    @Override
    public final java.lang.String toString() {
        return "SetEditMode(edit=" + this.edit + ")";
    }
}
