/*
 * Stateless singleton of e_2, the type a row view model's transfer field holds. Every Waiting
 * instance is equal to every other, hashes to one fixed constant, and prints as Waiting.
 */
package earphone.storage.state;

public final class Waiting extends com.bumptech.glide.e_2 {
    public static final Waiting INSTANCE = new Waiting();

    @Override
    public final boolean equals(java.lang.Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Waiting)) {
            return false;
        }
        Waiting other = (Waiting) object;
        return true;
    }

    @Override
    public final int hashCode() {
        return 1855223939;
    }

    @Override
    public final java.lang.String toString() {
        return "Waiting";
    }
}
