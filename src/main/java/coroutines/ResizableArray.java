/*
 * An array of slots read without locks that grows when set past its end. Reads work on a snapshot
 * of the current backing array, so an index beyond it yields null instead of throwing.
 */
package coroutines;

import java.util.concurrent.atomic.AtomicReferenceArray;

import org.jetbrains.annotations.NotNull;

import scheduling.Worker;

public final class ResizableArray {
    @NotNull
    private volatile AtomicReferenceArray<Object> array;

    public ResizableArray(int capacity) {
        array = new AtomicReferenceArray<>(capacity);
    }

    public final int size() {
        return array.length();
    }

    public final Object get(int index) {
        AtomicReferenceArray<Object> array = this.array;
        return index < array.length() ? array.get(index) : null;
    }

    public final void set(int index, Worker value) {
        AtomicReferenceArray<Object> array = this.array;
        int length = array.length();
        if (index < length) {
            array.set(index, value);
            return;
        }
        // grow to the larger of the required size and twice the current length
        int required = index + 1;
        int doubled = length * 2;
        // For example, length 4 and index 5 give a new length of 8, while index 20 gives 21.
        AtomicReferenceArray<Object> newArray = new AtomicReferenceArray<>(required < doubled ? doubled : required);
        for (int i = 0; i < length; i++) {
            newArray.set(i, array.get(i));
        }
        newArray.set(index, value);
        // The new array is filled before it is published through the volatile field, so readers
        // see either the old array or the complete new one.
        this.array = newArray;
    }
}
