/*
 * A lock-free ring queue that packs the head index, tail index, frozen flag and closed flag into
 * one long, so each offer, poll or close commits with a single compare-and-set. grow freezes the
 * buffer, after which no further state change lands, and copies the live slots into a successor of
 * twice the capacity linked through _next. Offers and polls that race the freeze finish their step
 * in the newest successor. Slots claimed but not yet written are copied as Placeholder markers,
 * which a late offer fills and poll treats as empty.
 */
package coroutines;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.jvm.Volatile;

import org.jetbrains.annotations.Nullable;

import app.tws.BleTracer;

public final class ConcurrentRingBuffer {
    public final int capacity;
    /**
     * Because capacity is a power of two, index & mask picks the slot; for example, capacity 8
     * puts tail 13 in slot 5.
     */
    public final int mask;
    public final boolean singleProducer;
    public final AtomicReferenceArray<Object> array;

    // bits 0-29: head index, bits 30-59: tail index, bit 60: frozen, bit 61: closed
    @Volatile
    private volatile long _state = 0;

    @Volatile
    @Nullable
    private volatile Object _next = null;

    public static final AtomicReferenceFieldUpdater nextUpdater =
            AtomicReferenceFieldUpdater.newUpdater(ConcurrentRingBuffer.class, Object.class, "_next");
    public static final AtomicLongFieldUpdater stateUpdater =
            AtomicLongFieldUpdater.newUpdater(ConcurrentRingBuffer.class, "_state");

    public static final BleTracer removeFrozen =
            new BleTracer("REMOVE_FROZEN", 4);

    /**
     * Returns 0 when the element was added, 1 when the buffer is full or frozen and 2 when it is closed.
     */
    public final int offer(Object element) {
        while (true) {
            long state = stateUpdater.get(this);
            // Tests the frozen and closed flags together; closed takes precedence, giving 2 rather
            // than 1.
            if ((3458764513820540928L & state) != 0) {
                return (2305843009213693952L & state) != 0 ? 2 : 1;
            }
            int head = (int) (1073741823 & state);
            int tail = (int) ((1152921503533105152L & state) >> 30);
            // Reports full while two slots remain free; for example, capacity 8 with head 0
            // rejects once tail is 6, so at most capacity minus 2 elements are held.
            if ((tail + 2 & this.mask) == (head & this.mask)) {
                return 1;
            }
            if (!this.singleProducer && this.array.get(tail & this.mask) != null) {
                // The count tail - head is taken modulo 2^30. A buffer of at least 1024 slots that
                // is at most half full spins until the slot is cleared; smaller or fuller ones
                // report full.
                if (this.capacity >= 1024 && (tail - head & 1073741823) <= this.capacity >> 1) {
                    continue;
                }
                return 1;
            }
            int newTail = tail + 1 & 1073741823;
            // Claims the slot by writing the new tail into bits 30-59. The element is stored only
            // afterwards, so readers may meet a null slot below tail.
            if (stateUpdater.compareAndSet(this, state, -1152921503533105153L & state | (long) newTail << 30)) {
                this.array.set(tail & this.mask, element);
                // the buffer may have been copied meanwhile; put the element into the copies as well
                ConcurrentRingBuffer curBuffer = this;
                // If grow froze this buffer between the claim and the store, each successor may
                // hold a Placeholder for this index. The loop replaces it copy by copy and stops
                // at the first copy without one.
                while ((stateUpdater.get(curBuffer) & 1152921504606846976L) != 0) {
                    curBuffer = curBuffer.grow();
                    AtomicReferenceArray<Object> array = curBuffer.array;
                    int index = curBuffer.mask & tail;
                    Object obj = array.get(index);
                    if (obj instanceof Placeholder && ((Placeholder) obj).index == tail) {
                        array.set(index, element);
                    } else {
                        curBuffer = null;
                    }
                    if (curBuffer == null) {
                        break;
                    }
                }
                return 0;
            }
        }
    }

