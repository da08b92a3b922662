/*
 * Coroutine body that passes a page URL to the activation checker. If the checker's guide was
 * already shown, the URL is stored in its deviceName field; otherwise the activation dialog for it
 * is shown on the UI thread. Like its siblings it never suspends, and invoke returns Unit.
 */
package app.home.headset;

import com.blankj.utilcode.util.ThreadUtils;

import kotlin.jvm.internal.Intrinsics;

public final class PageUrlCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final String pageUrl;
    public final DeviceActivationChecker presenter;

    public PageUrlCoroutine(DeviceActivationChecker deviceActivationChecker, String pageUrl, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.presenter = deviceActivationChecker;
        this.pageUrl = pageUrl;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new PageUrlCoroutine(this.presenter, this.pageUrl, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        PageUrlCoroutine pageUrlCoroutine = (PageUrlCoroutine) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        pageUrlCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        DeviceActivationChecker deviceActivationChecker = this.presenter;
        deviceActivationChecker.getClass();
        String url = this.pageUrl;
        // A null URL throws here, before the checker is read.
        Intrinsics.checkNotNullParameter(url, "pageUrl");
        if (deviceActivationChecker.guideShown) {
            // This is the field the default mode of BleConnectRunnable reads, and that mode also
            // skips the dialog while guideShown is true.
            deviceActivationChecker.deviceName = url;
        } else {
            // Posting through ThreadUtils makes the dialog call run on the UI thread, whichever
            // thread runs the body.
            ThreadUtils.runOnUiThread(() -> deviceActivationChecker.showActivationDialog(url));
        }
        return kotlin.Unit.INSTANCE;
    }
}
