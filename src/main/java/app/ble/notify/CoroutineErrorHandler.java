/*
 * Acts as a coroutine exception handler that drops cancellations, logs every other failure and
 * hands it to an ErrorHandlerRunnable on the UI thread after converting it to an AppException. The
 * coroutine runtime finds the handler in a context under CoroutineExceptionHandler.Key and calls
 * handleException with the failing context and throwable. The only state is the immutable mode set
 * at construction. Mode changes nothing but the integer passed as the last argument to
 * ErrorHandlerRunnable; the null checks, cancellation filter, optional stack trace, log line and
 * UI-thread dispatch are identical in every branch. Modes 0 to 10 map to 7 to 17, modes 11 to 21
 * map to 19 to 29, modes 22 to 28 map to 0 to 6, and any other mode maps to 7.
 */
package app.ble.notify;

import app.error.AppException;
import app.error.RequestHelperKt;

import com.blankj.utilcode.util.ThreadUtils;
import com.galtavo.transaient.ext.Log;
import com.galtavo.transaient.proider.ProviderApplicationInfo;


import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import java.util.concurrent.CancellationException;

import kotlinx.coroutines.CoroutineExceptionHandler;

import app.touchcontrol.ErrorHandlerRunnable;

/**
 * Logs coroutine failures that are not cancellations and hands them on,
 * either directly or on the UI thread, depending on the mode.
 */
