/*
 * Handles editor actions from several text inputs with one listener class. The kind given at
 * construction picks which target type the stored callback is cast to and which action ids it
 * accepts. A matching id triggers send, search or keyboard hiding. The method then returns true to
 * report the action as consumed. Any other id returns false, so the text view falls back to its
 * default handling.
 */
package app.chat.ui;

import android.view.KeyEvent;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.galtavo.transaient.databinding.ActivitySearchBinding;
import com.galtavo.transaient.ui.chat.chat.view.AiChatTextInputView;
import com.galtavo.transaient.ui.chat.scene.view.AiChatSceneTextInputView;
import com.galtavo.transaient.ui.note.view.SearchStatusBarToolbar;
import com.galtavo.transaient.ui.search.SearchActivity;
import com.galtavo.transaient.ui.view.DbEditText;
import com.galtavo.transaient.ui.words.WordEditDialog;

/**
 * The target is stored as a plain KeyEvent.Callback and cast for each kind. If the kind and target
 * type do not match, the cast throws ClassCastException.
 */
public final class EditorActionHandler implements TextView.OnEditorActionListener {
    public final int kind;
    public final KeyEvent.Callback target;

    public EditorActionHandler(KeyEvent.Callback target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        int kind = this.kind;
        // The flag starts true, and each branch clears it only when the action id is not one it
        // handles.
        boolean handled = true;
        KeyEvent.Callback target = this.target;
        switch (kind) {
            case 0: {
                AiChatTextInputView inputView = (AiChatTextInputView) target;
                int defaultValue = AiChatTextInputView.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(inputView, "this$0");
                // Only action ids 4 and 6 send a message. Any other id leaves the input untouched
                // and returns false.
                if (actionId != 4 && actionId != 6) {
                    handled = false;
                } else {
                    // The raw input text is passed through dj.o_2.i1 and turned back into a String
                    // before it goes to sendText.
                    inputView.sendText(dj.o_2.i1(inputView.binding.editInput.getText().toString()).toString());
                }
                return handled;
            }
            case 1: {
                AiChatSceneTextInputView inputView = (AiChatSceneTextInputView) target;
                int defaultValue = AiChatSceneTextInputView.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(inputView, "this$0");
                // This branch accepts the same ids as kind 0 but calls the scene view's
                // sendTextMessage.
                if (actionId != 4 && actionId != 6) {
                    handled = false;
                } else {
                    inputView.sendTextMessage(dj.o_2.i1(inputView.binding.editInput.getText().toString()).toString());
                }
                return handled;
            }
            case 2: {
                SearchStatusBarToolbar toolbar = (SearchStatusBarToolbar) target;
                int defaultValue = SearchStatusBarToolbar.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(toolbar, "this$0");
                // The toolbar reacts only to id 3. It runs its pending hide task before it hides
                // the soft keyboard from the search field.
                if (actionId == 3) {
                    toolbar.pendingHide.run();
                    KeyboardUtils.hideSoftInput(toolbar.binding.editSearch);
                } else {
                    handled = false;
                }
                return handled;
            }
            case 3: {
                SearchActivity activity = (SearchActivity) target;
                int initialState = SearchActivity.INITIAL_STATE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                // On id 3 the activity receives the processed search text as if it had changed.
                // Typing is not needed to start a search.
                if (actionId == 3) {
                    activity.onSearchTextChanged(dj.o_2.i1(((ActivitySearchBinding) activity.getBinding()).editSearch.getText().toString()).toString());
                } else {
                    handled = false;
                }
                return handled;
            }
            // Any kind from 4 upward lands here, so the target must be a WordEditDialog.
            default: {
                WordEditDialog dialog = (WordEditDialog) target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "this$0");
                // Ids 0 and 6 only hide the keyboard and send nothing.
                if (actionId != 0 && actionId != 6) {
                    handled = false;
                } else {
                    DbEditText editText = dialog.editText;
                    // checkNotNull throws if the dialog's editText is null when the action
                    // arrives.
                    kotlin.jvm.internal.Intrinsics.checkNotNull(editText);
                    KeyboardUtils.hideSoftInput(editText);
                }
                return handled;
            }
        }
    }
}
