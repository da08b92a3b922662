/*
 * Turns a tap on one of the select-item dialog's buttons into an outcome chosen by optionIndex,
 * which is fixed when the listener is built; index 1 reports 1 and every other non-zero index
 * reports 2.
 */
package app.selectnote;

import android.view.View;

import com.galtavo.transaient.ui.chat.chat.dailog.SelectItemDialog;

// 选项对话框按钮点击：0 直接关闭，1 和其他选项先回调选中值再关闭
public final class SelectItemDialogClickListener implements View.OnClickListener {
    public final SelectItemDialog dialog;
    public final int optionIndex;

    public SelectItemDialogClickListener(SelectItemDialog dialog, int optionIndex) {
        this.dialog = dialog;
        this.optionIndex = optionIndex;
    }

    @Override
    public void onClick(View v) {
        switch (optionIndex) {
            case 0: {
                int i = SelectItemDialog.BUTTON_CLOSE;
                dialog.dismiss();
                break;
            }
            case 1: {
                int i = SelectItemDialog.BUTTON_CLOSE;
                Integer number = 1;
                // The listener is invoked before dismiss, so it runs while the dialog is still
                // open; for example optionIndex 4 falls to the default branch and sends 2.
                dialog.listener.invoke(number);
                dialog.dismiss();
                break;
            }
            default: {
                int i = SelectItemDialog.BUTTON_CLOSE;
                Integer number = 2;
                dialog.listener.invoke(number);
                dialog.dismiss();
                break;
            }
        }
    }
}