public final class CoroutineErrorHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    /**
     * Chooses the selector value that handleException passes on to ErrorHandlerRunnable. Because
     * the field is final, one instance always uses the same mapping for its whole life. Values 0
     * to 28 each have their own branch. Any other value, negatives included, falls to the default
     * branch, which passes 7 just as mode 0 does.
     */
    public final int mode;

    /**
     * No range check happens here. An out-of-range mode is accepted without complaint and only
     * shows up later as the default branch's selector of 7.
     */
    public CoroutineErrorHandler(int mode) {
        // Registering under CoroutineExceptionHandler.Key lets the coroutine runtime find this
        // element when it looks up the handler in a context. Under any other key, handleException
        // would never be called for uncaught failures.
        super(CoroutineExceptionHandler.Key);
        this.mode = mode;
    }

    /**
     * Called by the coroutine runtime for a failure no other code caught. Each branch runs the
     * same steps in the same order: reject null arguments, return early on cancellation,
     * optionally print the stack trace, log one line built from the message and the AppException
     * source, and dispatch the context and AppException to the UI thread. The branches differ only
     * in the selector handed to the runnable.
     */
    @Override
    public final void handleException(CoroutineContext context, Throwable exception) {
        // The switch reads the final field exactly once through this local, so the branch is fixed
        // before any work starts.
        int i = this.mode;
        // This is a local, so each call starts again from the empty string. A branch overwrites it
        // only when the converted exception carries a non-null source, which keeps the word null
        // out of the from= part of the log.
        String str = "";
        // Only one branch runs per call, and all of them end in return. For example, mode 11 takes
        // case 11 and passes 19, while mode 29 or mode -1 takes the default branch and passes 7.
        switch (i) {
            case 0: {
                // Throws a NullPointerException naming the parameter if context is null. This
                // happens before any logging or conversion, so a null argument leaves no log line;
                // the check on exception below works the same way.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
                // Cancellation is normal coroutine shutdown, so it is dropped silently: no stack
                // trace, no log line and no runnable. Only the exception and its direct cause are
                // checked, so a CancellationException wrapped two levels deep still takes the full
                // error path. On the JVM, Kotlin's CancellationException is this same
                // java.util.concurrent class.
                if ((exception instanceof CancellationException) || (exception.getCause() instanceof CancellationException)) {
                    // Returning before the logging step means a cancelled coroutine leaves no
                    // trace at all, even when isOutLog is on.
                    return;
                }
                // Stack traces go to standard error only when the provider's isOutLog flag is on.
                // The Log.e line further down is written either way, so turning the flag off
                // shortens output but still records every failure.
                if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                    exception.printStackTrace();
                }
                // Conversion must come before the log line because the log needs the source field.
                // The same converted object, not the raw throwable, is then handed to the
                // runnable.
                AppException appException = RequestHelperKt.toAppException(exception);
                StringBuilder builder = new StringBuilder("runTry error:");
                // getMessage() can be null, in which case StringBuilder appends the text null. For
                // example, a message of timeout with a null source produces runTry error:timeout
                // from= with nothing after the equals sign, and the two spaces before from= are
                // always present.
                builder.append(exception.getMessage()).append("  from=");
                String source = appException.source;
                // For example, a source of login replaces the empty string, and the log ends with
                // from=login.
                if (source != null) {
                    str = source;
                }
                builder.append(str);
                // The tag is fixed for every mode, so the log line alone does not show which
                // selector this handler used.
                Log.e("ErrorCoroutineExceptionHandler", builder.toString());
                // Mode 0 passes 7, which starts the first run where the selector is mode plus 7.
                // The runnable receives this handler, the failing coroutine's context and the
                // converted exception, and it runs on the UI thread rather than on the thread
                // where the failure was reported.
                ThreadUtils.runOnUiThread(new ErrorHandlerRunnable(this, context, appException, 7));
                // Without this return, control would fall into case 1, build a second runnable and
                // report the same failure twice.
                return;
            }
            // From here through mode 10, the selector is mode plus 7.
            case 1: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
                if ((exception instanceof CancellationException) || (exception.getCause() instanceof CancellationException)) {
                    return;
                }
                if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                    exception.printStackTrace();
                }
                AppException appException = RequestHelperKt.toAppException(exception);
                StringBuilder builder = new StringBuilder("runTry error:");
                builder.append(exception.getMessage()).append("  from=");
                String source = appException.source;
                if (source != null) {
                    str = source;
                }
                builder.append(str);
                Log.e("ErrorCoroutineExceptionHandler", builder.toString());
                // Mode 1 passes 8, which is 1 plus 7.
                ThreadUtils.runOnUiThread(new ErrorHandlerRunnable(this, context, appException, 8));
                return;
            }
            case 2: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
                if ((exception instanceof CancellationException) || (exception.getCause() instanceof CancellationException)) {
                    return;
                }
                if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                    exception.printStackTrace();
                }
                AppException appException = RequestHelperKt.toAppException(exception);
                StringBuilder builder = new StringBuilder("runTry error:");
                builder.append(exception.getMessage()).append("  from=");
                String source = appException.source;
                if (source != null) {
                    str = source;
                }
                builder.append(str);
                Log.e("ErrorCoroutineExceptionHandler", builder.toString());
                // Mode 2 passes 9 to the runnable.
                ThreadUtils.runOnUiThread(new ErrorHandlerRunnable(this, context, appException, 9));
                return;
            }
            case 3: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
                // The cancellation filter is repeated in each branch because every case is
                // self-contained. Changing it in one branch would let that mode treat
                // cancellations differently from the others.
                if ((exception instanceof CancellationException) || (exception.getCause() instanceof CancellationException)) {
                    return;
                }
                if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                    exception.printStackTrace();
                }
                AppException appException = RequestHelperKt.toAppException(exception);
                StringBuilder builder = new StringBuilder("runTry error:");
                builder.append(exception.getMessage()).append("  from=");
                String source = appException.source;
                if (source != null) {
                    str = source;
                }
                builder.append(str);
                Log.e("ErrorCoroutineExceptionHandler", builder.toString());
                // Mode 3 passes 10.
                ThreadUtils.runOnUiThread(new ErrorHandlerRunnable(this, context, appException, 10));
                return;
            }
            case 4: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
                if ((exception instanceof CancellationException) || (exception.getCause() instanceof CancellationException)) {
                    return;
                }
                if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                    exception.printStackTrace();
                }
                AppException appException = RequestHelperKt.toAppException(exception);
                StringBuilder builder = new StringBuilder("runTry error:");
                builder.append(exception.getMessage()).append("  from=");
                String source = appException.source;
                if (source != null) {
                    str = source;
                }
                builder.append(str);
                Log.e("ErrorCoroutineExceptionHandler", builder.toString());
                // Mode 4 passes 11.
                ThreadUtils.runOnUiThread(new ErrorHandlerRunnable(this, context, appException, 11));
                return;
            }
            case 5: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
                if ((exception instanceof CancellationException) || (exception.getCause() instanceof CancellationException)) {
                    return;
                }
                if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                    exception.printStackTrace();
                }
                // The AppException built here is the only error object the UI-thread code sees.
                // Anything the runnable needs must therefore already be present after conversion.
                AppException appException = RequestHelperKt.toAppException(exception);
                StringBuilder builder = new StringBuilder("runTry error:");
                builder.append(exception.getMessage()).append("  from=");
                String source = appException.source;
                if (source != null) {
                    str = source;
                }
                builder.append(str);
                Log.e("ErrorCoroutineExceptionHandler", builder.toString());
                // Mode 5 passes 12.
                ThreadUtils.runOnUiThread(new ErrorHandlerRunnable(this, context, appException, 12));
                return;
            }
            case 6: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
                if ((exception instanceof CancellationException) || (exception.getCause() instanceof CancellationException)) {
                    return;
                }
                if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                    exception.printStackTrace();
                }
                AppException appException = RequestHelperKt.toAppException(exception);
                StringBuilder builder = new StringBuilder("runTry error:");
                builder.append(exception.getMessage()).append("  from=");
                String source = appException.source;
                if (source != null) {
                    str = source;
                }
                builder.append(str);
                Log.e("ErrorCoroutineExceptionHandler", builder.toString());
                // Mode 6 passes 13.
                ThreadUtils.runOnUiThread(new ErrorHandlerRunnable(this, context, appException, 13));
                return;
            }
            case 7: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
                if ((exception instanceof CancellationException) || (exception.getCause() instanceof CancellationException)) {
                    return;
                }
                if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                    exception.printStackTrace();
                }
                AppException appException = RequestHelperKt.toAppException(exception);
                StringBuilder builder = new StringBuilder("runTry error:");
                builder.append(exception.getMessage()).append("  from=");
                String source = appException.source;
                if (source != null) {
                    str = source;
                }
                builder.append(str);
                Log.e("ErrorCoroutineExceptionHandler", builder.toString());
                // Mode 7 passes 14. The value 7 is used as a selector by modes 0 and default, not
                // by mode 7 itself.
                ThreadUtils.runOnUiThread(new ErrorHandlerRunnable(this, context, appException, 14));
                return;
            }
            case 8: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
                if ((exception instanceof CancellationException) || (exception.getCause() instanceof CancellationException)) {
                    return;
                }
                if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                    exception.printStackTrace();
                }
                AppException appException = RequestHelperKt.toAppException(exception);
                StringBuilder builder = new StringBuilder("runTry error:");
                builder.append(exception.getMessage()).append("  from=");
                String source = appException.source;
                if (source != null) {
                    str = source;
                }
                builder.append(str);
                Log.e("ErrorCoroutineExceptionHandler", builder.toString());
                // Mode 8 passes 15.
                ThreadUtils.runOnUiThread(new ErrorHandlerRunnable(this, context, appException, 15));
                return;
            }
            case 9: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
                if ((exception instanceof CancellationException) || (exception.getCause() instanceof CancellationException)) {
                    return;
                }
                if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                    exception.printStackTrace();
                }
                AppException appException = RequestHelperKt.toAppException(exception);
                StringBuilder builder = new StringBuilder("runTry error:");
                builder.append(exception.getMessage()).append("  from=");
                String source = appException.source;
                if (source != null) {
                    str = source;
                }
                builder.append(str);
                Log.e("ErrorCoroutineExceptionHandler", builder.toString());
                // Mode 9 passes 16.
                ThreadUtils.runOnUiThread(new ErrorHandlerRunnable(this, context, appException, 16));
                return;
            }
            case 10: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
                if ((exception instanceof CancellationException) || (exception.getCause() instanceof CancellationException)) {
                    return;
                }
                if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                    exception.printStackTrace();
                }
                AppException appException = RequestHelperKt.toAppException(exception);
                StringBuilder builder = new StringBuilder("runTry error:");
                builder.append(exception.getMessage()).append("  from=");
                String source = appException.source;
                if (source != null) {
                    str = source;
                }
                builder.append(str);
                Log.e("ErrorCoroutineExceptionHandler", builder.toString());
                // Mode 10 passes 17, the last value of the mode-plus-7 run. The next case steps by
                // 8 instead.
                ThreadUtils.runOnUiThread(new ErrorHandlerRunnable(this, context, appException, 17));
                return;
            }
            // From mode 11 through mode 21, the selector is mode plus 8, so the value 18 is passed
            // by no mode.
            case 11: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
                if ((exception instanceof CancellationException) || (exception.getCause() instanceof CancellationException)) {
                    return;
                }
                if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                    exception.printStackTrace();
                }
                AppException appException = RequestHelperKt.toAppException(exception);
                StringBuilder builder = new StringBuilder("runTry error:");
                builder.append(exception.getMessage()).append("  from=");
                String source = appException.source;
                if (source != null) {
                    str = source;
                }
                builder.append(str);
                Log.e("ErrorCoroutineExceptionHandler", builder.toString());
                // Mode 11 passes 19, which is 11 plus 8.
                ThreadUtils.runOnUiThread(new ErrorHandlerRunnable(this, context, appException, 19));
                return;
            }
            case 12: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
                if ((exception instanceof CancellationException) || (exception.getCause() instanceof CancellationException)) {
                    return;
                }
                if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                    exception.printStackTrace();
                }
                AppException appException = RequestHelperKt.toAppException(exception);
                StringBuilder builder = new StringBuilder("runTry error:");
                builder.append(exception.getMessage()).append("  from=");
                String source = appException.source;
                if (source != null) {
                    str = source;
                }
                builder.append(str);
                Log.e("ErrorCoroutineExceptionHandler", builder.toString());
                // Mode 12 passes 20.
                ThreadUtils.runOnUiThread(new ErrorHandlerRunnable(this, context, appException, 20));
                return;
            }
            case 13: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
                if ((exception instanceof CancellationException) || (exception.getCause() instanceof CancellationException)) {
                    return;
                }
                if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                    exception.printStackTrace();
                }
                AppException appException = RequestHelperKt.toAppException(exception);
                StringBuilder builder = new StringBuilder("runTry error:");
                builder.append(exception.getMessage()).append("  from=");
                String source = appException.source;
                if (source != null) {
                    str = source;
                }
                builder.append(str);
                Log.e("ErrorCoroutineExceptionHandler", builder.toString());
                // Mode 13 passes 21.
                ThreadUtils.runOnUiThread(new ErrorHandlerRunnable(this, context, appException, 21));
                return;
            }
            case 14: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
                if ((exception instanceof CancellationException) || (exception.getCause() instanceof CancellationException)) {
                    return;
                }
                if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                    // The stack trace is printed before conversion, so it shows the original
                    // throwable even when toAppException wraps or replaces it.
                    exception.printStackTrace();
                }
                AppException appException = RequestHelperKt.toAppException(exception);
                StringBuilder builder = new StringBuilder("runTry error:");
                builder.append(exception.getMessage()).append("  from=");
                String source = appException.source;
                if (source != null) {
                    str = source;
                }
                builder.append(str);
                Log.e("ErrorCoroutineExceptionHandler", builder.toString());
                // Mode 14 passes 22.
                ThreadUtils.runOnUiThread(new ErrorHandlerRunnable(this, context, appException, 22));
                return;
            }
            case 15: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
                if ((exception instanceof CancellationException) || (exception.getCause() instanceof CancellationException)) {
                    return;
                }
                if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                    exception.printStackTrace();
                }
                AppException appException = RequestHelperKt.toAppException(exception);
                StringBuilder builder = new StringBuilder("runTry error:");
                builder.append(exception.getMessage()).append("  from=");
                String source = appException.source;
                if (source != null) {
                    str = source;
                }
                builder.append(str);
                Log.e("ErrorCoroutineExceptionHandler", builder.toString());
                // Mode 15 passes 23.
                ThreadUtils.runOnUiThread(new ErrorHandlerRunnable(this, context, appException, 23));
                return;
            }
            case 16: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
                if ((exception instanceof CancellationException) || (exception.getCause() instanceof CancellationException)) {
                    return;
                }
                if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                    exception.printStackTrace();
                }
                AppException appException = RequestHelperKt.toAppException(exception);
                StringBuilder builder = new StringBuilder("runTry error:");
                builder.append(exception.getMessage()).append("  from=");
                String source = appException.source;
                if (source != null) {
                    str = source;
                }
                builder.append(str);
                Log.e("ErrorCoroutineExceptionHandler", builder.toString());
                // Mode 16 passes 24.
                ThreadUtils.runOnUiThread(new ErrorHandlerRunnable(this, context, appException, 24));
                return;
            }
            case 17: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
                if ((exception instanceof CancellationException) || (exception.getCause() instanceof CancellationException)) {
                    return;
                }
                if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                    exception.printStackTrace();
                }
                AppException appException = RequestHelperKt.toAppException(exception);
                StringBuilder builder = new StringBuilder("runTry error:");
                builder.append(exception.getMessage()).append("  from=");
                String source = appException.source;
                if (source != null) {
                    str = source;
                }
                builder.append(str);
                Log.e("ErrorCoroutineExceptionHandler", builder.toString());
                // Mode 17 passes 25.
                ThreadUtils.runOnUiThread(new ErrorHandlerRunnable(this, context, appException, 25));
                return;
            }
            case 18: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
                if ((exception instanceof CancellationException) || (exception.getCause() instanceof CancellationException)) {
                    return;
                }
                if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                    exception.printStackTrace();
                }
                AppException appException = RequestHelperKt.toAppException(exception);
                StringBuilder builder = new StringBuilder("runTry error:");
                builder.append(exception.getMessage()).append("  from=");
                String source = appException.source;
                if (source != null) {
                    str = source;
                }
                builder.append(str);
                Log.e("ErrorCoroutineExceptionHandler", builder.toString());
                // Mode 18 passes 26. This is mode 18 the field value, which is different from
                // selector 18.
                ThreadUtils.runOnUiThread(new ErrorHandlerRunnable(this, context, appException, 26));
                return;
            }
            case 19: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
                if ((exception instanceof CancellationException) || (exception.getCause() instanceof CancellationException)) {
                    return;
                }
                if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                    exception.printStackTrace();
                }
                AppException appException = RequestHelperKt.toAppException(exception);
                StringBuilder builder = new StringBuilder("runTry error:");
                builder.append(exception.getMessage()).append("  from=");
                String source = appException.source;
                if (source != null) {
                    str = source;
                }
                builder.append(str);
                Log.e("ErrorCoroutineExceptionHandler", builder.toString());
                // Mode 19 passes 27.
                ThreadUtils.runOnUiThread(new ErrorHandlerRunnable(this, context, appException, 27));
                return;
            }
            case 20: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
                if ((exception instanceof CancellationException) || (exception.getCause() instanceof CancellationException)) {
                    return;
                }
                if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                    exception.printStackTrace();
                }
                AppException appException = RequestHelperKt.toAppException(exception);
                StringBuilder builder = new StringBuilder("runTry error:");
                builder.append(exception.getMessage()).append("  from=");
                String source = appException.source;
                if (source != null) {
                    str = source;
                }
                builder.append(str);
                Log.e("ErrorCoroutineExceptionHandler", builder.toString());
                // Mode 20 passes 28.
                ThreadUtils.runOnUiThread(new ErrorHandlerRunnable(this, context, appException, 28));
                return;
            }
            case 21: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
                if ((exception instanceof CancellationException) || (exception.getCause() instanceof CancellationException)) {
                    return;
                }
                if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                    exception.printStackTrace();
                }
                AppException appException = RequestHelperKt.toAppException(exception);
                StringBuilder builder = new StringBuilder("runTry error:");
                builder.append(exception.getMessage()).append("  from=");
                String source = appException.source;
                if (source != null) {
                    str = source;
                }
                builder.append(str);
                Log.e("ErrorCoroutineExceptionHandler", builder.toString());
                // Mode 21 passes 29, the highest selector any mode produces.
                ThreadUtils.runOnUiThread(new ErrorHandlerRunnable(this, context, appException, 29));
                return;
            }
            // From mode 22 through mode 28, the selector wraps to mode minus 22. Taken together,
            // every value from 0 to 29 except 18 is reached, and 7 is reached twice.
            case 22: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
                if ((exception instanceof CancellationException) || (exception.getCause() instanceof CancellationException)) {
                    return;
                }
                if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                    exception.printStackTrace();
                }
                AppException appException = RequestHelperKt.toAppException(exception);
                StringBuilder builder = new StringBuilder("runTry error:");
                builder.append(exception.getMessage()).append("  from=");
                String source = appException.source;
                if (source != null) {
                    str = source;
                }
                builder.append(str);
                Log.e("ErrorCoroutineExceptionHandler", builder.toString());
                // Mode 22 passes 0, which is 22 minus 22.
                ThreadUtils.runOnUiThread(new ErrorHandlerRunnable(this, context, appException, 0));
                return;
            }
            case 23: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
                if ((exception instanceof CancellationException) || (exception.getCause() instanceof CancellationException)) {
                    return;
                }
                if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                    exception.printStackTrace();
                }
                AppException appException = RequestHelperKt.toAppException(exception);
                StringBuilder builder = new StringBuilder("runTry error:");
                builder.append(exception.getMessage()).append("  from=");
                String source = appException.source;
                if (source != null) {
                    str = source;
                }
                builder.append(str);
                Log.e("ErrorCoroutineExceptionHandler", builder.toString());
                // Mode 23 passes 1.
                ThreadUtils.runOnUiThread(new ErrorHandlerRunnable(this, context, appException, 1));
                return;
            }
            case 24: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
                if ((exception instanceof CancellationException) || (exception.getCause() instanceof CancellationException)) {
                    return;
                }
                if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                    exception.printStackTrace();
                }
                AppException appException = RequestHelperKt.toAppException(exception);
                StringBuilder builder = new StringBuilder("runTry error:");
                builder.append(exception.getMessage()).append("  from=");
                String source = appException.source;
                if (source != null) {
                    str = source;
                }
                builder.append(str);
                Log.e("ErrorCoroutineExceptionHandler", builder.toString());
                // Mode 24 passes 2.
                ThreadUtils.runOnUiThread(new ErrorHandlerRunnable(this, context, appException, 2));
                return;
            }
            case 25: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
                if ((exception instanceof CancellationException) || (exception.getCause() instanceof CancellationException)) {
                    return;
                }
                if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                    exception.printStackTrace();
                }
                AppException appException = RequestHelperKt.toAppException(exception);
                StringBuilder builder = new StringBuilder("runTry error:");
                builder.append(exception.getMessage()).append("  from=");
                String source = appException.source;
                if (source != null) {
                    str = source;
                }
                builder.append(str);
                Log.e("ErrorCoroutineExceptionHandler", builder.toString());
                // Mode 25 passes 3.
                ThreadUtils.runOnUiThread(new ErrorHandlerRunnable(this, context, appException, 3));
                return;
            }
            case 26: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
                if ((exception instanceof CancellationException) || (exception.getCause() instanceof CancellationException)) {
                    return;
                }
                if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                    exception.printStackTrace();
                }
                AppException appException = RequestHelperKt.toAppException(exception);
                StringBuilder builder = new StringBuilder("runTry error:");
                builder.append(exception.getMessage()).append("  from=");
                String source = appException.source;
                if (source != null) {
                    str = source;
                }
                builder.append(str);
                Log.e("ErrorCoroutineExceptionHandler", builder.toString());
                // Mode 26 passes 4.
                ThreadUtils.runOnUiThread(new ErrorHandlerRunnable(this, context, appException, 4));
                return;
            }
            case 27: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
                if ((exception instanceof CancellationException) || (exception.getCause() instanceof CancellationException)) {
                    return;
                }
                if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                    exception.printStackTrace();
                }
                AppException appException = RequestHelperKt.toAppException(exception);
                StringBuilder builder = new StringBuilder("runTry error:");
                builder.append(exception.getMessage()).append("  from=");
                String source = appException.source;
                if (source != null) {
                    str = source;
                }
                builder.append(str);
                Log.e("ErrorCoroutineExceptionHandler", builder.toString());
                // Mode 27 passes 5.
                ThreadUtils.runOnUiThread(new ErrorHandlerRunnable(this, context, appException, 5));
                return;
            }
            case 28: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
                if ((exception instanceof CancellationException) || (exception.getCause() instanceof CancellationException)) {
                    return;
                }
                if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                    exception.printStackTrace();
                }
                AppException appException = RequestHelperKt.toAppException(exception);
                StringBuilder builder = new StringBuilder("runTry error:");
                builder.append(exception.getMessage()).append("  from=");
                String source = appException.source;
                if (source != null) {
                    str = source;
                }
                builder.append(str);
                Log.e("ErrorCoroutineExceptionHandler", builder.toString());
                // Mode 28 passes 6, the last value of the wrapped run. Mode 29 would already fall
                // to the default branch.
                ThreadUtils.runOnUiThread(new ErrorHandlerRunnable(this, context, appException, 6));
                return;
            }
            // Reached by any mode outside 0 to 28, including negatives. It runs the same checks,
            // filter and logging as every numbered case.
            default: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
                if ((exception instanceof CancellationException) || (exception.getCause() instanceof CancellationException)) {
                    return;
                }
                if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                    exception.printStackTrace();
                }
                AppException appException = RequestHelperKt.toAppException(exception);
                StringBuilder builder = new StringBuilder("runTry error:");
                builder.append(exception.getMessage()).append("  from=");
                String source = appException.source;
                if (source != null) {
                    str = source;
                }
                builder.append(str);
                Log.e("ErrorCoroutineExceptionHandler", builder.toString());
                // The default branch passes 7, so an unexpected mode behaves exactly like mode 0.
                // The failure is still logged and dispatched rather than being ignored.
                ThreadUtils.runOnUiThread(new ErrorHandlerRunnable(this, context, appException, 7));
                return;
            }
        }
    }
}
