/*
 * Keeps the state of SearchFragment.unbindAndStartSearch while it is suspended: the last resumed
 * value, the state label, and saved locals such as the device list and a fragment reference. When
 * resumed, invokeSuspend re-enters that method with this object as its continuation.
 */
package app.device.search;

import com.galtavo.transaient.ui.device.manager.fragment.SearchFragment;

import java.util.List;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SearchContinuation extends ContinuationImpl {

    public List devices;

    public final SearchFragment fragment;

    public Object result;

    public int stateLabel;

    public SearchFragment searchFragment;

    public SearchContinuation(SearchFragment searchFragment, Continuation continuation) {
        super(continuation);
        this.fragment = searchFragment;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        // Saved before re-entry so that the resumed method can read the value the awaited call
        // produced.
        this.result = value;
        // Sign bit marks a resumed call so the state machine continues instead of restarting
        this.stateLabel |= Integer.MIN_VALUE;
        return SearchFragment.unbindAndStartSearch(this.fragment, null, this);
    }
}
