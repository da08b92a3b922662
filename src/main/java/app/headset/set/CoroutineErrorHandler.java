/*
 * Handles exceptions that escape coroutines by dropping cancellations, logging everything else and
 * handing it to one of two follow-up routes chosen by a fixed integer mode. handleException first
 * checks its arguments and filters out a CancellationException or a throwable whose direct cause
 * is one. It then prints the stack trace if a flag allows, converts the throwable with
 * RequestHelper.toAppException and writes a one-line summary. Modes 0 through 21 then call
 * BluetoothHelpers.postErrorUpdate with a code equal to mode plus 8. Modes 22 through 28 and every
 * other value queue a CoroutineTaskRunnable on the UI thread with its own index. The mode is set
 * once in the constructor, so each instance always takes the same route.
 */
package app.headset.set;

import com.blankj.utilcode.util.ThreadUtils;
import com.galtavo.transaient.ext.Log;
import com.galtavo.transaient.proider.ProviderApplicationInfo;

import app.ble.notify.BluetoothHelpers;
import app.error.AppException;
import app.error.RequestHelper;
import app.home.headset.CoroutineTaskRunnable;

import java.util.concurrent.CancellationException;

import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * Extends AbstractCoroutineContextElement so an instance can sit inside a CoroutineContext. It
 * implements CoroutineExceptionHandler so kotlinx.coroutines calls handleException with exceptions
 * that coroutines in that context leave uncaught. The instance keeps no state beyond its mode.
 */
