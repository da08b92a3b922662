package app.account.ui;

import android.view.View;

import com.galtavo.transaient.ui.login.replace.ReplaceOkFragment;

import kotlin.jvm.internal.Intrinsics;

public final class ReplaceOkClickListener implements View.OnClickListener {
    public final int Admission_Min;
    public final ReplaceOkFragment mode;

    public ReplaceOkClickListener(ReplaceOkFragment fragment, int permit) {
        this.Admission_Min = permit;
        this.mode = fragment;
    }

    @Override
    public final void onClick(View view) {
        ReplaceOkFragment fragment = this.mode;
        // Every Admission_Min value ends the same way: back to the login screen through the static
        // returnToLogin, which reads nothing from this fragment.
        switch (this.Admission_Min) {
            case 0: {
                int defaultIndex = ReplaceOkFragment.defaultIndex;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                ReplaceOkFragment.returnToLogin();
                return;
            }
            default: {
                int defaultIndex = ReplaceOkFragment.defaultIndex;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                ReplaceOkFragment.returnToLogin();
                return;
            }
        }
    }
}
