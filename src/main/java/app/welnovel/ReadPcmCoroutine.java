/*
 * Reads PCM bytes for the playback dialog from two sources, the dialog's picked URI and a cache
 * file, and returns the bytes of one of them. Each read turns any throwable into a failure value
 * instead of throwing, and a failed or absent source counts as empty. A comparison of
 * countNonZeroBytes results picks the winner. Lengths and counts for both sources are logged under
 * the WelnoVelPcmPlay tag before the result is returned.
 */
package app.welnovel;

import android.net.Uri;

import com.galtavo.transaient.ext.Log;
import com.galtavo.transaient.ui.call_translation.WelnoVelPcmPlayDialog;

import kotlin.coroutines.Continuation;
import unnamed.StringHelper;

import java.io.File;
import java.io.InputStream;

public final class ReadPcmCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final File file;
    public final WelnoVelPcmPlayDialog dialog;

    public ReadPcmCoroutine(WelnoVelPcmPlayDialog welnoVelPcmPlayDialog, final File file, Continuation continuation) {
        super(2, continuation);
        this.dialog = welnoVelPcmPlayDialog;

        this.file = file;
    }

    @Override
    public Continuation create(Object obj, Continuation continuation) {
        return new ReadPcmCoroutine(dialog, file, continuation);
    }

    @Override
    public Object invoke(Object coroutineScope, Object continuation) {
        return ((ReadPcmCoroutine) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;

        app.beauty.ResultKt.throwOnFailure(obj);

        byte[] uriBytes = null;
        final File file = this.file;

        final WelnoVelPcmPlayDialog welnoVelPcmPlayDialog = this.dialog;

        Uri uri = welnoVelPcmPlayDialog.pickedUri;

        if (uri != null) {
            Object readResult;
            try {
                // A null stream from the content resolver means no URI data. An exception while
                // opening, reading or closing is caught below and kept as a failure value.
                InputStream stream = welnoVelPcmPlayDialog.getContext().getContentResolver().openInputStream(uri);
                if (stream == null) {
                    readResult = null;
                } else {
                    InputStream inputStream = stream;

                    Object bytes;
                    try {
                        bytes = cg.h_2.G1(inputStream);
                    } catch (Throwable readError) {
                        // Closes the stream with the read error attached, then rethrows the error
                        // to the outer catch.
                        try {
                            throw readError;
                        } catch (Throwable rethrown) {
                            app.beauty.ResultKt.closeFinally(stream, readError);

                            throw rethrown;
                        }
                    }

                    app.beauty.ResultKt.closeFinally(stream, null);

                    readResult = bytes;
                }
            } catch (Throwable error) {
                readResult = app.beauty.ResultKt.createFailure(error);
            }
            // A cg.m_2 result is discarded, so a failed URI read ends up the same as having no
            // URI.
            if (readResult instanceof cg.m_2) {
                readResult = null;
            }
            uriBytes = (byte[]) readResult;
        }
        Object cacheResult;
        try {
            cacheResult = el.f1_2.w(file);
        } catch (Throwable error) {
            cacheResult = app.beauty.ResultKt.createFailure(error);
        }

        byte[] empty = new byte[0];

        // A cache read that yields a cg.m_2 result is replaced by an empty array.
        byte[] cacheBytes = (byte[]) (cacheResult instanceof cg.m_2 ? empty : cacheResult);
        byte[] chosenBytes = uriBytes == null ? new byte[0] : uriBytes;

        // 优先使用 URI 数据，仅当缓存的非零前缀更长时改用缓存
        if ((chosenBytes.length == 0 ? 0 : WelnoVelPcmPlayDialog.countNonZeroBytes(chosenBytes) + 1000000) < (cacheBytes.length == 0 ? 0 : WelnoVelPcmPlayDialog.countNonZeroBytes(cacheBytes) + 1000000)) {
            chosenBytes = cacheBytes;
        }

        // In the log, -1 marks that there were no URI bytes, as opposed to an empty read, which
        // logs 0.
        int uriLength = uriBytes != null ? uriBytes.length : -1;

        int cacheLength = cacheBytes.length;

        int chosenLength = chosenBytes.length;

        int uriPrefixNonZero = uriBytes != null ? WelnoVelPcmPlayDialog.countNonZeroBytes(uriBytes) : -1;

        int cachePrefixNonZero = WelnoVelPcmPlayDialog.countNonZeroBytes(cacheBytes);

        int chosenPrefixNonZero = WelnoVelPcmPlayDialog.countNonZeroBytes(chosenBytes);

        StringBuilder builder = StringHelper.newBuilderIntStringPair("readSelectedPcmBytesPreferUri uriLen=", uriLength, " cacheLen=", cacheLength, " chosenLen=");

        StringHelper.appendQuad(builder, chosenLength, " uriPrefixNz=", uriPrefixNonZero, " cachePrefixNz=");
        StringHelper.appendQuad(builder, cachePrefixNonZero, " chosenPrefixNz=", chosenPrefixNonZero, " uri=");
        builder.append(uri);

        Log.i("WelnoVelPcmPlay", builder.toString());

        // Returns the URI bytes, the cache bytes, or an empty array when both sources are empty.
        return chosenBytes;
    }
}
