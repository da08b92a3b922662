package com.kunminx.architecture.domain.dispatch;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MVI-Dispatcher's MviDispatcher (no registry serves it), written from the app's calls: a
 * ViewModel that takes intents through {@link #input} (handled by {@link #onHandle}) and hands each result
 * of {@link #postResult} to every observer registered with {@link #output}, on the main thread, in order,
 * none dropped: an observer whose owner is not started gets the results it missed once it starts, and is
 * removed when its owner is destroyed. It also observes each owner's lifecycle itself, so a request can
 * override onDestroy(owner) to end its work with the screen.
 */
public class MviDispatcher<T> extends ViewModel implements DefaultLifecycleObserver {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Subscriber<T>> subscribers = new ArrayList<>();

    /** Observes the results while owner lives. */
    public void output(LifecycleOwner owner, Observer<? super T> observer) {
        Subscriber<T> subscriber = new Subscriber<>(owner, observer);
        subscribers.add(subscriber);
        owner.getLifecycle().addObserver(this);
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                subscribers.remove(subscriber);
            } else {
                subscriber.drain();
            }
        });
    }

    /** Takes an intent from the view; the request handles it in {@link #onHandle}. */
    public void input(T intent) {
        onHandle(intent);
    }

    /** Handles an intent; by default it is handed straight back as a result. */
    protected void onHandle(T intent) {
        postResult(intent);
    }

    /** Hands a result to every observer, from any thread. */
    public void postResult(T result) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(result);
        } else {
            main.post(() -> deliver(result));
        }
    }

    private void deliver(T result) {
        for (Subscriber<T> subscriber : new ArrayList<>(subscribers)) {
            subscriber.pending.add(result);
            subscriber.drain();
        }
    }

    private static final class Subscriber<T> {
        final LifecycleOwner owner;
        final Observer<? super T> observer;
        final ArrayDeque<T> pending = new ArrayDeque<>();

        Subscriber(LifecycleOwner owner, Observer<? super T> observer) {
            this.owner = owner;
            this.observer = observer;
        }

        void drain() {
            while (!pending.isEmpty() && owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                observer.onChanged(pending.poll());
            }
        }
    }
}
