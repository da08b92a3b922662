/*
 * Handles the outcome of an ear search on an EarphoneCheckDialog; kind 0 handles the left ear and
 * any other kind handles the right. On true, it sets that side's playing flag, shows a toast and
 * marks the side as on. On false, it does nothing.
 */
package app.language3;

import app.insets.ViewExtensions;
import app.reflect.CompatUtils;

import kotlin.Unit;

import com.galtavo.string.R;
import com.galtavo.transaient.ui.language.EarphoneCheckDialog;

import kotlin.jvm.functions.Function1;

public final class EarSearchStartedCallback implements Function1 {
    public final EarphoneCheckDialog dialog;
    public final int kind;

    public EarSearchStartedCallback(EarphoneCheckDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    public final void onEarSearchStarted(boolean started) {
        EarphoneCheckDialog localDialog;
        localDialog = dialog;
        switch (kind) {
            case 0:
                // A false result leaves the playing flag, the toast and the state untouched.
                if (!started) return;
                localDialog.isLeftPlaying = true;
                ViewExtensions.showToast(CompatUtils.getStringRes(R.string.left_ear_search_started_4262f1));
                localDialog.setLeftEarphoneState(true);
                break;
            default:
                if (!started) return;
                localDialog.isRightPlaying = true;
                ViewExtensions.showToast(CompatUtils.getStringRes(R.string.right_ear_search_started_31a1d0));
                localDialog.setRightEarphoneState(true);
                break;
        }
    }

    @Override
    public final Object invoke(Object value) {
        Unit unit;
        // The argument must be a Boolean: unboxing null throws NullPointerException, and any other
        // type fails the cast.
        onEarSearchStarted((Boolean) value);
        unit = Unit.INSTANCE;
        return unit;
    }
}
