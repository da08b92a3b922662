/*
 * Stateless singleton subtype of c. Every All instance is equal to every other, hashes to one
 * fixed constant, and reports All both from toString and from a().
 */
package earphone.storage.state;

public final class All extends com.bumptech.glide.c {
    public static final All INSTANCE = new All();

    @Override
    public final boolean equals(java.lang.Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof All)) {
            return false;
        }
        All other = (All) object;
        return true;
    }

    @Override
    public final int hashCode() {
        return 1214638844;
    }

    @Override
    public final java.lang.String toString() {
        return "All";
    }

    /** The update's name, as c's subclasses give it. */
    @Override
    public final String a() {
        return "All";
    }
}
