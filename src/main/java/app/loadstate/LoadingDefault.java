/*
 * Stateless loading state kept as one shared instance; any LoadingDefault equals any other, and
 * all hash to the same fixed constant.
 */
package app.loadstate;

public final class LoadingDefault extends LoadingPageState {

    public static final LoadingDefault INSTANCE = new LoadingDefault();

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof LoadingDefault) && true;
    }

    public final int hashCode() {
        return 2019345947;
    }

    public final String toString() {
        return "LOADING_DEAFULT";
    }
}
