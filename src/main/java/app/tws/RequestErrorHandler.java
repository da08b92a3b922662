/*
 * A coroutine exception handler, registered under CoroutineExceptionHandler.Key, that serves eight
 * owner pairs through one class. Each constructor stores two owner objects and a kindId, and
 * handleException picks its branch by kindId. Every branch ignores cancellation, prints the stack
 * trace when ProviderApplicationInfo reports isOutLog, converts the throwable to an AppException
 * and logs its message and source under "ErrorCoroutineExceptionHandler". It then posts an m1_2
 * onto the main thread, built from this handler, the context, the AppException and both owners.
 * Branches differ only in the casts applied to the owners and the int handed to m1_2.
 */
package app.tws;

import androidx.core.view.m1_2;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.ThreadUtils;
import com.galtavo.transaient.ext.Log;
import com.galtavo.transaient.proider.ProviderApplicationInfo;
import com.galtavo.transaient.ui.flash_record.details.ElneZoDetailsRequest;
import com.galtavo.transaient.ui.login.login.LoginRequest;
import com.galtavo.transaient.ui.main.home.view.BleConnectView;
import com.galtavo.transaient.ui.offline.record.EarphoneStorageViewModel;
import com.galtavo.transaient.ui.order.OrderListRequest;

import java.util.concurrent.CancellationException;

import app.error.AppException;
import app.error.RequestHelper;
import app.firmware2.FirmwareUpdateFragment;
import app.elnezo.details.AppEvent;
import app.home.headset.SoundEffectBinder;
import app.order.OrderIntent;
import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;
import login.LoginEvent3;

public final class RequestErrorHandler extends AbstractCoroutineContextElement implements kotlinx.coroutines.CoroutineExceptionHandler {

    // Tells which pair of owner objects this handler was created with.
    public final int kindId;
    /**
     * Stored as Object and cast back in handleException, so it is valid only together with the
     * kindId its constructor set. The pairs by kind are: 0 TwsTaskRunner and String; 1
     * FirmwareUpdateFragment and String; 2 ElneZoDetailsRequest and AppEvent; 3 LoginRequest and
     * LoginEvent3; 4 LifecycleOwner and BleConnectView; 5 SoundEffectBinder and LifecycleOwner; 6
     * EarphoneStorageViewModel and String; 7 OrderIntent and OrderListRequest.
     */
    public final java.lang.Object param0;
    /**
     * Second owner; for kinds 0, 1 and 6 it is a plain String name.
     */
    public final java.lang.Object param1;

