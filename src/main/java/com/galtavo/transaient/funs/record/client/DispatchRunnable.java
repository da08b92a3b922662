/*
 * Packs one of two deferred calls into a Runnable, chosen by kind when run executes. The
 * constructor fixes kind, target and argument, and run only casts them and forwards the call.
 */
package com.galtavo.transaient.funs.record.client;

import androidx.lifecycle.LifecycleOwner;

import com.galtavo.transaient.funs.record.StarrySkyState;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public DispatchRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object argument = this.argument;
        Object target = this.target;
        switch (kind) {
            case 0:
                StarrySkyInitImpl.runBindLifecycle((LifecycleOwner) target, (StarrySkyInitImpl.LifecycleObserverImpl) argument);
                return;
            // Every kind other than 0 arrives here, including negative values. target and argument
            // must then be a StarrySkyListenerWrapper and a StarrySkyState, or the casts throw
            // ClassCastException.
            default:
                StarrySkyListenerWrapper.relayStarryState((StarrySkyListenerWrapper) target, (StarrySkyState) argument);
                return;
        }
    }
}
