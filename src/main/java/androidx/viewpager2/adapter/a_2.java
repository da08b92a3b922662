/*
 * Handles only its own fragment. On the first matching view creation it removes this callback's
 * entry from the manager's registered-callback list, then passes the new view and the stored
 * container to FragmentStateAdapter.a.
 */
package androidx.viewpager2.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.k0_2;
import androidx.fragment.app.t0_2;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Fragment lifecycle callback that waits for the view of one fragment, then unregisters itself
 * and hands that view to the adapter together with the container.
 */
public final class a_2 extends t0_2 {

    public final FragmentStateAdapter c;
    public final Fragment a;
    public final FrameLayout b;

    public a_2(FragmentStateAdapter adapter, Fragment fragment, FrameLayout container) {
        this.c = adapter;
        this.a = fragment;
        this.b = container;
    }

    @Override
    public final void onFragmentViewCreated(FragmentManager fm, Fragment f,
                                            View v, Bundle savedInstanceState) {

        // Reference equality, so views created for any other fragment of the same manager pass
        // through with no effect.
        if (f == a) {
            androidx.fragment.app.d_2 callbacks = fm.n;
            // The list object itself is the lock. The loop finds the entry whose a field is this
            // object, removes it by index and breaks at once, so no shifted index is read; with no
            // match the list is left unchanged.
            synchronized ((CopyOnWriteArrayList) callbacks.a) {
                int size = ((CopyOnWriteArrayList) callbacks.a).size();
                for (int i = 0; i < size; i++) {
                    if (((k0_2) ((CopyOnWriteArrayList) callbacks.a).get(i)).a == this) {
                        ((CopyOnWriteArrayList) callbacks.a).remove(i);
                        break;
                    }
                }
            }

            FragmentStateAdapter.a(v, b);
        }
    }
}
