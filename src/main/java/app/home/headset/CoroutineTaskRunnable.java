/*
 * Bundles many unrelated posted tasks into one Runnable; the mode picks the work and how arg, data
 * and extra are read. Modes 0, 1 and 3 to 11 are error-handler bodies. Each builds an
 * ErrorCallback around the wrapped exception, then may dismiss the loading dialog or show a
 * failure toast. Any throwable from that work is caught as a failure result and logged, not
 * thrown. Mode 2 publishes note info, 12 runs a task and then releases a semaphore, 13 switches a
 * load layout's state, 14 delivers a loaded drawable, and any other mode saves a file and reports
 * progress through the task's handler.
 */
package app.home.headset;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;

import com.blankj.utilcode.util.ThreadUtils;
import com.galtavo.entity.note.NoteInfo;
import com.galtavo.string.R;
import com.galtavo.transaient.ext.Log;
import com.galtavo.transaient.ui.note.NoteDetailsRequest;
import com.zenderex.gamma.core.LoadLayout;
import com.zenderex.loading.dialog.LoadingDialog;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Semaphore;

import app.error.ErrorCallback;
import app.error.WrappedException;
import app.feedback.DismissLoadingRunnable;
import app.asyncdrawable.ImageTarget;
import app.filesave.FileSaveSource;
import app.filesave.FileSaveTask;
import app.image.ImageLoader2;
import app.insets.ViewExtensionsKt;
import app.reflect.CompatUtils;

public final class CoroutineTaskRunnable implements Runnable {

    /**
     * Selects the branch in run. Each constructor fixes it, and the note constructor always uses
     * 2.
     */
    public final int mode;
    /**
     * Main receiver of the work: the WrappedException in the error modes, or the
     * NoteDetailsRequest, LoadLayout, ImageLoader2 or FileSaveTask in modes 2, 13, 14 and the
     * default. Mode 12 does not read it.
     */
    public final Object arg;

    /**
     * data and extra are mutable and carry mode-specific payloads. These are the NoteInfo and its
     * string, the Runnable and Semaphore, the state class and Bundle, the ImageTarget and
     * Drawable, or the Context and FileSaveSource.
     */
    public Object data;
    public Object extra;

    /**
     * General form: obj, obj2 and obj3 go to arg, data and extra in that order.
     */
    public CoroutineTaskRunnable(Object obj, Object obj2, Object obj3, int i) {
        this.mode = i;
        this.arg = obj;
        this.data = obj2;
        this.extra = obj3;
    }

    /**
     * Error-handler form. The exception goes to arg, while the context element and context are
     * stored in data and extra, which the error modes do not read.
     */
    public CoroutineTaskRunnable(kotlin.coroutines.AbstractCoroutineContextElement contextElement, kotlin.coroutines.CoroutineContext coroutineContext, WrappedException wrappedException, int i) {
        this.mode = i;
        this.data = contextElement;
        this.extra = coroutineContext;
        this.arg = wrappedException;
    }

