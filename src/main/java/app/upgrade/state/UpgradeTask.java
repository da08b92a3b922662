/*
 * Runnable posted for a SendDataState. Kind 0 sends the block at the current blockIndex, wrapped
 * with header and footer. Any other kind advances to the next state and then interrupts the send
 * thread.
 */
package app.upgrade.state;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class UpgradeTask extends Object implements Runnable {
    public final int kind;
    public final SendDataState owner;

    public UpgradeTask(SendDataState owner, int kind) {
        super();
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                SendDataState sendDataState = this.owner;
                Intrinsics.checkNotNullParameter(sendDataState, "this$0");
                List list = sendDataState.updateData;
                if (list == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("currentDataList");
                    throw null;
                } else if (list.size() > sendDataState.blockIndex) {
                    List list2 = sendDataState.updateData;
                    if (list2 != null) {
                        sendDataState.sendData((byte[]) list2.get(sendDataState.blockIndex), true);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("currentDataList");
                        throw null;
                    }
                }
                return;
            }
            default: {
                int i = UpgradeWaitThread.TYPE_DEFAULT;
                SendDataState sendDataState = this.owner;
                Intrinsics.checkNotNullParameter(sendDataState, "this$0");
                // nextState runs before the interrupt, so the next step's execute completes before
                // sendThread is told to stop. A null thread is skipped.
                sendDataState.nextState();
                Thread thread = sendDataState.sendThread;
                if (thread != null) {
                    thread.interrupt();
                    return;
                }
                return;
            }
        }
    }
}
