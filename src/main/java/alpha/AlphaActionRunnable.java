/*
 * Runnable that reports an action boundary to the response handler of an AlphaAnimView reached
 * through a session's view wrapper: action 0 sends endAction and every other value sends
 * startAction. Nothing happens when the session has no wrapper or the view has no handler.
 */
package alpha;

import com.dalsaria.alphaplayer.AlphaAnimView;

import app.gamma.load.MultiTypeWrapper;

import playback.ResponseHandler;

public final class AlphaActionRunnable implements Runnable {
    public final int action;

    public final AlphaSession holder;

    public AlphaActionRunnable(AlphaSession alphaSession, int action) {
        this.action = action;
        this.holder = alphaSession;
    }

    @Override
    public final void run() {
        int action = this.action;
        AlphaSession alphaSession = this.holder;
        // Only 0 selects the end branch, so any nonzero action, not just 1, counts as a start.
        switch (action) {
            case 0: {
                MultiTypeWrapper multiTypeWrapper = alphaSession.viewWrapper;
                if (multiTypeWrapper != null) {
                    // The cast requires the wrapper's target to be an AlphaAnimView; any other
                    // target throws ClassCastException.
                    ResponseHandler responseHandler = ((AlphaAnimView) multiTypeWrapper.target).responseHandler;
                    if (responseHandler != null) {
                        responseHandler.notifyAction("", 0, "endAction", true, 0);
                    }
                    return;
                }
                return;
            }
            default: {
                MultiTypeWrapper multiTypeWrapper = alphaSession.viewWrapper;
                if (multiTypeWrapper != null) {
                    ResponseHandler responseHandler = ((AlphaAnimView) multiTypeWrapper.target).responseHandler;
                    if (responseHandler != null) {
                        responseHandler.notifyAction("", 0, "startAction", true, 0);
                    }
                    return;
                }
                return;
            }
        }
    }
}
