/*
 * Refreshes the activity's more-settings dialog when it is on screen and then shows a toast from a
 * string resource, as a suspend lambda that never suspends. The toast appears whether or not the
 * dialog exists or is showing.
 */
package app.translation2;

import app.insets.ViewExtensionsKt;
import app.reflect.CompatUtils;
import com.galtavo.string.R;
import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity;
import com.galtavo.transaient.ui.main_simultaneous_interpretation.dialog.MoreSettingsDialog;

public final class MoreSettingsDismissCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final AudioVideoTranslationActivity activity;

    public MoreSettingsDismissCoroutine(AudioVideoTranslationActivity audioVideoTranslationActivity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = audioVideoTranslationActivity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new MoreSettingsDismissCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        MoreSettingsDismissCoroutine coroutine = (MoreSettingsDismissCoroutine) create(obj, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        app.beauty.ResultKt.throwOnFailure(obj);
        // Read once from the activity's field; a null dialog skips the refresh.
        MoreSettingsDialog moreSettingsDialog = this.activity.mMoreSettingsDialog;
        if (moreSettingsDialog != null) {
            if (!moreSettingsDialog.isShowing()) {
                // Clearing the local makes the next check skip refreshViews, so only a visible
                // dialog redraws.
                moreSettingsDialog = null;
            }
            if (moreSettingsDialog != null) {
                moreSettingsDialog.refreshViews();
            }
        }
        // Runs on every path, after any refresh.
        ViewExtensionsKt.showToast(CompatUtils.getStringRes(R.string.failed_acd5cb));
        return kotlin.Unit.INSTANCE;
    }
}
