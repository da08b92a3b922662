package io.reactivex.internal.operators.flowable;

import io.reactivex.disposables.Disposable;
import org.reactivestreams.Subscriber;

/**
 * A delaying subscriber's completion step (UiTask's task 13): its downstream (a) completes, then
 * its scheduler's worker (d) is disposed.
 */
public final class d2_2 {
    public Subscriber a;
    public Disposable d;
}
