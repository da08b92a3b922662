package io.reactivex.internal.operators.flowable;

import io.reactivex.disposables.Disposable;
import org.reactivestreams.Subscriber;

/**
 * A delaying subscriber: its completion step (UiTask's task 13) completes its downstream, then
 * disposes its scheduler's worker.
 */
public final class DelaySubscriber {
    public Subscriber downstream;
    public Disposable worker;
}
