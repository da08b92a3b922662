/*
 * Pairs a copy-on-write list a, which f_2 iterates while changing fragment lifecycle states, with
 * a static helper that fires one batch of post-event listeners.
 */
package androidx.viewpager2.adapter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class c {

    public CopyOnWriteArrayList a;

    // Calls onPost on every listener of the list.
    public static void a(List onPostEventListeners) {
        for (FragmentStateAdapter$FragmentTransactionCallback$OnPostEventListener listener : (List<FragmentStateAdapter$FragmentTransactionCallback$OnPostEventListener>) onPostEventListeners) {
            listener.onPost();
        }
    }
}
