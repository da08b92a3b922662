/*
 * A field-less success event shared as INSTANCE. Any SuccessState equals any other, the hash is a
 * fixed constant, and toString gives "Success".
 */
package app.loadstate;

public final class SuccessState extends MivoViaEvent {
    public static final SuccessState INSTANCE = new SuccessState();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SuccessState)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -2137941254;
    }

    @Override
    public final String toString() {
        return "Success";
    }
}
