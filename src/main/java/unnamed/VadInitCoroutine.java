/*
 * Coroutine body that creates a VadSSegmenter from a name and the manager's channel count and
 * stores it in the manager's vadSegmenter field. Any failure is rethrown unchanged.
 */
package unnamed;

import app.beauty.ResultKt;
import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import com.db.dbtranslator.VadSSegmenter;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

public final class VadInitCoroutine extends SuspendLambda implements Function2 {
    public final AudioRecognitionManager manager;
    public final String name;

    public VadInitCoroutine(AudioRecognitionManager manager, String name, Continuation continuation) {
        super(2, continuation);
        this.manager = manager;
        this.name = name;
    }

    /**
     * Builds a copy bound to the new continuation; channelCount is not captured here but read when
     * the body runs.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        AudioRecognitionManager recognitionManager = this.manager;
        String name = this.name;
        return new VadInitCoroutine(recognitionManager, name, continuation);
    }

    /**
     * Casts the first argument to CoroutineScope and runs the new copy immediately with Unit.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((VadInitCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.checkResult(obj);
            // Read when the body runs, so the segmenter gets whatever channelCount the manager
            // holds at that moment.
            int channelCount = this.manager.channelCount;
            VadSSegmenter vadSegmenter = new VadSSegmenter(this.name, channelCount);
            this.manager.vadSegmenter = vadSegmenter;
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable unchanged, checked exceptions included.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T erases to Throwable, so this cast never fails and the original throwable propagates.
        // The RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
