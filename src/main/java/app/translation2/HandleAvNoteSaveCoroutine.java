/*
 * Coroutine body that starts saving a note for one AvNoteSaveEvent. For some completion actions it
 * flags call-end auto-save UX; it optionally stops recording, then shows a loading state and
 * submits the note request with the pending items. When submission returns false, it undoes the
 * loading, passes FALSE to resultDeferred and clears the activity's avSaveAwaitResult field.
 */
package app.translation2;

import java.util.List;

import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity;

public final class HandleAvNoteSaveCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final AvNoteSaveEvent $event;
    public final AudioVideoTranslationActivity activity;
    public final List pendingItems;
    public final kotlinx.coroutines.CancellableContinuation resultDeferred;

    public HandleAvNoteSaveCoroutine(final AvNoteSaveEvent $event, final AudioVideoTranslationActivity activity, final List pendingItems, final kotlinx.coroutines.CancellableContinuation resultDeferred, final kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$event = $event;
        this.activity = activity;
        this.pendingItems = pendingItems;
        this.resultDeferred = resultDeferred;
    }

    @Override
    public final kotlin.coroutines.Continuation create(final Object o, final kotlin.coroutines.Continuation continuation) {
        return new HandleAvNoteSaveCoroutine(this.$event, this.activity, this.pendingItems, this.resultDeferred, continuation);
    }

    @Override
    public final Object invoke(final Object coroutineScope, final Object continuation) {
        return ((HandleAvNoteSaveCoroutine) this.create((kotlinx.coroutines.CoroutineScope) coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        app.beauty.ResultKt.throwOnFailure(o);
        final AvNoteSaveEvent $event = this.$event;
        // The ordinal goes through SaveCompletionActionMapping. Ordinals 2, 3 and 4 map to labels
        // 1 to 3 and set the flag, while ordinals 0 and 1 map to 4 and 5 and do nothing; for
        // example, ordinal 3 maps to 2. An unmapped ordinal reads 0 and falls to default, which
        // throws.
        switch (SaveCompletionActionMapping.$EnumSwitchMapping$0[$event.completion.ordinal()]) {
            case 1:
            case 2:
            case 3: {
                this.activity.callEndAutoSaveUxActive = true;
                break;
            }
            case 4:
            case 5:
                break;
            default:
                throw new androidx.fragment.app.v_2();
        }
        // Recording is stopped before the loading UI appears and before submission.
        if ($event.stopRecordingFirst) {
            this.activity.stopRecordingForSave();
        }
        this.activity.showAvNoteSaveLoading();
        // A true result leaves the loading shown and resultDeferred untouched here.
        if (!this.activity.submitYspfyNoteRequest($event.operationSource, $event.suppressSuccessToast, this.pendingItems)) {
            this.activity.cancelAvNoteSaveLoading();
            ((fj.p_2) this.resultDeferred).V(Boolean.FALSE);
            this.activity.avSaveAwaitResult = null;
        }
        return kotlin.Unit.INSTANCE;
    }
}
