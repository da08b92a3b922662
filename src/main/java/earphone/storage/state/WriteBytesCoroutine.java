/*
 * Writes one download chunk's bytes to a shared buffered stream. create binds each chunk as the
 * payload of a new copy that keeps the same output stream. invoke runs that copy at once and
 * returns Unit. Any throwable, including an IOException from the stream, leaves unchanged through
 * the rethrow helper.
 */
package earphone.storage.state;

import app.beauty.ResultKt;
import com.zenderex.atmosphere.headset.DownloadChunk;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import coroutine.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

import java.io.BufferedOutputStream;

public final class WriteBytesCoroutine extends SuspendLambda implements Function2 {

    public Object payload;

    /**
     * Shared by every copy made through create. Chunks land in the order invoke is called, and
     * this class neither flushes nor closes the stream.
     */
    public final BufferedOutputStream output;

    public WriteBytesCoroutine(BufferedOutputStream bufferedOutputStream, Continuation continuation) {
        super(2, continuation);
        this.output = bufferedOutputStream;
    }

    @Override
    public final Continuation create(Object payload, Continuation continuation) {
        WriteBytesCoroutine writeBytesCoroutine = new WriteBytesCoroutine(this.output, continuation);
        writeBytesCoroutine.payload = payload;
        return writeBytesCoroutine;
    }

    @Override
    public final Object invoke(Object chunk, Object obj2) {
        // The first argument must be a DownloadChunk; any other type fails the cast with a
        // ClassCastException.
        WriteBytesCoroutine writeBytesCoroutine = (WriteBytesCoroutine) create((DownloadChunk) chunk, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        writeBytesCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(obj);
            DownloadChunk downloadChunk = (DownloadChunk) this.payload;
            this.output.write(downloadChunk.bytes);
            return Unit.INSTANCE;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable, checked or not, leaves as
        // is. The RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