    /**
     * Leaves data and extra null. Mode 2 therefore returns without publishing until data is set to
     * a NoteInfo.
     */
    public CoroutineTaskRunnable(NoteDetailsRequest noteDetailsRequest) {
        this.mode = 2;
        this.arg = noteDetailsRequest;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Object result;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        int i = this.mode;
        Object obj = this.arg;
        switch (i) {
            case 0: {
                WrappedException handler = (WrappedException) obj;
                // The try covers the callback and the logging, so any throwable becomes a failure
                // result instead of leaving run.
                try {
                    new ErrorCallback(null, handler, 1);
                    Log.d("dev", "err.toggleSmartLowLatency:");
                    result = unit;
                } catch (Throwable th) {
                    result = kotlin.ResultKt.createFailure(th);
                }
                // exceptionOrNull gives the captured throwable only for a failure. On success,
                // result is Unit and nothing is logged.
                Throwable error = base.ResultWrapper.exceptionOrNull(result);
                if (error != null) {
                    Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", error);
                    return;
                }
                return;
            }
            case 1: {
                WrappedException handler = (WrappedException) obj;
                try {
                    new ErrorCallback(null, handler, 1);
                    LoadingDialog.dismiss();
                    ViewExtensionsKt.showToast(CompatUtils.getStringRes(R.string.rename_fail));
                    result = unit;
                } catch (Throwable th) {
                    result = kotlin.ResultKt.createFailure(th);
                }
                Throwable error = base.ResultWrapper.exceptionOrNull(result);
                if (error != null) {
                    Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", error);
                    return;
                }
                return;
            }
            case 2: {
                // Publishes only when data holds a NoteInfo; extra is passed as the String
                // argument and may be null.
                NoteInfo noteInfo = (NoteInfo) this.data;
                if (noteInfo != null) {
                    ((NoteDetailsRequest) obj).publishNoteInfo(noteInfo, (String) this.extra);
                    return;
                }
                return;
            }
            case 3: {
                WrappedException handler = (WrappedException) obj;
                try {
                    new ErrorCallback(null, handler, 1);
                    ViewExtensionsKt.showToast(CompatUtils.getStringRes(R.string.export_failed_dd51ab));
                    LoadingDialog.dismiss();
                    result = unit;
                } catch (Throwable th) {
                    result = kotlin.ResultKt.createFailure(th);
                }
                Throwable error = base.ResultWrapper.exceptionOrNull(result);
                if (error != null) {
                    Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", error);
                    return;
                }
                return;
            }
            case 4: {
                WrappedException handler = (WrappedException) obj;
                try {
                    new ErrorCallback(null, handler, 1);
                    result = unit;
                } catch (Throwable th) {
                    result = kotlin.ResultKt.createFailure(th);
                }
                Throwable error = base.ResultWrapper.exceptionOrNull(result);
                if (error != null) {
                    Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", error);
                    return;
                }
                return;
            }
            case 5: {
                WrappedException handler = (WrappedException) obj;
                try {
                    new ErrorCallback(null, handler, 1);
                    LoadingDialog.dismiss();
                    result = unit;
                } catch (Throwable th) {
                    result = kotlin.ResultKt.createFailure(th);
                }
                Throwable error = base.ResultWrapper.exceptionOrNull(result);
                if (error != null) {
                    Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", error);
                    return;
                }
                return;
            }
            case 6: {
                WrappedException handler = (WrappedException) obj;
                try {
                    new ErrorCallback(null, handler, 1);
                    ViewExtensionsKt.showToast(CompatUtils.getStringRes(R.string.payment_error_5137e0));
                    result = unit;
                } catch (Throwable th) {
                    result = kotlin.ResultKt.createFailure(th);
                }
                Throwable error = base.ResultWrapper.exceptionOrNull(result);
                if (error != null) {
                    Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", error);
                    return;
                }
                return;
            }
            case 7: {
                WrappedException handler = (WrappedException) obj;
                try {
                    new ErrorCallback(null, handler, 1);
                    ViewExtensionsKt.showToast(CompatUtils.getStringRes(R.string.payment_error_5137e0));
                    result = unit;
                } catch (Throwable th) {
                    result = kotlin.ResultKt.createFailure(th);
                }
                Throwable error = base.ResultWrapper.exceptionOrNull(result);
                if (error != null) {
                    Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", error);
                    return;
                }
                return;
            }
            case 8: {
                WrappedException handler = (WrappedException) obj;
                try {
                    new ErrorCallback(null, handler, 1);
                    // Unlike modes 1, 5 and 11, which call dismiss directly, this mode posts the
                    // dismissal to the UI thread.
                    ThreadUtils.runOnUiThread(DismissLoadingRunnable.INSTANCE);
                    result = unit;
                } catch (Throwable th) {
                    result = kotlin.ResultKt.createFailure(th);
                }
                Throwable error = base.ResultWrapper.exceptionOrNull(result);
                if (error != null) {
                    Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", error);
                    return;
                }
                return;
            }
            case 9: {
                WrappedException handler = (WrappedException) obj;
                try {
                    new ErrorCallback(null, handler, 1);
                    result = unit;
                } catch (Throwable th) {
                    result = kotlin.ResultKt.createFailure(th);
                }
                Throwable error = base.ResultWrapper.exceptionOrNull(result);
                if (error != null) {
                    Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", error);
                    return;
                }
                return;
            }
            case 10: {
                WrappedException handler = (WrappedException) obj;
                try {
                    new ErrorCallback(null, handler, 1);
                    ViewExtensionsKt.showToast(CompatUtils.getStringRes(R.string.add_failed_6452a0));
                    result = unit;
                } catch (Throwable th) {
                    result = kotlin.ResultKt.createFailure(th);
                }
                Throwable error = base.ResultWrapper.exceptionOrNull(result);
                if (error != null) {
                    Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", error);
                    return;
                }
                return;
            }
            case 11: {
                WrappedException handler = (WrappedException) obj;
                try {
                    new ErrorCallback(null, handler, 1);
                    ViewExtensionsKt.showToast(CompatUtils.getStringRes(R.string.delete_failed_acf066));
                    LoadingDialog.dismiss();
                    result = unit;
                } catch (Throwable th) {
                    result = kotlin.ResultKt.createFailure(th);
                }
                Throwable error = base.ResultWrapper.exceptionOrNull(result);
                if (error != null) {
                    Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", error);
                    return;
                }
                return;
            }
            // The semaphore is released only after the posted task returns, so a thread acquiring
            // it resumes once the task is done. If the task throws, release is not reached.
            case 12:
                ((Runnable) this.data).run();
                ((Semaphore) this.extra).release();
                return;
            case 13: {
                LoadLayout loadLayout = (LoadLayout) obj;
                Class cls = (Class) this.data;
                Bundle bundle = (Bundle) this.extra;
                int i2 = LoadLayout.initialValue;
                // Switches the layout to the state given by the class, passing the Bundle along.
                loadLayout.showState(cls, bundle);
                return;
            }
            case 14:
                // The target is first removed from the loader's pending requests. A target no
                // longer pending gets no result, and one without a callback is removed but not
                // given the drawable.
                if (((ImageLoader2) obj).requests.remove(((ImageTarget) this.data)) != null && ((ImageTarget) this.data).getCallback() != null) {
                    ((ImageTarget) this.data).setResult((Drawable) this.extra);
                    return;
                }
                return;
            default:
                try {
                    FileSaveTask fileSaveTask = (FileSaveTask) obj;
                    // The handler gets what 1 before saving, what 0 with the saved File on
                    // success, and what 2 with the IOException on failure.
                    fileSaveTask.handler.sendMessage(fileSaveTask.handler.obtainMessage(1));
                    FileSaveTask fileSaveTask2 = (FileSaveTask) obj;
                    Context context = (Context) this.data;
                    FileSaveSource fileSaveSource = (FileSaveSource) this.extra;
                    fileSaveTask2.getClass();
                    File file;
                    try {
                        file = fileSaveTask2.save(context, fileSaveSource);
                    } finally {
                        // The source is closed in finally, so it is closed whether save returns or
                        // throws.
                        fileSaveSource.close();
                    }
                    ((FileSaveTask) obj).handler.sendMessage(((FileSaveTask) obj).handler.obtainMessage(0, file));
                } catch (IOException e) {
                    // Only IOException is reported as message 2; any other exception propagates
                    // out of run after the source is closed.
                    Handler handler = ((FileSaveTask) obj).handler;
                    handler.sendMessage(handler.obtainMessage(2, e));
                }
                return;
        }
    }
}
