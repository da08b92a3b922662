package app.headset.set;

import loading.LoadingStyle;
import app.loading.style.LoadingStyleType;
import com.galtavo.transaient.ui.device.set.set.HeadsetSetActivity;
import com.zenderex.loading.dialog.LoadingDialog;

/**
 * Does the same as ShowLoadingCoroutine: it shows a default-style loading dialog on the activity.
 * The result classes close it later.
 */
public final class ShowLoadingCoroutineB extends jg.h_2 implements qg.n_2 {

	public final HeadsetSetActivity activity;

	public ShowLoadingCoroutineB(HeadsetSetActivity activity, hg.f_2 continuation) {
		super(2, continuation);
		this.activity = activity;
	}

	@Override
	public final hg.f_2 create(Object obj, hg.f_2 continuation) {
		return new ShowLoadingCoroutineB(this.activity, continuation);
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		return ((ShowLoadingCoroutineB) create(obj, (hg.f_2) obj2)).invokeSuspend(cg.v_2.a);
	}

	@Override
	public final Object invokeSuspend(Object result) {
		mb.e_2.c0(result);
		LoadingStyleType style = LoadingStyle.DEFAULT;
		LoadingDialog.create(this.activity, style).show();
		return cg.v_2.a;
	}
}
