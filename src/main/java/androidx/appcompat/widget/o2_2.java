package androidx.appcompat.widget;

import android.text.Editable;
import android.text.TextWatcher;

import editing.EditAction;
import editing.EditTextState;

/**
 * The text watcher of NoteTextView: records each change of the text in the state's undo history,
 * unless the state ignores changes (text set by code), and clears what redo could bring back.
 */
public final class o2_2 implements TextWatcher {
    public final EditTextState state;
    private CharSequence before = "";

    public o2_2(EditTextState state) {
        this.state = state;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (!state.ignoreChanges) {
            before = s.subSequence(start, start + count).toString();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (state.ignoreChanges) {
            return;
        }
        state.undoActions.push(new EditAction(start, this.before, s.subSequence(start, start + count).toString()));
        state.redoStack.clear();
        state.updateButtons();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