    /**
     * Kind 7 has no case of its own and is served by default. Any kindId without a case also lands
     * there, and its owners must then cast to OrderIntent and OrderListRequest or a
     * ClassCastException is thrown.
     */
    @Override
    public final void handleException(CoroutineContext coroutineContext, Throwable throwable) {
        switch (this.kindId) {
            case 0:
                // The Intrinsics checks throw at once if a null context or exception is passed in.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(coroutineContext, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(throwable, "exception");
                // Only the throwable and its direct cause are checked, so a CancellationException
                // nested deeper is still logged. kotlinx's CancellationException is this
                // java.util.concurrent class, so coroutine cancellation matches here.
                if ((throwable instanceof CancellationException) || (throwable.getCause() instanceof CancellationException)) {
                    return;
                }
                // The stack trace goes to standard error only when isOutLog is true; the log line
                // below is written either way.
                if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                    throwable.printStackTrace();
                }
                // From here on the handler works with the AppException returned by RequestHelper,
                // whose source fills the from= part.
                AppException exception = RequestHelper.toAppException(throwable);
                StringBuilder builder = new StringBuilder("runTry error:");
                builder.append(throwable.getMessage()).append("  from=");
                String source = exception.source;
                // For example, message "timeout" with a null source logs "runTry error:timeout
                // from=". A throwable with no message logs "runTry error:null  from=...", because
                // StringBuilder appends a null String as the text null.
                Log.e("ErrorCoroutineExceptionHandler", builder.append(source != null ? source : "").toString());
                // ThreadUtils.runOnUiThread moves the follow-up onto the main thread instead of
                // running it inside the failing coroutine. The trailing 2 is this kind's code for
                // m1_2.
                ThreadUtils.runOnUiThread(new m1_2(this, coroutineContext, exception, (TwsTaskRunner) this.param0, (String) this.param1, 2));
                return;
            // Cases 1 to 7 repeat case 0 step for step, so a change to the shared steps must be
            // made in every branch.
            case 1:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(coroutineContext, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(throwable, "exception");
                if ((throwable instanceof CancellationException) || (throwable.getCause() instanceof CancellationException)) {
                    return;
                }
                if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                    throwable.printStackTrace();
                }
                AppException exception2 = RequestHelper.toAppException(throwable);
                StringBuilder builder2 = new StringBuilder("runTry error:");
                builder2.append(throwable.getMessage()).append("  from=");
                String source2 = exception2.source;
                Log.e("ErrorCoroutineExceptionHandler", builder2.append(source2 != null ? source2 : "").toString());
                // Kind 1 casts its owners to FirmwareUpdateFragment and String and passes code 3.
                ThreadUtils.runOnUiThread(new m1_2(this, coroutineContext, exception2, (FirmwareUpdateFragment) this.param0, (String) this.param1, 3));
                return;
            case 2:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(coroutineContext, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(throwable, "exception");
                if ((throwable instanceof CancellationException) || (throwable.getCause() instanceof CancellationException)) {
                    return;
                }
                if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                    throwable.printStackTrace();
                }
                AppException exception3 = RequestHelper.toAppException(throwable);
                StringBuilder builder3 = new StringBuilder("runTry error:");
                builder3.append(throwable.getMessage()).append("  from=");
                String source3 = exception3.source;
                Log.e("ErrorCoroutineExceptionHandler", builder3.append(source3 != null ? source3 : "").toString());
                // Kind 2 casts its owners to ElneZoDetailsRequest and AppEvent and passes code 4.
                ThreadUtils.runOnUiThread(new m1_2(this, coroutineContext, exception3, (ElneZoDetailsRequest) this.param0, (AppEvent) this.param1, 4));
                return;
            case 3:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(coroutineContext, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(throwable, "exception");
                if ((throwable instanceof CancellationException) || (throwable.getCause() instanceof CancellationException)) {
                    return;
                }
                if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                    throwable.printStackTrace();
                }
                AppException exception4 = RequestHelper.toAppException(throwable);
                StringBuilder builder4 = new StringBuilder("runTry error:");
                builder4.append(throwable.getMessage()).append("  from=");
                String source4 = exception4.source;
                Log.e("ErrorCoroutineExceptionHandler", builder4.append(source4 != null ? source4 : "").toString());
                // Kind 3 casts its owners to LoginRequest and LoginEvent3 and passes code 5.
                ThreadUtils.runOnUiThread(new m1_2(this, coroutineContext, exception4, (LoginRequest) this.param0, (LoginEvent3) this.param1, 5));
                return;
            case 4:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(coroutineContext, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(throwable, "exception");
                if ((throwable instanceof CancellationException) || (throwable.getCause() instanceof CancellationException)) {
                    return;
                }
                if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                    throwable.printStackTrace();
                }
                AppException exception5 = RequestHelper.toAppException(throwable);
                StringBuilder builder5 = new StringBuilder("runTry error:");
                builder5.append(throwable.getMessage()).append("  from=");
                String source5 = exception5.source;
                Log.e("ErrorCoroutineExceptionHandler", builder5.append(source5 != null ? source5 : "").toString());
                // Kind 4 casts its owners to LifecycleOwner and BleConnectView and passes code 6.
                ThreadUtils.runOnUiThread(new m1_2(this, coroutineContext, exception5, (LifecycleOwner) this.param0, (BleConnectView) this.param1, 6));
                return;
            case 5:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(coroutineContext, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(throwable, "exception");
                if ((throwable instanceof CancellationException) || (throwable.getCause() instanceof CancellationException)) {
                    return;
                }
                if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                    throwable.printStackTrace();
                }
                AppException exception6 = RequestHelper.toAppException(throwable);
                StringBuilder builder6 = new StringBuilder("runTry error:");
                builder6.append(throwable.getMessage()).append("  from=");
                String source6 = exception6.source;
                Log.e("ErrorCoroutineExceptionHandler", builder6.append(source6 != null ? source6 : "").toString());
                // Kind 5 casts its owners to SoundEffectBinder and LifecycleOwner, with the
                // LifecycleOwner in second place unlike kind 4, and passes code 7.
                ThreadUtils.runOnUiThread(new m1_2(this, coroutineContext, exception6, (SoundEffectBinder) this.param0, (LifecycleOwner) this.param1, 7));
                return;
            case 6:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(coroutineContext, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(throwable, "exception");
                if ((throwable instanceof CancellationException) || (throwable.getCause() instanceof CancellationException)) {
                    return;
                }
                if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                    throwable.printStackTrace();
                }
                AppException exception7 = RequestHelper.toAppException(throwable);
                StringBuilder builder7 = new StringBuilder("runTry error:");
                builder7.append(throwable.getMessage()).append("  from=");
                String source7 = exception7.source;
                Log.e("ErrorCoroutineExceptionHandler", builder7.append(source7 != null ? source7 : "").toString());
                // Kind 6 casts its owners to EarphoneStorageViewModel and String and passes code
                // 16; the codes jump from 7 to 16 here.
                ThreadUtils.runOnUiThread(new m1_2(this, coroutineContext, exception7, (EarphoneStorageViewModel) this.param0, (String) this.param1, 16));
                return;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(coroutineContext, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(throwable, "exception");
                if ((throwable instanceof CancellationException) || (throwable.getCause() instanceof CancellationException)) {
                    return;
                }
                if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                    throwable.printStackTrace();
                }
                AppException exception8 = RequestHelper.toAppException(throwable);
                StringBuilder builder8 = new StringBuilder("runTry error:");
                builder8.append(throwable.getMessage()).append("  from=");
                String source8 = exception8.source;
                Log.e("ErrorCoroutineExceptionHandler", builder8.append(source8 != null ? source8 : "").toString());
                // Kind 7 casts its owners to OrderIntent and OrderListRequest and passes code 17.
                ThreadUtils.runOnUiThread(new m1_2(this, coroutineContext, exception8, (OrderIntent) this.param0, (OrderListRequest) this.param1, 17));
                return;
        }
    }

    /**
     * Every constructor passes CoroutineExceptionHandler.Key to the superclass. The handler
     * therefore takes the exception-handler slot of any context it is added to, replacing a
     * handler already there.
     */
    public RequestErrorHandler(FirmwareUpdateFragment firmwareUpdateFragment, String name) {
        super(CoroutineExceptionHandler.Key);
        this.kindId = 1;
        this.param0 = firmwareUpdateFragment;
        this.param1 = name;
    }

    /**
     * Sets kindId 7, which handleException serves through its default branch.
     */
    public RequestErrorHandler(OrderIntent orderIntent, OrderListRequest orderListRequest) {
        super(CoroutineExceptionHandler.Key);
        this.kindId = 7;
        this.param0 = orderIntent;
        this.param1 = orderListRequest;
    }

    public RequestErrorHandler(EarphoneStorageViewModel earphoneStorageViewModel, String name) {
        super(CoroutineExceptionHandler.Key);
        this.kindId = 6;
        this.param0 = earphoneStorageViewModel;
        this.param1 = name;
    }

    public RequestErrorHandler(SoundEffectBinder soundEffectBinder, LifecycleOwner lifecycleOwner) {
        super(CoroutineExceptionHandler.Key);
        this.kindId = 5;
        this.param0 = soundEffectBinder;
        this.param1 = lifecycleOwner;
    }

    public RequestErrorHandler(LifecycleOwner lifecycleOwner, BleConnectView bleConnectView) {
        super(CoroutineExceptionHandler.Key);
        this.kindId = 4;
        this.param0 = lifecycleOwner;
        this.param1 = bleConnectView;
    }

    public RequestErrorHandler(LoginRequest loginRequest, LoginEvent3 loginEvent3) {
        super(CoroutineExceptionHandler.Key);
        this.kindId = 3;
        this.param0 = loginRequest;
        this.param1 = loginEvent3;
    }

    public RequestErrorHandler(ElneZoDetailsRequest elneZoDetailsRequest, AppEvent appEvent) {
        super(CoroutineExceptionHandler.Key);
        this.kindId = 2;
        this.param0 = elneZoDetailsRequest;
        this.param1 = appEvent;
    }

    /**
     * Kind 0, the first case checked in handleException.
     */
    public RequestErrorHandler(TwsTaskRunner taskRunner, String name) {
        super(CoroutineExceptionHandler.Key);
        this.kindId = 0;
        this.param0 = taskRunner;
        this.param1 = name;
    }
}
