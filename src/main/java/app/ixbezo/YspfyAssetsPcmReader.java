/*
 * Suspend block that loads the asset "yspfy_experiment/test.pcm" whole into a byte array with the
 * standard readBytes and returns it. The stream is closed whether reading succeeds or fails.
 * create builds a fresh copy for a new continuation, and invoke runs that copy at once with Unit
 * and returns the bytes. The block has no suspension point, so it completes in a single call.
 */
package app.ixbezo;

import app.beauty.ResultKt;
import com.galtavo.transaient.ui.test.av.YspfyAssetsPcmBroadcastTestActivity;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

import java.io.InputStream;

public final class YspfyAssetsPcmReader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final YspfyAssetsPcmBroadcastTestActivity activity;

    public YspfyAssetsPcmReader(YspfyAssetsPcmBroadcastTestActivity yspfyAssetsPcmBroadcastTestActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = yspfyAssetsPcmBroadcastTestActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new YspfyAssetsPcmReader(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((YspfyAssetsPcmReader) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            // A failure result handed in is thrown before the asset is opened.
            ResultKt.throwOnFailure(obj);
            InputStream open = this.activity.getAssets().open("yspfy_experiment/test.pcm");
            byte[] bArr;
            try {
                // Reads the stream to its end into a new array sized to the data.
                bArr = kotlin.io.ByteStreamsKt.readBytes(open);
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    // The stream is closed with the read error passed in, and that error is then
                    // rethrown to the outer catch.
                    ResultKt.closeFinally(open, th);
                }
            }
            // On success the stream is closed with no error before the bytes are returned.
            ResultKt.closeFinally(open, null);
            return bArr;
        } catch (Throwable th) {
            // Checked exceptions such as an IOException leave unchanged even though none is
            // declared.
            throw rethrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast keeps the original throwable; the RuntimeException return type only
        // lets callers write throw rethrow(th).
        throw (T) thrown;
    }
}
