/*
 * Network error page state kept as one shared instance; every NetError equals every other and
 * hashes to one fixed constant.
 */
package app.loadstate;

public final class NetError extends ErrorPageState {

    public static final NetError INSTANCE = new NetError();

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof NetError) && true;
    }

    public final int hashCode() {
        return 837473505;
    }

    public final String toString() {
        return "ERROR_NET";
    }
}
