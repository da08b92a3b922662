/*
 * Hands each raw response read from the communication channel to the RecordContext, when one was
 * supplied.
 */
package app.receiver;

import kotlin.jvm.internal.Intrinsics;

import org.dalsaria.android.sdk.context.RecordContext;

import communication.ReadFromCommunication;

public final class RecordDataReceiver implements ReadFromCommunication {
    public final RecordContext recordContext;
    public final ReceiverHolder receiverHolder;

    public RecordDataReceiver(RecordContext recordContext, DefaultReceiverHolder receiverHolder) {
        this.recordContext = recordContext;
        this.receiverHolder = receiverHolder;
    }

    @Override
    public final void read(byte[] response) {
        // A null response fails here instead of reaching the context.
        Intrinsics.checkNotNullParameter(response, "response");
        RecordContext recordContext = this.recordContext;
        // With no record context the bytes are dropped, and the holder is only dereferenced, which
        // throws if the holder is null.
        if (recordContext == null) {
            this.receiverHolder.getClass();
        } else {
            recordContext.receiveOriginalData(response);
        }
    }
}
