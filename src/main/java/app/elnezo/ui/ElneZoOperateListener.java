/*
 * Routes a click from the dialog to one of its callbacks, chosen by the action number fixed at
 * construction. Action 0 only closes the dialog. Actions 1 to 4 run firstAction to fourthAction
 * when they are set, any other number runs fifthAction, and each of these branches then dismisses
 * the dialog.
 */
package app.elnezo.ui;

import android.view.View;

import com.galtavo.transaient.ui.flash_record.details.dialog.ElneZoOperateDialog;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function0;

/**
 * 实现View的OnClickListener接口的类型，所有的点击行为都响应该接口，在接口的实现中转给相应的回调即可
 */
public final class ElneZoOperateListener implements View.OnClickListener {

    /**
     * 类实例化后的注入参数
     */
    public final ElneZoOperateDialog dialog;

    /**
     * 响应的点击行为的编号
     */
    public final int action;

    public ElneZoOperateListener(ElneZoOperateDialog dialog,int action) {
        this.action = action;
        this.dialog=dialog;
    }

    @Override
        public void onClick(View v) {
        // Values outside 0 to 4, negatives included, fall into the default branch and run
        // fifthAction.
        switch (action){
            case 0: {
                // Throws if dialog is null, so a listener built without a dialog fails on its
                // first click rather than at construction.
                Intrinsics.checkNotNullParameter(dialog, "");
                dialog.dismiss();
                return;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(dialog, "");
                // The callback is read from the dialog at click time, so a callback assigned after
                // this listener was built is still the one run. A null callback is skipped, and
                // the dialog still closes.
                Function0 firstAction = dialog.firstAction;
                if (firstAction != null) {
                    // The callback runs before dismiss, so it executes while the dialog is still
                    // showing.
                    firstAction.invoke();
                }
                dialog.dismiss();
                return;
            }
            case 2: {
                Intrinsics.checkNotNullParameter(dialog, "");
                Function0 secondAction = dialog.secondAction;
                if (secondAction != null) {
                    secondAction.invoke();
                }
                dialog.dismiss();
                return;
            }
            case 3: {
                Intrinsics.checkNotNullParameter(dialog, "");
                Function0 thirdAction = dialog.thirdAction;
                if (thirdAction != null) {
                    thirdAction.invoke();
                }
                dialog.dismiss();
                return;
            }
            case 4: {
                Intrinsics.checkNotNullParameter(dialog, "");
                Function0 fourthAction = dialog.fourthAction;
                if (fourthAction != null) {
                    fourthAction.invoke();
                }
                dialog.dismiss();
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(dialog, "");
                Function0 fifthAction = dialog.fifthAction;
                if (fifthAction != null) {
                    fifthAction.invoke();
                }
                dialog.dismiss();
                return;
            }
        }
    }
}
