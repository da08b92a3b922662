/*
 * Runs downloadAudioFlow for the captured dialog and key as a two-argument coroutine block. create
 * copies the key and dialog into a fresh instance for each launch, and invoke builds that instance
 * and starts invokeSuspend with Unit. label records whether the flow has started. On the first
 * pass it becomes 1 and the flow is called; if the flow suspends, the marker is passed up. On
 * resume, label is 1, so the call is skipped and Unit is returned.
 */
package app.note.dialog;

import kotlin.Unit;

import com.galtavo.transaient.ui.note.dialog.ExportNoteV2Dialog;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;

/**
 * Suspend block that downloads a flash note's audio by its key and shares it (downloadAudioFlow).
 */
public final class DownloadAudioSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String audioDownKey;
    public final ExportNoteV2Dialog dialog;
    private int label;

    public DownloadAudioSuspend(String audioDownKey, ExportNoteV2Dialog dialog, Continuation continuation) {
        super(2, continuation);
        this.audioDownKey = audioDownKey;
        this.dialog = dialog;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DownloadAudioSuspend(this.audioDownKey, this.dialog, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((DownloadAudioSuspend) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failure result delivered on resume is rethrown here before label is checked.
        ResultKt.throwOnFailure(obj);
        // The flow's own steps resume inside it; this block is resumed once, when the flow ends.
        if (this.label == 0) {
            this.label = 1;
            if (DownloadAudioFlowKt.downloadAudioFlow(this.dialog, this.audioDownKey, this) == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return IntrinsicsKt.getCOROUTINE_SUSPENDED();
            }
        }
        return Unit.INSTANCE;
    }
}
