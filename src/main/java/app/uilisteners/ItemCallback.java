/*
 * Single-method callback that receives one refresh event.
 */
package app.uilisteners;

import app.refresh.RefreshEvent;

public interface ItemCallback {
    void onItem(RefreshEvent event);
}
