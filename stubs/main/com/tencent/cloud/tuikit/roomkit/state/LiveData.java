// Stand-in for the conference kit's observable state value (the kit is not served): holds a value and
// tells its observers when it changes.
package com.tencent.cloud.tuikit.roomkit.state;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class LiveData<T> {
    private final List<Function1<? super T, Unit>> observers = new ArrayList<>();
    private T value;

    public LiveData(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    /** Sets the value; the observers hear of it when it differs from the old one. */
    public void d(T value) {
        if (Objects.equals(this.value, value)) {
            return;
        }
        this.value = value;
        for (Function1<? super T, Unit> observer : new ArrayList<>(observers)) {
            observer.invoke(value);
        }
    }

    public void subscribe(Function1<? super T, Unit> observer) {
        observers.add(observer);
    }

    public void removeObserver(Function1<? super T, Unit> observer) {
        observers.remove(observer);
    }
}
