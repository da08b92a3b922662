/*
 * Handles clicks in a hotword's operation dialog by action number. Action 0 closes the dialog, 1
 * opens WordEditDialog for the dialog's word, and any other number opens DeleteConfirmDialog to
 * confirm deleting that word. Both new dialogs take their context from the dialog's
 * WordEditParams, and the callback object handed to each is built from that object's list view and
 * the word. The operation dialog is dismissed only after the new dialog has been shown.
 */
package app.hotword;

import android.content.Context;
import android.view.View;

import androidx.compose.runtime.l_2;

import app.note.upload.ActionHandler;
import app.reflect.CompatUtils;

import com.galtavo.entity.word.WordBean;
import com.galtavo.string.R;
import com.galtavo.transaient.ui.dialog.DeleteConfirmDialog;
import com.galtavo.transaient.ui.words.WordEditDialog;
import com.galtavo.transaient.ui.words.view.HotwordOperateDialog;

import kotlin.jvm.internal.Intrinsics;

/**
 * 实现View的OnClickListener接口的类型，所有的点击行为都响应该接口，在接口的实现中转给相应的回调即可
 */
public final class HotwordOperateListener implements View.OnClickListener {

    /**
     * 类实例化后的注入参数
     */
    public final HotwordOperateDialog dialog;

    /**
     * 编号
     */
    public final int action;

    public HotwordOperateListener(HotwordOperateDialog dialog,int action) {
        this.action = action;
        this.dialog=dialog;
    }

    @Override
        public void onClick(View v) {
        int edit = action;
        HotwordOperateDialog dialog =this.dialog;
        switch (edit){
            case 0: {
                Intrinsics.checkNotNullParameter(dialog, "");
                dialog.dismiss();
                return;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(dialog, "");
                // The WordEditParams held by the dialog supplies both the context for the new
                // dialog and the list view handed to its callback.
                WordEditParams listener=dialog.listener;
                Context context = listener.context;
                WordBean wordBean = dialog.wordBean;
                // Throws when the dialog has no word, so no dialog is created and the operation
                // dialog stays open.
                Intrinsics.checkNotNullParameter(wordBean, "wordBean");
                // show runs before dismiss, so the edit dialog is already up when this one closes.
                new WordEditDialog(context,null,wordBean, new l_2(13,listener.recyclerView, wordBean)).show();
                dialog.dismiss();
                return;
            }
            // Every action other than 0 and 1 lands here, so any unexpected number also leads to
            // the delete confirmation.
            default: {
                Intrinsics.checkNotNullParameter(dialog, "");
                WordEditParams listener=dialog.listener;
                Context context = listener.context;
                WordBean wordBean = dialog.wordBean;
                Intrinsics.checkNotNullParameter(wordBean, "wordBean");
                // Title and message are looked up from string resources each time the branch runs.
                String title = CompatUtils.getStringRes(R.string.personal_words_delete_title);
                String message = CompatUtils.getStringRes(R.string.are_you_sure_to_delete_0947bf);
                new DeleteConfirmDialog(context, title, message, new ActionHandler(4,listener.recyclerView, wordBean)).show();
                dialog.dismiss();
                return;
            }
        }
    }
}
