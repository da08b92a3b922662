/*
 * Coroutine body that takes one captured audio chunk from a StarrySkyState and converts its bytes
 * to float samples. If the activity's recognition manager has its model ready, it hands a
 * FeedSamplesCoroutine for those samples to a call on the manager's coroutine scope. create copies
 * the activity and state into a fresh instance for each completion, and invoke runs create and
 * then invokeSuspend. The body itself never suspends and always returns Unit.
 */
package app.test.offline;

import app.beauty.ResultKt;
import kotlin.coroutines.Continuation;
import app.coroutines.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;

import com.bumptech.glide.f_2;
import com.galtavo.transaient.funs.record.StarrySkyState;
import com.galtavo.transaient.ui.test.offline.TestOfflineActivity;

import kotlin.jvm.internal.Intrinsics;

import unnamed.AudioRecognitionManager;
import unnamed.FeedSamplesCoroutine;

public final class AudioChunkProcessor extends SuspendLambda implements Function2<Object, Object, Object> {
    public final TestOfflineActivity activity;

    public final StarrySkyState state;

    public AudioChunkProcessor(TestOfflineActivity activity, StarrySkyState state, Continuation completion) {
        super(2, completion);
        this.activity = activity;
        this.state = state;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new AudioChunkProcessor(activity, state, completion);
    }

    @Override
    public final Object invoke(Object object, Object object1) {
        return ((AudioChunkProcessor) this.create(
                (CoroutineScope) object,
                (Continuation) object1))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // state must be a RecordAudioChunkCaptured, because any other StarrySkyState throws
        // ClassCastException here.
        byte[] byteArray = ((StarrySkyState.RecordAudioChunkCaptured) state).getMByteArray();
        TestOfflineActivity activity = this.activity;
        activity.getClass();
        // Little-endian 16-bit PCM to shorts
        short[] shortArray = new short[byteArray.length / 2];
        int last = f_2.V(0, byteArray.length - 1, 2);
        int length = 0;
        for (int i = 0; length <= last; i++) {
            // The high byte keeps its sign through the shift and the low byte is masked to 0..255.
            // Bytes 0x34 then 0x12 give 0x1234, which is 4660.
            shortArray[i] = (short) ((byteArray[length + 1] << 8) | (byteArray[length] & 0xFF));
            length += 2;
        }
        float[] normalizedSamples = new float[shortArray.length];
        for (int i = 0; i < shortArray.length; i++) {
            // Dividing by 32767 maps samples to about -1.0..1.0. A sample of -32768 lands slightly
            // below -1, at about -1.00003.
            normalizedSamples[i] = (float) shortArray[i] / 32767.0f;
        }

        AudioRecognitionManager recognitionManager = activity.recognitionManager;
        // recognitionManager is a late-initialized property, so reading it before the activity
        // assigns it throws.
        if (recognitionManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("audioRecognitionManager");
            throw null;
        }
        // When the model is not ready, this chunk's samples are dropped, not kept for later.
        if (recognitionManager.modelReady) {
            f_2.n0(
                    recognitionManager.coroutineScope,
                    null,
                    0,
                    new FeedSamplesCoroutine(
                            recognitionManager,
                            normalizedSamples,
                            null),
                    3);
        }

        return Unit.INSTANCE;
    }
}