public final class CoroutineErrorHandler extends kotlin.coroutines.AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    // Selects which follow-up is run after an error has been logged
    public final int mode;

    /**
     * Accepts any int without checking it. Values from 0 to 28 pick an explicit branch, and
     * anything else, negatives included, falls through to the default branch.
     */
    public CoroutineErrorHandler(int mode) {
        // AbstractCoroutineContextElement receives the element key here. When contexts are
        // combined, an element with the same key replaces the earlier one, so a combined context
        // keeps only one handler of this kind.
        super(fj.y_2.a);
        this.mode = mode;
    }

    /**
     * Called with the failing coroutine's context and throwable. Every branch ends in a plain
     * return, so nothing is rethrown unless a null argument trips the parameter checks or one of
     * the called helpers throws.
     */
    @Override
    public final void handleException(kotlin.coroutines.CoroutineContext context, Throwable th) {
        // Worked mapping: mode 5 posts code 13 through BluetoothHelpers, and mode 22 queues
        // CoroutineTaskRunnable index 0. Mode 24 queues index 3 because no mode maps to index 2,
        // and mode 40 falls to the default branch with index 8.
        switch (mode) {
            case 0:
                // The Kotlin intrinsic throws, naming the parameter, when either argument is null.
                // This keeps the getCause, toString and conversion steps below from ever running
                // on null.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(th, "exception");

                // Cancellation is normal coroutine shutdown rather than a failure, so it is
                // dropped before any output. Only the throwable and its direct cause are tested. A
                // CancellationException wrapped twice, for example inside two RuntimeExceptions,
                // passes the filter and is logged and forwarded.
                if (th instanceof CancellationException || (th.getCause() instanceof CancellationException))
                    return;
                // The stack trace goes to standard error only when the ProviderApplicationInfo
                // flag is on. The Log.e line below is written either way.
                if (ProviderApplicationInfo.INSTANCE.isOutLog())
                    th.printStackTrace();
                // Conversion comes after the cancellation filter, so RequestHelper.toAppException
                // never sees a cancellation. Its result supplies the source for the log line and
                // is the object the follow-up receives; the raw throwable is not passed on.
                AppException exception = RequestHelper.toAppException(th);
                // Builds a line such as "runTry error:java.io.IOException: timeout  from=" for an
                // IOException with message timeout and a null source. Throwable.toString gives the
                // class name plus the message, or only the class name when the message is null.
                StringBuilder sb = new StringBuilder("runTry error:");
                sb.append(th);
                sb.append("  from=");
                // A null source is written as an empty string rather than the text null, so the
                // line simply ends after from=.
                sb.append(exception.source != null ? exception.source : "");
                // The tag is the same for every mode, and the line carries neither the mode nor
                // the follow-up code. Logs alone therefore cannot show which branch ran.
                Log.e("ErrorCoroutineExceptionHandler",  sb.toString());
                // Passes this handler, the unchanged context and the converted exception with code
                // 8, that is 0 plus 8. The log line is already written before this call, so it
                // survives even if the call fails.
                BluetoothHelpers.postErrorUpdate(this,context, exception,8);
                return;
            // Mode 1 repeats the checks and log line of mode 0; only the posted code changes, to
            // 9.
            case 1:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(th, "exception");

                if (th instanceof CancellationException || (th.getCause() instanceof CancellationException))
                    return;
                if (ProviderApplicationInfo.INSTANCE.isOutLog())
                    th.printStackTrace();
                AppException exception1 = RequestHelper.toAppException(th);
                StringBuilder sb1 = new StringBuilder("runTry error:");
                sb1.append(th);
                sb1.append("  from=");
                sb1.append(exception1.source != null ? exception1.source : "");
                Log.e("ErrorCoroutineExceptionHandler",  sb1.toString());
                BluetoothHelpers.postErrorUpdate(this,context, exception1,9);
                return;
            // Mode 2 keeps the mode-plus-8 rule: 2 + 8 gives code 10.
            case 2:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(th, "exception");

                if (th instanceof CancellationException || (th.getCause() instanceof CancellationException))
                    return;
                if (ProviderApplicationInfo.INSTANCE.isOutLog())
                    th.printStackTrace();
                AppException exception2 = RequestHelper.toAppException(th);
                StringBuilder sb2 = new StringBuilder("runTry error:");
                sb2.append(th);
                sb2.append("  from=");
                sb2.append(exception2.source != null ? exception2.source : "");
                Log.e("ErrorCoroutineExceptionHandler",  sb2.toString());
                BluetoothHelpers.postErrorUpdate(this,context, exception2,10);
                return;
            // Mode 3 posts code 11. A throwable whose cause is a CancellationException returns at
            // the check below, before any stack trace or log line.
            case 3:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(th, "exception");
                if (th instanceof CancellationException || (th.getCause() instanceof CancellationException))
                    return;
                if (ProviderApplicationInfo.INSTANCE.isOutLog())
                    th.printStackTrace();
                AppException exception3 = RequestHelper.toAppException(th);
                StringBuilder sb3 = new StringBuilder("runTry error:");
                sb3.append(th);
                sb3.append("  from=");
                sb3.append(exception3.source != null ? exception3.source : "");
                Log.e("ErrorCoroutineExceptionHandler",  sb3.toString());
                BluetoothHelpers.postErrorUpdate(this,context, exception3,11);
                return;
            // Mode 4 posts code 12, again mode plus 8, to BluetoothHelpers.postErrorUpdate.
            case 4:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(th, "exception");

                if (th instanceof CancellationException || (th.getCause() instanceof CancellationException))
                    return;
                if (ProviderApplicationInfo.INSTANCE.isOutLog())
                    th.printStackTrace();
                AppException exception4 = RequestHelper.toAppException(th);
                StringBuilder sb4 = new StringBuilder("runTry error:");
                sb4.append(th);
                sb4.append("  from=");
                sb4.append(exception4.source != null ? exception4.source : "");
                Log.e("ErrorCoroutineExceptionHandler",  sb4.toString());
                BluetoothHelpers.postErrorUpdate(this, context, exception4,12);
                return;
            // Mode 5 gives 5 + 8 = 13 as the code handed on with the converted exception.
            case 5:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(th, "exception");

                if (th instanceof CancellationException || (th.getCause() instanceof CancellationException))
                    return;
                if (ProviderApplicationInfo.INSTANCE.isOutLog())
                    th.printStackTrace();
                AppException exception5 = RequestHelper.toAppException(th);
                StringBuilder sb5 = new StringBuilder("runTry error:");
                sb5.append(th);
                sb5.append("  from=");
                sb5.append(exception5.source != null ? exception5.source : "");
                Log.e("ErrorCoroutineExceptionHandler",  sb5.toString());
                BluetoothHelpers.postErrorUpdate(this,context, exception5,13);
                return;
            // Mode 6 posts code 14. The context passed on is the one the coroutine machinery
            // supplied, not a copy built here.
            case 6:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(th, "exception");

                if (th instanceof CancellationException || (th.getCause() instanceof CancellationException))
                    return;
                if (ProviderApplicationInfo.INSTANCE.isOutLog())
                    th.printStackTrace();
                AppException exception6 = RequestHelper.toAppException(th);
                StringBuilder sb6 = new StringBuilder("runTry error:");
                sb6.append(th);
                sb6.append("  from=");
                sb6.append(exception6.source != null ? exception6.source : "");
                Log.e("ErrorCoroutineExceptionHandler",  sb6.toString());
                BluetoothHelpers.postErrorUpdate(this,context, exception6,14);
                return;
            // Mode 7 posts code 15. Because this handler itself is passed as the first argument,
            // the receiver can read its public mode field as well as the code.
            case 7:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(th, "exception");

                if (th instanceof CancellationException || (th.getCause() instanceof CancellationException))
                    return;
                if (ProviderApplicationInfo.INSTANCE.isOutLog())
                    th.printStackTrace();
                AppException exception7 = RequestHelper.toAppException(th);
                StringBuilder sb7 = new StringBuilder("runTry error:");
                sb7.append(th);
                sb7.append("  from=");
                sb7.append(exception7.source != null ? exception7.source : "");
                Log.e("ErrorCoroutineExceptionHandler",  sb7.toString());
                BluetoothHelpers.postErrorUpdate(this,context, exception7,15);
                return;
            // Mode 8 posts code 16. Mode 0 also uses 8, but as its code, not as its mode.
            case 8:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(th, "exception");

                if (th instanceof CancellationException || (th.getCause() instanceof CancellationException))
                    return;
                if (ProviderApplicationInfo.INSTANCE.isOutLog())
                    th.printStackTrace();
                AppException exception8 = RequestHelper.toAppException(th);
                StringBuilder sb8 = new StringBuilder("runTry error:");
                sb8.append(th);
                sb8.append("  from=");
                sb8.append(exception8.source != null ? exception8.source : "");
                Log.e("ErrorCoroutineExceptionHandler",  sb8.toString());
                BluetoothHelpers.postErrorUpdate(this,context, exception8,16);
                return;
            // Mode 9 gives code 17 after the same filtering, printing and logging steps.
            case 9:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(th, "exception");

                if (th instanceof CancellationException || (th.getCause() instanceof CancellationException))
                    return;
                if (ProviderApplicationInfo.INSTANCE.isOutLog())
                    th.printStackTrace();
                AppException exception9 = RequestHelper.toAppException(th);
                StringBuilder sb9 = new StringBuilder("runTry error:");
                sb9.append(th);
                sb9.append("  from=");
                sb9.append(exception9.source != null ? exception9.source : "");
                Log.e("ErrorCoroutineExceptionHandler",  sb9.toString());
                BluetoothHelpers.postErrorUpdate(this,context, exception9,17);
                return;
            // Mode 10 posts code 18. Changing any code here alters only the value the Bluetooth
            // helper receives, because the log line never includes it.
            case 10:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(th, "exception");

                if (th instanceof CancellationException || (th.getCause() instanceof CancellationException))
                    return;
                if (ProviderApplicationInfo.INSTANCE.isOutLog())
                    th.printStackTrace();
                AppException exception10 = RequestHelper.toAppException(th);
                StringBuilder sb10 = new StringBuilder("runTry error:");
                sb10.append(th);
                sb10.append("  from=");
                sb10.append(exception10.source != null ? exception10.source : "");
                Log.e("ErrorCoroutineExceptionHandler",  sb10.toString());
                BluetoothHelpers.postErrorUpdate(this,context, exception10,18);
                return;
            // Mode 11 posts code 19 with the converted exception rather than the raw throwable.
            case 11:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(th, "exception");

                if (th instanceof CancellationException || (th.getCause() instanceof CancellationException))
                    return;
                if (ProviderApplicationInfo.INSTANCE.isOutLog())
                    th.printStackTrace();
                AppException exception11 = RequestHelper.toAppException(th);
                StringBuilder sb11 = new StringBuilder("runTry error:");
                sb11.append(th);
                sb11.append("  from=");
                sb11.append(exception11.source != null ? exception11.source : "");
                Log.e("ErrorCoroutineExceptionHandler",  sb11.toString());
                BluetoothHelpers.postErrorUpdate(this, context, exception11,19);
                return;
            // Mode 12 posts code 20. The stack trace here is printed only under the same flag as
            // in every other branch.
            case 12:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(th, "exception");

                if (th instanceof CancellationException || (th.getCause() instanceof CancellationException))
                    return;
                if (ProviderApplicationInfo.INSTANCE.isOutLog())
                    th.printStackTrace();
                AppException exception12 = RequestHelper.toAppException(th);
                StringBuilder sb12 = new StringBuilder("runTry error:");
                sb12.append(th);
                sb12.append("  from=");
                sb12.append(exception12.source != null ? exception12.source : "");
                Log.e("ErrorCoroutineExceptionHandler",  sb12.toString());
                BluetoothHelpers.postErrorUpdate(this, context, exception12,20);
                return;
            // Mode 13 gives 13 + 8 = 21.
            case 13:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(th, "exception");

                if (th instanceof CancellationException || (th.getCause() instanceof CancellationException))
                    return;
                if (ProviderApplicationInfo.INSTANCE.isOutLog())
                    th.printStackTrace();
                AppException exception13 = RequestHelper.toAppException(th);
                StringBuilder sb13 = new StringBuilder("runTry error:");
                sb13.append(th);
                sb13.append("  from=");
                sb13.append(exception13.source != null ? exception13.source : "");
                Log.e("ErrorCoroutineExceptionHandler",  sb13.toString());
                BluetoothHelpers.postErrorUpdate(this, context, exception13,21);
                return;
            // Mode 14 posts code 22, which is also a mode number further down but is used here
            // only as a code.
            case 14:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(th, "exception");

                if (th instanceof CancellationException || (th.getCause() instanceof CancellationException))
                    return;
                if (ProviderApplicationInfo.INSTANCE.isOutLog())
                    th.printStackTrace();
                AppException exception14 = RequestHelper.toAppException(th);
                StringBuilder sb14 = new StringBuilder("runTry error:");
                sb14.append(th);
                sb14.append("  from=");
                sb14.append(exception14.source != null ? exception14.source : "");
                Log.e("ErrorCoroutineExceptionHandler",  sb14.toString());
                BluetoothHelpers.postErrorUpdate(this, context, exception14,22);
                return;
            // Mode 15 posts code 23, keeping the mode-plus-8 pattern.
            case 15:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(th, "exception");

                if (th instanceof CancellationException || (th.getCause() instanceof CancellationException))
                    return;
                if (ProviderApplicationInfo.INSTANCE.isOutLog())
                    th.printStackTrace();
                AppException exception15 = RequestHelper.toAppException(th);
                StringBuilder sb15 = new StringBuilder("runTry error:");
                sb15.append(th);
                sb15.append("  from=");
                sb15.append(exception15.source != null ? exception15.source : "");
                Log.e("ErrorCoroutineExceptionHandler",  sb15.toString());
                BluetoothHelpers.postErrorUpdate(this, context, exception15,23);
                return;
            // Mode 16 posts code 24 after dropping cancellations at the check below.
            case 16:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(th, "exception");

                if (th instanceof CancellationException || (th.getCause() instanceof CancellationException))
                    return;
                if (ProviderApplicationInfo.INSTANCE.isOutLog())
                    th.printStackTrace();
                AppException exception16 = RequestHelper.toAppException(th);
                StringBuilder sb16 = new StringBuilder("runTry error:");
                sb16.append(th);
                sb16.append("  from=");
                sb16.append(exception16.source != null ? exception16.source : "");
                Log.e("ErrorCoroutineExceptionHandler",  sb16.toString());
                BluetoothHelpers.postErrorUpdate(this,context, exception16,24);
                return;
            // Mode 17 gives code 25 for BluetoothHelpers.postErrorUpdate.
            case 17:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(th, "exception");

                if (th instanceof CancellationException || (th.getCause() instanceof CancellationException))
                    return;
                if (ProviderApplicationInfo.INSTANCE.isOutLog())
                    th.printStackTrace();
                AppException exception17 = RequestHelper.toAppException(th);
                StringBuilder sb17 = new StringBuilder("runTry error:");
                sb17.append(th);
                sb17.append("  from=");
                sb17.append(exception17.source != null ? exception17.source : "");
                Log.e("ErrorCoroutineExceptionHandler",  sb17.toString());
                BluetoothHelpers.postErrorUpdate(this,context, exception17,25);
                return;
            // Mode 18 posts code 26.
            case 18:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(th, "exception");

                if (th instanceof CancellationException || (th.getCause() instanceof CancellationException))
                    return;
                if (ProviderApplicationInfo.INSTANCE.isOutLog())
                    th.printStackTrace();
                AppException exception18 = RequestHelper.toAppException(th);
                StringBuilder sb18 = new StringBuilder("runTry error:");
                sb18.append(th);
                sb18.append("  from=");
                sb18.append(exception18.source != null ? exception18.source : "");
                Log.e("ErrorCoroutineExceptionHandler",  sb18.toString());
                BluetoothHelpers.postErrorUpdate(this,context, exception18,26);
                return;
            // Mode 19 posts code 27. The source shown in its log line comes from the converted
            // exception, not from the throwable.
            case 19:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(th, "exception");

                if (th instanceof CancellationException || (th.getCause() instanceof CancellationException))
                    return;
                if (ProviderApplicationInfo.INSTANCE.isOutLog())
                    th.printStackTrace();
                AppException exception19 = RequestHelper.toAppException(th);
                StringBuilder sb19 = new StringBuilder("runTry error:");
                sb19.append(th);
                sb19.append("  from=");
                sb19.append(exception19.source != null ? exception19.source : "");
                Log.e("ErrorCoroutineExceptionHandler",  sb19.toString());
                BluetoothHelpers.postErrorUpdate(this,context, exception19,27);
                return;
            // Mode 20 posts code 28.
            case 20:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(th, "exception");

                if (th instanceof CancellationException || (th.getCause() instanceof CancellationException))
                    return;
                if (ProviderApplicationInfo.INSTANCE.isOutLog())
                    th.printStackTrace();
                AppException exception20 = RequestHelper.toAppException(th);
                StringBuilder sb20 = new StringBuilder("runTry error:");
                sb20.append(th);
                sb20.append("  from=");
                sb20.append(exception20.source != null ? exception20.source : "");
                Log.e("ErrorCoroutineExceptionHandler",  sb20.toString());
                BluetoothHelpers.postErrorUpdate(this,context, exception20,28);
                return;
            // Mode 21 is the last Bluetooth route and posts code 29. From mode 22 on, the
            // follow-up switches to a UI-thread task.
            case 21:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(th, "exception");

                if (th instanceof CancellationException || (th.getCause() instanceof CancellationException))
                    return;
                if (ProviderApplicationInfo.INSTANCE.isOutLog())
                    th.printStackTrace();
                AppException exception21 = RequestHelper.toAppException(th);
                StringBuilder sb21 = new StringBuilder("runTry error:");
                sb21.append(th);
                sb21.append("  from=");
                sb21.append(exception21.source != null ? exception21.source : "");
                Log.e("ErrorCoroutineExceptionHandler",  sb21.toString());
                BluetoothHelpers.postErrorUpdate(this,context, exception21,29);
                return;
            // Mode 22 logs exactly as the earlier modes do, but hands off through ThreadUtils
            // instead of BluetoothHelpers.
            case 22:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(th, "exception");

                if (th instanceof CancellationException || (th.getCause() instanceof CancellationException))
                    return;
                if (ProviderApplicationInfo.INSTANCE.isOutLog())
                    th.printStackTrace();
                AppException exception22 = RequestHelper.toAppException(th);
                StringBuilder sb22 = new StringBuilder("runTry error:");
                sb22.append(th);
                sb22.append("  from=");
                sb22.append(exception22.source != null ? exception22.source : "");
                Log.e("ErrorCoroutineExceptionHandler",  sb22.toString());
                // ThreadUtils.runOnUiThread runs the task at once when already on the main thread
                // and otherwise posts it, so the handler may return before the task runs. Mode 22
                // builds CoroutineTaskRunnable with index 0, passing the same handler, context and
                // converted exception that the Bluetooth route would.
                ThreadUtils.runOnUiThread(new CoroutineTaskRunnable(this,context, exception22, 0));
                return;
            // Mode 23 uses index 1, still mode minus 22.
            case 23:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(th, "exception");

                if (th instanceof CancellationException || (th.getCause() instanceof CancellationException))
                    return;
                if (ProviderApplicationInfo.INSTANCE.isOutLog())
                    th.printStackTrace();
                AppException exception23 = RequestHelper.toAppException(th);
                StringBuilder sb23 = new StringBuilder("runTry error:");
                sb23.append(th);
                sb23.append("  from=");
                sb23.append(exception23.source != null ? exception23.source : "");
                Log.e("ErrorCoroutineExceptionHandler",  sb23.toString());
                // The logging above happens on the calling thread, while this task runs later on
                // the main thread.
                ThreadUtils.runOnUiThread(new CoroutineTaskRunnable(this,context, exception23, 1));
                return;
            // Mode 24 uses index 3, not 2. From here the index is mode minus 21.
            case 24:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(th, "exception");

                if (th instanceof CancellationException || (th.getCause() instanceof CancellationException))
                    return;
                if (ProviderApplicationInfo.INSTANCE.isOutLog())
                    th.printStackTrace();
                AppException exception24 = RequestHelper.toAppException(th);
                StringBuilder sb24 = new StringBuilder("runTry error:");
                sb24.append(th);
                sb24.append("  from=");
                sb24.append(exception24.source != null ? exception24.source : "");
                Log.e("ErrorCoroutineExceptionHandler",  sb24.toString());
                // Worked example: 24 − 21 = 3, and mode 25 below gives 4 the same way.
                ThreadUtils.runOnUiThread(new CoroutineTaskRunnable(this,context, exception24, 3));
                return;
            // Mode 25 queues index 4.
            case 25:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(th, "exception");

                if (th instanceof CancellationException || (th.getCause() instanceof CancellationException))
                    return;
                if (ProviderApplicationInfo.INSTANCE.isOutLog())
                    th.printStackTrace();
                AppException exception25 = RequestHelper.toAppException(th);
                StringBuilder sb25 = new StringBuilder("runTry error:");
                sb25.append(th);
                sb25.append("  from=");
                sb25.append(exception25.source != null ? exception25.source : "");
                Log.e("ErrorCoroutineExceptionHandler",  sb25.toString());
                ThreadUtils.runOnUiThread(new CoroutineTaskRunnable(this,context, exception25, 4));
                return;
            // Mode 26 queues index 5 after the same cancellation filter and log line.
            case 26:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(th, "exception");

                if (th instanceof CancellationException || (th.getCause() instanceof CancellationException))
                    return;
                if (ProviderApplicationInfo.INSTANCE.isOutLog())
                    th.printStackTrace();
                AppException exception26 = RequestHelper.toAppException(th);
                StringBuilder sb26 = new StringBuilder("runTry error:");
                sb26.append(th);
                sb26.append("  from=");
                sb26.append(exception26.source != null ? exception26.source : "");
                Log.e("ErrorCoroutineExceptionHandler",  sb26.toString());
                ThreadUtils.runOnUiThread(new CoroutineTaskRunnable(this,context, exception26, 5));
                return;
            // Mode 27 queues index 6.
            case 27:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(th, "exception");

                if (th instanceof CancellationException || (th.getCause() instanceof CancellationException))
                    return;
                if (ProviderApplicationInfo.INSTANCE.isOutLog())
                    th.printStackTrace();
                AppException exception27 = RequestHelper.toAppException(th);
                StringBuilder sb27 = new StringBuilder("runTry error:");
                sb27.append(th);
                sb27.append("  from=");
                sb27.append(exception27.source != null ? exception27.source : "");
                Log.e("ErrorCoroutineExceptionHandler",  sb27.toString());
                ThreadUtils.runOnUiThread(new CoroutineTaskRunnable(this,context, exception27, 6));
                return;
            // Mode 28 is the last explicit mode and queues index 7.
            case 28:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(th, "exception");

                if (th instanceof CancellationException || (th.getCause() instanceof CancellationException))
                    return;
                if (ProviderApplicationInfo.INSTANCE.isOutLog())
                    th.printStackTrace();
                AppException exception28 = RequestHelper.toAppException(th);
                StringBuilder sb28 = new StringBuilder("runTry error:");
                sb28.append(th);
                sb28.append("  from=");
                sb28.append(exception28.source != null ? exception28.source : "");
                Log.e("ErrorCoroutineExceptionHandler",  sb28.toString());
                ThreadUtils.runOnUiThread(new CoroutineTaskRunnable(this,context, exception28, 7));
                return;
            // Any mode outside 0 to 28, such as -1 or 29, lands here and queues index 8, the one
            // after mode 28's 7.
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(th, "exception");

                if (th instanceof CancellationException || (th.getCause() instanceof CancellationException))
                    return;
                if (ProviderApplicationInfo.INSTANCE.isOutLog())
                    th.printStackTrace();
                AppException exception29 = RequestHelper.toAppException(th);
                StringBuilder sb29 = new StringBuilder("runTry error:");
                sb29.append(th);
                sb29.append("  from=");
                sb29.append(exception29.source != null ? exception29.source : "");
                Log.e("ErrorCoroutineExceptionHandler",  sb29.toString());
                // The default branch also runs the task on the UI thread, so an unexpected mode
                // still produces a follow-up rather than being silently dropped.
                ThreadUtils.runOnUiThread(new CoroutineTaskRunnable(this,context, exception29, 8));
                return;
        }
    }
}