    public final ConcurrentRingBuffer grow() {
        while (true) {
            long state = stateUpdater.get(this);
            if ((1152921504606846976L & state) == 0) {
                long frozenState = state | 1152921504606846976L;
                // Freezing is retried until it lands; once frozen, offer, poll and close leave the
                // state alone, so the head and tail read here stay valid for the copy.
                if (!stateUpdater.compareAndSet(this, state, frozenState)) {
                    continue;
                }
                state = frozenState;
            }
            while (true) {
                AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = nextUpdater;
                ConcurrentRingBuffer next = (ConcurrentRingBuffer) atomicReferenceFieldUpdater.get(this);
                if (next != null) {
                    // Racing callers may each build a copy, but all of them return the single one
                    // installed in _next.
                    return next;
                }
                ConcurrentRingBuffer newBuffer = new ConcurrentRingBuffer(this.capacity * 2, this.singleProducer);
                int head = (int) (1073741823 & state);
                int tail = (int) ((1152921503533105152L & state) >> 30);
                while (true) {
                    // Elements keep their logical indices; for example, index 9 sits in slot 1 at
                    // capacity 8 and in slot 9 at capacity 16.
                    int index = this.mask & head;
                    if (index == (this.mask & tail)) {
                        break;
                    }
                    Object element = this.array.get(index);
                    if (element == null) {
                        element = new Placeholder(head);
                    }
                    newBuffer.array.set(newBuffer.mask & head, element);
                    head++;
                }
                // The successor starts with the same head and tail, the frozen bit cleared and the
                // closed bit kept.
                stateUpdater.set(newBuffer, (-1152921504606846977L) & state);
                while (!atomicReferenceFieldUpdater.compareAndSet(this, null, newBuffer) && atomicReferenceFieldUpdater.get(this) == null) {
                }
            }
        }
    }

    /**
     * Returns true when the buffer was already closed or is newly closed, and false once it is
     * frozen, leaving it open.
     */
    public final boolean close() {
        while (true) {
            long state = stateUpdater.get(this);
            if ((2305843009213693952L & state) != 0) {
                return true;
            }
            if ((1152921504606846976L & state) != 0) {
                return false;
            }
            if (stateUpdater.compareAndSet(this, state, 2305843009213693952L | state)) {
                return true;
            }
        }
    }

    public final Object poll() {
        while (true) {
            long state = stateUpdater.get(this);
            if ((1152921504606846976L & state) != 0) {
                // Returns the removeFrozen sentinel rather than null, so a frozen buffer can be
                // told apart from an empty one.
                return removeFrozen;
            }
            int head = (int) (1073741823 & state);
            int index = head & this.mask;
            if (((int) ((1152921503533105152L & state) >> 30) & this.mask) == index) {
                return null;
            }
            Object result = this.array.get(index);
            // A null slot below tail was claimed but not yet written: with one producer this
            // reports empty, with several it spins until the value arrives.
            if (result == null) {
                if (this.singleProducer) {
                    return null;
                }
                continue;
            }
            if (result instanceof Placeholder) {
                return null;
            }
            long newHead = (head + 1) & 1073741823;
            // The head moves first and the slot is cleared afterwards, so a multi-producer offer
            // can still see the old value and wait.
            if (stateUpdater.compareAndSet(this, state, (state & (-1073741824L)) | newHead)) {
                this.array.set(index, null);
                return result;
            }
            // With one producer, a failed head update is not retried from scratch. The head is set
            // to newHead here if this buffer is unfrozen, otherwise in its newest successor, and
            // the element already read is returned.
            if (this.singleProducer) {
                // the buffer may have been copied meanwhile; move the head in the newest copy
                ConcurrentRingBuffer curBuffer = this;
                while (true) {
                    long state2 = stateUpdater.get(curBuffer);
                    int curHead = (int) (1073741823 & state2);
                    if ((state2 & 1152921504606846976L) != 0) {
                        curBuffer = curBuffer.grow();
                    } else {
                        if (!stateUpdater.compareAndSet(curBuffer, state2, (state2 & (-1073741824L)) | newHead)) {
                            continue;
                        }
                        curBuffer.array.set(curBuffer.mask & curHead, null);
                        curBuffer = null;
                    }
                    if (curBuffer == null) {
                        return result;
                    }
                }
            }
        }
    }

    public ConcurrentRingBuffer(int capacity, boolean singleProducer) {
        this.capacity = capacity;
        this.singleProducer = singleProducer;
        this.mask = this.capacity - 1;
        this.array = new AtomicReferenceArray<>(this.capacity);
        // Indices use 30 bits, so capacity minus one must fit in them.
        if (!(this.mask <= 1073741823)) {
            throw new IllegalStateException("Check failed.".toString());
        }
        // Capacity must be a power of two; for example, 16 & 15 is 0 and passes, while 12 & 11 is
        // 8 and throws.
        if (!((this.capacity & this.mask) == 0)) {
            throw new IllegalStateException("Check failed.".toString());
        }
    }
}
