/*
 * Singleton download state meaning completed. Every instance compares equal by type, shares one
 * constant hash code and prints as "Completed".
 */
package earphone.storage.state;

public final class CompletedState extends com.bumptech.glide.e_2 {

    public static final CompletedState INSTANCE = new CompletedState();

    public CompletedState() {
        super();
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof CompletedState)) return false;

        return true;
    }

    @Override
    public final int hashCode() {
        return 20718337;
    }

    @Override
    public final String toString() {
        return "Completed";
    }

}
