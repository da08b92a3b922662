/*
 * Payment success page that only supplies its layout resource; all other behaviour is inherited
 * from ItemView.
 */
package app.ui.click;

import com.talrefen.base.R;

import app.ui.item.ItemView;

public final class PaySuccessLayoutState extends ItemView {
    @Override
    public final int getLayoutId() {
        return R.layout.layout_pay_success;
    }
}
