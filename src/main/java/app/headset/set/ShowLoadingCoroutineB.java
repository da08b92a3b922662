/*
 * Coroutine body that shows a LoadingDialog bound to the captured activity, styled with
 * LoadingStyle.DEFAULT; nothing here closes it.
 */
package app.headset.set;

import loading.LoadingStyle;
import com.galtavo.transaient.ui.device.set.set.HeadsetSetActivity;
import com.zenderex.loading.dialog.LoadingDialog;

public final class ShowLoadingCoroutineB extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

	public final HeadsetSetActivity activity;

	public ShowLoadingCoroutineB(HeadsetSetActivity activity, kotlin.coroutines.Continuation continuation) {
		super(2, continuation);
		this.activity = activity;
	}

	@Override
	public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
		return new ShowLoadingCoroutineB(this.activity, continuation);
	}

	@Override
	public final Object invoke(Object obj, Object continuation) {
		return ((ShowLoadingCoroutineB) create(obj, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object result) {
		// throwOnFailure rethrows when the resumed value is a failed Result, before any dialog is
		// made.
		kotlin.ResultKt.throwOnFailure(result);
		LoadingStyle style = LoadingStyle.DEFAULT;
		// A new dialog is created on every run, and a static LoadingDialog.dismiss() call is what
		// hides it.
		LoadingDialog.create(this.activity, style).show();
		return kotlin.Unit.INSTANCE;
	}
}
