/*
 * Sends a click to VipTabView's first or second tab selection, picked by the index given at
 * construction.
 */
package app.pay.ui;

import android.view.View;

import com.galtavo.transaient.ui.pay.view.VipTabView;

public final class VipTabClickListener implements View.OnClickListener {
    public final int index;
    public final VipTabView owner;


    public VipTabClickListener(VipTabView owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Index 0 selects the first tab and every other index the second; the owner is checked for
        // null before either call.
        switch (this.index) {
            case 0:
                int i = VipTabView.INITIAL_TAB;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.owner, "this$0");
                this.owner.selectFirstTab();
                return;
            default:
                int j = VipTabView.INITIAL_TAB;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.owner, "this$0");
                this.owner.selectSecondTab();
        }
    }
}
