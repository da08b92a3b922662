/*
 * Runs one save event for the online call screen. Depending on the event it flags the call-end
 * auto-save UX, marks the call-end save as submitted and stops recording, then shows the save
 * loading state and submits the request. On a failed submit it hides the loading state, completes
 * resultSink with false and clears the activity's pending await result; on success it leaves
 * resultSink untouched.
 */
package app.callrecording;

import com.galtavo.transaient.funs.record.client.StarrySky;
import com.galtavo.transaient.funs.record.service.callrecording.CallRecordingSessionManager;
import com.galtavo.transaient.funs.record.service.processor.NoteInfoVm;
import com.galtavo.transaient.ui.transcription.online.OnlineCallRecordingActivity;

public final class SaveEventHandler extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

        public final OnlineCallNoteSaveEvent event;
        public final OnlineCallRecordingActivity activity;
        public final NoteInfoVm vm;
        public final kotlinx.coroutines.CancellableContinuation resultSink;

        public SaveEventHandler(OnlineCallNoteSaveEvent girlfriendsonline, OnlineCallRecordingActivity observerAftercall, NoteInfoVm note, kotlinx.coroutines.CancellableContinuation completionCallback, kotlin.coroutines.Continuation continuation) {
            super(2, continuation);
            this.event = girlfriendsonline;
            this.activity = observerAftercall;
            this.vm = note;
            this.resultSink = completionCallback;
        }

        @Override
        public final kotlin.coroutines.Continuation create(Object $result, kotlin.coroutines.Continuation continuation) {
            return new SaveEventHandler(this.event, this.activity, this.vm, this.resultSink, continuation);
        }

        @Override
        public final Object invoke(Object coroutineScope, Object continuation) {
            SaveEventHandler handler = (SaveEventHandler) create(coroutineScope, (kotlin.coroutines.Continuation) continuation);
            kotlin.Unit unit = kotlin.Unit.INSTANCE;
            // The result of invokeSuspend is dropped; invoke always answers Unit.
            handler.invokeSuspend(unit);
            return unit;
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            kotlin.coroutines.intrinsics.CoroutineSingletons coroutine_SUSPENDED = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
            app.beauty.ResultKt.throwOnFailure($result);
            SaveEndAction completion = this.event.completion;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(completion, "<this>");
            // The table sends ordinals 2 and 3 to cases 1 and 2, which set
            // callEndAutoSaveUxActive, and ordinals 0 and 1 to cases 3 and 4, which leave it
            // alone; a slot still 0, for an ordinal past 3, throws NoWhenBranchMatchedException.
            switch (SaveEventWhenMappings.$EnumSwitchMapping$0[completion.ordinal()]) {
                case 1:
                case 2:
                    this.activity.callEndAutoSaveUxActive = true;
                    break;
                case 3:
                case 4:
                    break;
                default:
                    throw new kotlin.NoWhenBranchMatchedException();
            }
            // Each of these steps runs only when its flag is set; an event from forScreen has all
            // three flags false, so it goes straight to loading and submit.
            if (this.event.markSessionManagerCallEndSubmitted) {
                CallRecordingSessionManager.INSTANCE.markUiCallEndSaveSubmitted();
            }
            if (this.event.stopRecordingBeforeSave) {
                StarrySky.INSTANCE.stopRecording();
                // The recording view is reset in the same step that stops recording.
                OnlineCallRecordingActivity.access$getBinding(this.activity).recordingView.reset();
            }
            this.activity.showOnlineCallSaveLoading();
            // The request's result is the only signal checked here; a true result leaves
            // completion to whatever handles the submitted request.
            boolean submitted = this.activity.submitCallRecordingSaveRequest(this.event.from, this.vm);
            if (!submitted) {
                this.activity.cancelOnlineCallSaveLoading();
                ((fj.p_2) this.resultSink).V(Boolean.FALSE);
                this.activity.onlineCallSaveAwaitResult = null;
            }
            return kotlin.Unit.INSTANCE;
        }
    }
