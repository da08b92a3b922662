package editing;

import android.text.Editable;
import android.widget.EditText;

import java.util.Stack;

import app.note.ui.NoteTextStatusHelper;

/**
 * The undo and redo history of a note's text view. The text watcher records each change in
 * undoActions unless ignoreChanges is raised; the status helper's back button follows undo and its
 * forward button follows redo.
 */
public final class EditTextState {
    public EditActionList undoActions;
    public Stack<EditAction> redoStack;
    public boolean ignoreChanges;
    public Editable editable;
    public EditText editText;
    public NoteTextStatusHelper statusHelper;

    public final void undo() {
        if (undoActions.isEmpty()) {
            return;
        }
        EditAction action = undoActions.pop();
        apply(action.start, action.after, action.before);
        redoStack.push(action);
        updateButtons();
    }

    public final void redo() {
        if (redoStack.isEmpty()) {
            return;
        }
        EditAction action = redoStack.pop();
        apply(action.start, action.before, action.after);
        undoActions.push(action);
        updateButtons();
    }

    public final void updateButtons() {
        if (statusHelper != null) {
            statusHelper.hideToolbar(!undoActions.isEmpty());
            statusHelper.showToolbar(!redoStack.isEmpty());
        }
    }

    private void apply(int start, CharSequence old, CharSequence replacement) {
        ignoreChanges = true;
        editable.replace(start, start + old.length(), replacement);
        ignoreChanges = false;
        editText.setSelection(start + replacement.length());
    }
}
