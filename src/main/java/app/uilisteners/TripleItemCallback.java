/*
 * Callback receiving a refresh event together with two refresh states.
 */
package app.uilisteners;

import app.refresh.RefreshEvent;
import app.refreshstate.RefreshState;

public interface TripleItemCallback {
    void onTriple(RefreshEvent event, RefreshState continueItem, RefreshState nextItem);
}
