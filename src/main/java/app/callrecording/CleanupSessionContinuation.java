/*
 * Keeps the resume state of the suspending cleanupSessionAndAwait call on
 * OnlineCallRecordingActivity; savedValue and savedText hold its locals, and input receives the
 * value it is resumed with.
 */
package app.callrecording;

import com.galtavo.transaient.ui.transcription.online.OnlineCallRecordingActivity;

public final class CleanupSessionContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
        public Object savedValue;
        public String savedText;
        public Object input;
        public int label;
        public final OnlineCallRecordingActivity activity;

        public CleanupSessionContinuation(OnlineCallRecordingActivity observerAftercall, kotlin.coroutines.Continuation continuation) {
            super(continuation);
            this.activity = observerAftercall;
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            this.input = $result;
            // Setting the sign bit of label marks a resumption, as Kotlin continuations do, so the
            // method can tell it apart from a fresh call.
            this.label |= Integer.MIN_VALUE;
            return this.activity.cleanupSessionAndAwait((String) null, this);
        }
    }
