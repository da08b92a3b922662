/*
 * Turns a picked Uri into a readable local File for the video test activity. UriUtils.uri2File is
 * tried first, and its file is returned if it exists and can be read. Otherwise the Uri's content
 * is copied through the content resolver into a new file in the cache directory, and that file is
 * returned. The result is null when the stream cannot be opened, the copy comes out missing or
 * empty, or the copy throws. The block never suspends, and create stores the coroutine scope it
 * receives in scope.
 */
package app.ixbezo;

import android.content.Context;
import android.net.Uri;

import app.beauty.ResultKt;
import com.blankj.utilcode.util.UriUtils;
import com.galtavo.transaient.ui.test.av.VideoPcmAsrTestActivity;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import text.regex.StringUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public final class UriToCacheFile extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Scope handed to create; kept on the copy but not read by invokeSuspend.
     */
    public Object scope;
    public final VideoPcmAsrTestActivity activity;
    public final Uri uri;

    public UriToCacheFile(VideoPcmAsrTestActivity videoPcmAsrTestActivity, Uri uri, Continuation continuation) {
        super(2, continuation);
        this.activity = videoPcmAsrTestActivity;
        this.uri = uri;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        UriToCacheFile copy = new UriToCacheFile(this.activity, this.uri, continuation);
        copy.scope = obj;
        return copy;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((UriToCacheFile) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Uri uri = this.uri;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Object result;
        try {
            // An exception from uri2File is caught and turned into a failure value, so it leads to
            // the copy path instead of escaping.
            result = UriUtils.uri2File(uri);
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        // A failure counts as no file, the same as a null return.
        File file = (File) (result instanceof Result.Failure ? null : result);
        if (file != null) {
            // A path that exists but cannot be read is dropped, so the content is copied instead.
            if (!file.exists() || !file.canRead()) {
                file = null;
            }
            if (file != null) {
                return file;
            }
        }
        // No readable file behind the uri: copy its content into the cache directory
        Context context = this.activity;
        Object copied;
        try {
            String lastPathSegment = uri.getLastPathSegment();
            // The target name comes from the Uri's last path segment; when the Uri has none, the
            // fixed name picked_video.mp4 is used.
            String name = lastPathSegment != null
                    ? StringUtils2.substringAfterLast('/', lastPathSegment, lastPathSegment)
                    : "picked_video.mp4";
            // The millisecond prefix gives each pick its own file, such as
            // video_pcm_asr_<millis>_clip.mp4, so picking the same name twice does not overwrite
            // the first copy.
            File target = new File(context.getCacheDir(), "video_pcm_asr_" + System.currentTimeMillis() + "_" + name);
            copied = target;
            InputStream input = context.getContentResolver().openInputStream(uri);
            // With no stream the method returns null before anything is written.
            if (input == null) {
                return null;
            }
            try {
                FileOutputStream output = new FileOutputStream(target);
                try {
                    // Copies the whole stream in 8192-byte chunks.
                    kotlin.io.ByteStreamsKt.copyTo(input, output, 8192);
                } catch (Throwable th) {
                    // The output is closed with the error passed in and the error is rethrown to
                    // the input's handler.
                    ResultKt.closeFinally(output, th);
                    throw th;
                }
                ResultKt.closeFinally(output, null);
            } catch (Throwable th) {
                // The input is closed as well, and the error then reaches the outer catch, which
                // turns it into a null result.
                ResultKt.closeFinally(input, th);
                throw th;
            }
            ResultKt.closeFinally(input, null);
            // A missing or zero-length target is treated as no result.
            if (!target.exists() || target.length() <= 0L) {
                copied = null;
            }
        } catch (Throwable th) {
            copied = ResultKt.createFailure(th);
        }
        // A failure value collapses to null; otherwise the copied file or null from the length
        // check is returned.
        return (File) (copied instanceof Result.Failure ? null : copied);
    }
}
