/*
 * Defers a call to StarrySkyInitImpl.runRemoveLifecycle by capturing its three arguments at
 * construction. Whichever thread or handler later runs this Runnable makes the call with those
 * same fields.
 */
package com.galtavo.transaient.funs.record.client;

import androidx.lifecycle.LifecycleOwner;

public final class StarrySkyInitRunnable implements Runnable {

    public final StarrySkyInitImpl initImpl;
    public final StarrySkyInitImpl.LifecycleObserverImpl observer;
    public final LifecycleOwner owner;

    public StarrySkyInitRunnable(StarrySkyInitImpl initImpl, LifecycleOwner owner, StarrySkyInitImpl.LifecycleObserverImpl observer) {
        this.initImpl = initImpl;
        this.owner = owner;
        this.observer = observer;
    }

    @Override // java.lang.Runnable
    public final void run() {
        StarrySkyInitImpl.runRemoveLifecycle(this.initImpl, this.owner, this.observer);
    }
}
