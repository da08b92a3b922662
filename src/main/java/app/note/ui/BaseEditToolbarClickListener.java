/*
 * Routes clicks on the edit toolbar's buttons to the toolbar by action code. Actions 0 and 1 call
 * the toolbar's own onBack and onForward. Action 2 and any higher code instead pass false or true
 * to the backOrForwardListener callback. If that callback is unset, those clicks are ignored.
 */
package app.note.ui;

import android.view.View;

import com.galtavo.transaient.ui.note.view.BaseEditStatusBarToolbar;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class BaseEditToolbarClickListener implements View.OnClickListener {
    public final int action;
    public final BaseEditStatusBarToolbar toolbar;

    public BaseEditToolbarClickListener(BaseEditStatusBarToolbar baseEditStatusBarToolbar, int action) {
        this.action = action;
        this.toolbar = baseEditStatusBarToolbar;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BaseEditStatusBarToolbar baseEditStatusBarToolbar = this.toolbar;
        switch (this.action) {
            case 0:
                int i2 = BaseEditStatusBarToolbar.defaultInt;
                Intrinsics.checkNotNullParameter(baseEditStatusBarToolbar, "this$0");
                baseEditStatusBarToolbar.onBack();
                return;
            case 1:
                int i3 = BaseEditStatusBarToolbar.defaultInt;
                Intrinsics.checkNotNullParameter(baseEditStatusBarToolbar, "this$0");
                baseEditStatusBarToolbar.onForward();
                return;
            case 2:
                int i4 = BaseEditStatusBarToolbar.defaultInt;
                Intrinsics.checkNotNullParameter(baseEditStatusBarToolbar, "this$0");
                Function1 callback1 = baseEditStatusBarToolbar.backOrForwardListener;
                if (callback1 != null) {
                    // The listener receives false for action 2 and true for any other code above
                    // 1, so the flag alone tells it which button was pressed.
                    callback1.invoke(Boolean.FALSE);
                    return;
                }
                return;
            default:
                int i5 = BaseEditStatusBarToolbar.defaultInt;
                Intrinsics.checkNotNullParameter(baseEditStatusBarToolbar, "this$0");
                Function1 callback12 = baseEditStatusBarToolbar.backOrForwardListener;
                if (callback12 != null) {
                    callback12.invoke(Boolean.TRUE);
                    return;
                }
                return;
        }
    }
}
