/*
 * Disposable that holds an object through ReferenceDisposable; toString reports disposed as true
 * once the held reference reads null, then appends that reference.
 */
package io.reactivex.disposables;

public final class RunnableDisposable extends ReferenceDisposable {
    private static final long serialVersionUID = -8219729196779211169L;

    public RunnableDisposable(Object obj) {
        super(obj);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("RunnableDisposable(disposed=");
        sb.append(this.get() == null);
        sb.append(", ");
        sb.append((Object) this.get());
        sb.append(")");
        return sb.toString();
    }
}
