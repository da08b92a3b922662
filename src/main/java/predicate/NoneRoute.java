/*
 * Singleton TipAction meaning no action; every NoneRoute counts as equal, and all of them share
 * one constant hash code.
 */
package predicate;

public final class NoneRoute extends TipAction {
    public static final NoneRoute NONE = new NoneRoute();

    @Override
    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof NoneRoute);
    }

    @Override
    public final int hashCode() {
        return 1278108758;
    }

    @Override
    public final String toString() {
        return "None";
    }
}
