/*
 * Subclass of q_2 that adds and overrides no members at all.
 */
package app.rx;

import io.reactivex.q_2;

public final class EmptyRxObservable extends q_2 {
}
