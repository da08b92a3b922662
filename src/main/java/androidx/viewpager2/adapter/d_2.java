/*
 * Sends ViewPager2 page events either to one f_2 refresh or out to a list of callbacks, with the
 * mode fixed at construction in field a. The runtime type of b, f_2 or ArrayList, must match that
 * mode, because every handler casts it without checking.
 */
package androidx.viewpager2.adapter;

import androidx.viewpager2.widget.k_2;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

/**
 * Page change callback with two modes: mode 0 asks its {@link f_2} to update the fragments
 * when the scroll state or the selected page changes, mode 1 forwards every event to a list
 * of callbacks.
 */
public final class d_2 extends k_2 {

    /**
     * Holds the f_2 in mode 0 and the callback list in mode 1; being final, the target never
     * changes for an instance.
     */
    public final Object b;

    public final int a;

    public d_2(f_2 enforcer) {
        a = 0;
        b = enforcer;
    }

    public d_2() {
        a = 1;
        // Capacity 3 is only the starting size; the list grows as callbacks are added.
        b = new ArrayList<k_2>(3);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (a) {
            // The state argument is ignored here; f_2.b reads the scroll state and current item
            // itself, and false lets it return early when the current item id is unchanged.
            case 0:
                ((f_2) b).b(false);
                return;
            default:
                // ArrayList's fail-fast iterator throws if the list changes mid-loop, for example
                // when a callback removes itself, and that is rethrown as IllegalStateException
                // with the original cause.
                try {
                    for (k_2 callback : (List<k_2>) b) {
                        callback.onPageScrollStateChanged(state);
                    }
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException(
                            "Adding and removing callbacks during dispatch to callbacks is not"
                                    + " supported", e);
                }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Only mode 1 has a case, so in mode 0 scroll offsets are dropped.
        switch (a) {
            case 1:
                try {
                    for (k_2 callback : (List<k_2>) b) {
                        callback.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException(
                            "Adding and removing callbacks during dispatch to callbacks is not"
                                    + " supported", e);
                }
        }
    }

    @Override
    public void onPageSelected(int position) {
        switch (a) {
            case 0:
                ((f_2) b).b(false);
                return;
            default:
                try {
                    for (k_2 callback : (List<k_2>) b) {
                        callback.onPageSelected(position);
                    }
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException(
                            "Adding and removing callbacks during dispatch to callbacks is not"
                                    + " supported", e);
                }
        }
    }
}
