/*
 * Stateless singleton event asking to cancel all downloads. Equality is by type only, so every
 * instance equals INSTANCE and all of them share one fixed hash code.
 */
package earphone.storage.state;

public final class CancelAllDownloads extends com.bumptech.glide.d_2 {

    public static final CancelAllDownloads INSTANCE = new CancelAllDownloads();

    public CancelAllDownloads() {
        super();
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof CancelAllDownloads)) return false;

        return true;
    }

    @Override
    public final int hashCode() {
        return 937481917;
    }

    @Override
    public final String toString() {
        return "CancelAllDownloads";
    }

}
