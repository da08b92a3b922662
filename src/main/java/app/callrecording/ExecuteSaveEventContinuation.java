/*
 * Keeps the resume state of the suspending executeOnlineCallNoteSaveEvent call on
 * OnlineCallRecordingActivity; activity, event and completion hold its locals across a suspension,
 * while host is the object the call re-enters.
 */
package app.callrecording;

import com.galtavo.transaient.ui.transcription.online.OnlineCallRecordingActivity;

public final class ExecuteSaveEventContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
        public OnlineCallRecordingActivity activity;
        public OnlineCallNoteSaveEvent event;
        public fj.p_2 completion;
        public Object input;
        public int label;
        public final OnlineCallRecordingActivity host;

        public ExecuteSaveEventContinuation(OnlineCallRecordingActivity observerAftercall, kotlin.coroutines.Continuation continuation) {
            super(continuation);
            this.host = observerAftercall;
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            this.input = $result;
            // The sign bit of label flags this call as a resumption rather than a fresh start.
            this.label |= Integer.MIN_VALUE;
            return this.host.executeOnlineCallNoteSaveEvent((OnlineCallNoteSaveEvent) null, this);
        }
    }
