/*
 * Stateless d_2 singleton: every ToggleSelectAll instance is equal to every other, hashes to one
 * fixed constant, and prints as ToggleSelectAll.
 */
package earphone.storage.state;

public final class ToggleSelectAll extends com.bumptech.glide.d_2 {
    /**
     * Equality does not depend on using this instance, so a separately constructed one would still
     * compare equal.
     */
    public static final ToggleSelectAll INSTANCE = new ToggleSelectAll();

    @Override
    public final boolean equals(java.lang.Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof ToggleSelectAll)) {
            return false;
        }
        ToggleSelectAll other = (ToggleSelectAll) object;
        return true;
    }

    @Override
    public final int hashCode() {
        return -611660328;
    }

    @Override
    public final java.lang.String toString() {
        return "ToggleSelectAll";
    }
}
