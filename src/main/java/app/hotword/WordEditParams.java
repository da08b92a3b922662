/*
 * Holds the context and hotword list view that word actions need. onEdit and onDelete each open a
 * dialog and, on confirmation, hand the change to the list view's PersonalWordViewModel. The view
 * model is fetched when the user confirms, not when the dialog opens, and a null view model makes
 * the confirmation do nothing.
 */
package app.hotword;

import android.content.Context;

import com.galtavo.entity.word.WordBean;
import com.galtavo.string.R;
import com.galtavo.transaient.ui.dialog.DeleteConfirmDialog;
import com.galtavo.transaient.ui.words.PersonalWordViewModel;
import com.galtavo.transaient.ui.words.WordEditDialog;
import com.galtavo.transaient.ui.words.view.FlexboxRecyclerView;

import java.util.Collections;

import app.reflect.CompatUtils;
import kotlin.Unit;

/**
 * 热词操作所需的上下文与列表控件
 */
public final class WordEditParams {

    /**
     * 类实例化注入的参数
     */
    public final Context context;

    /**
     * 类实例化注入的参数
     */
    public final FlexboxRecyclerView recyclerView;

    public WordEditParams(Context context, FlexboxRecyclerView recyclerView){
        this.context=context;
        this.recyclerView=recyclerView;
    }

    /** Opens the edit dialog on the word; a confirmed text takes the word's place. */
    public void onEdit(WordBean wordBean) {
        // The callback receives whether the user confirmed and the entered text. Only a confirmed
        // result reaches editHotWord, which gets both the new text and the original word.
        new WordEditDialog(context, null, wordBean, (confirmed, text) -> {
            PersonalWordViewModel viewModel = recyclerView.getViewModel();
            // The view model is looked up at confirm time, so a list view without a model at that
            // point leaves the word unchanged without an error.
            if (confirmed && viewModel != null) {
                viewModel.editHotWord(text, wordBean);
            }
            // The callback is a Kotlin function type that must return a value, so it returns Unit.
            return Unit.INSTANCE;
        }).show();
    }

    /** Asks before deleting the word. */
    public void onDelete(WordBean wordBean) {
        String title = CompatUtils.getStringRes(R.string.personal_words_delete_title);
        String message = CompatUtils.getStringRes(R.string.are_you_sure_to_delete_0947bf);
        new DeleteConfirmDialog(context, title, message, confirmed -> {
            PersonalWordViewModel viewModel = recyclerView.getViewModel();
            if (confirmed && viewModel != null) {
                // deleteHotWord takes a list, so the single word is wrapped in a one-element
                // immutable list.
                viewModel.deleteHotWord(Collections.singletonList(wordBean));
            }
            return Unit.INSTANCE;
        }).show();
    }
}
