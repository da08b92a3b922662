/*
 * Shows a note's body in an editable text field whose edits feed an undo/redo history held in
 * editState. The init block builds that state and attaches a text watcher to it. It also keeps the
 * field's starting key listener, so setNoteDetailsState can later restore or remove typing. After
 * inflation, a posted lookup finds the activity's status-bar toolbar and connects its buttons to
 * the same history. setEditText, setNoteDetailsState and clearHistory each empty both history
 * stacks, so loading text or changing mode leaves nothing to undo.
 */
package com.galtavo.transaient.ui.note.view


import app.reflect.getStringRes
import android.content.Context
import android.text.InputType
import android.text.method.KeyListener
import android.util.AttributeSet
import androidx.appcompat.widget.TextChangeWatcher
import com.galtavo.entity.ann.FontSettings
import com.galtavo.string.R
import com.galtavo.transaient.ui.view.DbEditText
import editing.EditActionList
import editing.EditTextState
import app.note.ui.NoteTextStatusHelper
import app.note2.EditNoteDetailsStatus
import app.note2.NoteDetailsState
import app.note2.NormalNoteDetailsStatus
import app.insets.getActivity
import app.reflect.CompatUtils
import java.util.Stack

class NoteTextView(context: Context, attrs: AttributeSet?) : DbEditText(context, attrs) {
    @JvmField
    var statusBarToolbar: BaseEditStatusBarToolbar? = null
    val editState: EditTextState
    /**
     * Captured in init before any mode change, so edit mode can give typing back after a read-only
     * mode has set the key listener to null.
     */
    private val originalKeyListener: KeyListener?

    init {
        val state = EditTextState()
        state.undoActions = EditActionList()
        state.redoStack = Stack()
        state.ignoreChanges = false
        getStringRes(R.string.edittext_cannot_be_empty_e96fc9)
        state.editable = text
        state.editText = this
        // The watcher gets the same state object, so it shares the history lists and the
        // ignoreChanges flag that setEditText raises around its replace.
        addTextChangedListener(TextChangeWatcher(state))
        state.statusHelper?.let {
            it.hideToolbar(false)
            it.showToolbar(false)
        }

        editState = state
        background = null
        originalKeyListener = keyListener
        state.statusHelper = NoteTextStatusHelper(this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Deferred through post, so the toolbar lookup runs on a later pass of the main thread
        // rather than inside inflation.
        post {
            // The toolbar may be absent from this activity: then no listener is attached. Its back
            // button undoes, its forward button redoes.
            val toolbar = getActivity(context)!!.findViewById<BaseEditStatusBarToolbar>(com.galtavo.transaient.R.id.edit_status_bar_toolbar)
            statusBarToolbar = toolbar
            toolbar?.backOrForwardListener = { forward -> if (forward) editState.redo() else editState.undo() }
        }
    }

    /** Forgets the undo and redo history; both toolbar buttons turn off. */
    fun clearHistory() {
        editState.undoActions.clear()
        editState.redoStack.clear()
        editState.updateButtons()
    }

    /** True once the text has been edited since the history was last cleared. */
    fun doYouWantToEdit(): Boolean {
        return editState.undoActions.isNotEmpty()
    }

    /**
     * Loads text without leaving history. Both stacks are emptied first, and ignoreChanges is true
     * only around the replace, so the watcher can tell a load from typing. A null value becomes an
     * empty string.
     */
    fun setEditText(value: String?) {
        var value = value
        value = value ?: ""
        editState.undoActions.clear()
        editState.redoStack.clear()
        editState.statusHelper?.let {
            it.hideToolbar(false)
            it.showToolbar(false)
        }
        editState.ignoreChanges = true
        // Replacing the range 0..length on the stored Editable edits it in place, so
        // editState.editable keeps pointing at the field's live text.
        editState.editable.replace(0, editState.editable.length, value)
        editState.ignoreChanges = false
        editState.statusHelper?.let {
            it.hideToolbar(false)
            it.showToolbar(false)
        }
        // Puts the caret at the very start of the loaded text.
        setSelection(0, 0)
    }

    fun setFontSettings(it: FontSettings) {
        // Only the size in FontSettings is applied here; it is passed on as a size resource.
        CompatUtils.setTextSizePtRes(this, it.size)
    }

    /**
     * Every mode keeps multi-line text input and stays clickable. Only edit mode is focusable and
     * gets the original key listener back; other modes show text that cannot be typed into. Both
     * stacks are cleared on every mode change.
     */
    fun setNoteDetailsState(status: NoteDetailsState) {
        editState.undoActions.clear()
        editState.redoStack.clear()
        editState.statusHelper?.let {
            it.hideToolbar(false)
            it.showToolbar(false)
        }
        if (status is EditNoteDetailsStatus) {
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
            isFocusable = true
            isClickable = true
            setKeyListener(originalKeyListener)
        } else {
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
            isFocusable = false
            isClickable = true
            setKeyListener(null)
        }
        if (status is NormalNoteDetailsStatus) {
            // Normal mode reloads the current text through setEditText, so the field keeps its
            // content while its history is wiped a second time.
            setEditText(text.toString())
        }
    }

    companion object {
        private const val DEFAULT_VALUE = 0
    }
}
