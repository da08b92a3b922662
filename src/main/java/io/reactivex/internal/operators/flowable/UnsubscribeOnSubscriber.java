package io.reactivex.internal.operators.flowable;

import org.reactivestreams.Subscription;

/**
 * An unsubscribe-on subscriber: UiTask's task 14 cancels its upstream on the given scheduler.
 */
public final class UnsubscribeOnSubscriber {
    public Subscription upstream;
}
