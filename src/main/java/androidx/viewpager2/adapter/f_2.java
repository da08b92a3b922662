package androidx.viewpager2.adapter;

import android.view.ViewParent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.z_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import app.lambda2.k_2;
import unnamed.Callbacks;

/**
 * Sets the RESUMED / STARTED max lifecycle and the menu visibility of the adapter's fragments,
 * based on the current item of the ViewPager2.
 *
 * @see #b(boolean)
 */
public final class f_2 {
    public final FragmentStateAdapter f;

    public ViewPager2 d;
    public d_2 a;
    public e_2 b;
    public LifecycleEventObserver c_3;
    /**
     * This is the item id last resumed. It stays -1 until a pass finds an added fragment for the
     * current item.
     */
    public long e = -1L;

    public f_2(FragmentStateAdapter adapter) {
        this.f = adapter;
    }

    /**
     * Resumes the fragment of the current item, moves the other added fragments to STARTED and
     * makes only the current fragment's menu visible.
     */
    public final void b(boolean dataSetChanged) {
        if (f.b.E()) {
            return;
        }

        if (d.getScrollState() != 0) {
            // Fragments only switch between RESUMED and STARTED while the ViewPager2 is idle.
            return;
        }

        k_2 fragments = f.c_3;
        if (fragments.i() == 0) {
            // no fragments to manage
            return;
        }

        if (f.getItemCount() == 0) {
            // no data in the adapter
            return;
        }

        final int currentItem = d.getCurrentItem();
        if (currentItem >= f.getItemCount()) {
            // Current item as indicated by ViewPager2 is out of bounds of data in the
            // adapter
            return;
        }

        long currentItemId = f.getItemId(currentItem);
        // With dataSetChanged true, the pass runs even when the id is unchanged.
        if (currentItemId == e && !dataSetChanged) {
            return; // No change
        }

        Fragment currentItemFragment = (Fragment) fragments.c(currentItemId);
        // If no added fragment exists for the current id, e is left unchanged so that a later call
        // retries.
        if (currentItemFragment != null && currentItemFragment.isAdded()) {
            e = currentItemId;
            FragmentManager fm = f.b;
            androidx.fragment.app.a_2 ft = new androidx.fragment.app.a_2(fm);
            Fragment toResume = null;
            List dispatchPostEventLists = new ArrayList();

            for (int ix = 0; ix < fragments.i(); ix++) {
                long entryItemId = fragments.f(ix);
                Fragment entryItemFragment = (Fragment) fragments.j(ix);

                // Fragments that are not added get neither a max lifecycle nor a menu change.
                if (!entryItemFragment.isAdded()) {
                    continue;
                }

                if (entryItemId != e) {
                    ft.o(entryItemFragment, z_2.STARTED);
                    c postEventDispatcher = f.g;

                    List postEventListeners = new ArrayList();
                    Iterator iterator = postEventDispatcher.a.iterator();
                    if (iterator.hasNext()) {
                        // a registered callback ends in a NullPointerException here
                        Callbacks.consume(iterator.next());
                        throw null;
                    }

                    dispatchPostEventLists.add(postEventListeners);
                } else {
                    toResume = entryItemFragment;
                }

                // Only the fragment whose id equals e has its menu visible. Every other added
                // fragment is hidden.
                entryItemFragment.setMenuVisibility(entryItemId == e);
            }

            // RESUMED is applied after every other fragment is set to STARTED, so it is the last
            // operation queued.
            if (toResume != null) {
                ft.o(toResume, z_2.RESUMED);
                c postEventDispatcher = f.g;

                List postEventListeners = new ArrayList();
                Iterator iterator = postEventDispatcher.a.iterator();
                if (iterator.hasNext()) {
                    // a registered callback ends in a NullPointerException here
                    Callbacks.consume(iterator.next());
                    throw null;
                }

                dispatchPostEventLists.add(postEventListeners);
            }

            // The operation list stays empty only when no added fragment was visited.
            if (ft.a.isEmpty()) {
                return; // no transactions to execute
            }

            ft.k();
            // Listener lists are reversed so the resumed fragment's list, added last, is
            // dispatched first.
            Collections.reverse(dispatchPostEventLists);
            for (List l : (ArrayList<List>) dispatchPostEventLists) {
                c.a(l);
            }
        }
    }

    /**
     * A missing parent also throws, and the message then ends in "null".
     */
    public static ViewPager2 a(RecyclerView recyclerView) {
        ViewParent parent = recyclerView.getParent();
        if (parent instanceof ViewPager2) {
            return (ViewPager2) parent;
        }
        throw new IllegalStateException("Expected ViewPager2 instance. Got: " + parent);
    }
}
