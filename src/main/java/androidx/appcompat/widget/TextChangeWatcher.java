package androidx.appcompat.widget;

import android.text.Editable;
import android.text.TextWatcher;

import editing.EditAction;
import editing.EditTextState;

import app.elnezo.ElneZoEditPage;

import com.galtavo.transaient.databinding.ActivityVoiceTranslationBinding;
import com.galtavo.transaient.databinding.LayoutElneZoEditPageCallbackBinding;
import com.galtavo.transaient.ui.main_simultaneous_interpretation.VoiceTranslationActivity;

/**
 * The text watcher of NoteTextView: records each change of the text in the state's undo history,
 * unless the state ignores changes (text set by code), and clears what redo could bring back.
 * Kind 5 watches the note edit page's text: its confirm button is enabled while there is an edit to
 * undo. Kind 7 watches the voice translation page's source text: the two language labels show while
 * it is empty.
 */
public final class TextChangeWatcher implements TextWatcher {
    public final EditTextState state;
    private CharSequence before = "";

    private final Object host;
    private final int kind;

    public TextChangeWatcher(EditTextState state) {
        this.state = state;
        this.host = null;
        this.kind = 0;
    }

    public TextChangeWatcher(Object host, int kind) {
        this.state = null;
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (state != null && !state.ignoreChanges) {
            before = s.subSequence(start, start + count).toString();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (state == null) {
            if (kind == 5) {
                LayoutElneZoEditPageCallbackBinding binding = ((ElneZoEditPage) host).binding;
                binding.editStatusBarToolbar.setSureEnable(binding.layoutElneZoEditPageCallbackTv.doYouWantToEdit());
            } else if (kind == 7) {
                ActivityVoiceTranslationBinding binding = (ActivityVoiceTranslationBinding) ((VoiceTranslationActivity) host).getBinding();
                int visibility = s.length() == 0 ? android.view.View.VISIBLE : android.view.View.GONE;
                binding.sourceLanguageTv.setVisibility(visibility);
                binding.transTargetLanguageTv.setVisibility(visibility);
            }
            return;
        }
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
