/*
 * Reads the selection from the note list inside the dialog: dialog.noteFragment's binding gives
 * the RecyclerView, and its adapter supplies the selected models when it is a NoteAdapter.
 */
package app.selectnote;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.collections.EmptyList;

import com.galtavo.transaient.databinding.FragmentNoteListBinding;
import com.galtavo.transaient.ext.Log;
import com.galtavo.transaient.ui.base.BaseDataBindFragment;
import com.galtavo.transaient.ui.chat.chat.dailog.SelectNoteDialog;
import com.galtavo.transaient.ui.main.note.view.NoteAdapter;

import java.util.List;

// 笔记选择对话框按钮点击：0 直接关闭，其他记录选中笔记数量后关闭
public final class SelectNoteDialogClickListener implements View.OnClickListener {
    public final SelectNoteDialog dialog;
    public final int position;

    public SelectNoteDialogClickListener(SelectNoteDialog dialog, int position) {
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        switch (position) {
            case 0: {
                int i = SelectNoteDialog.BUTTON_CLOSE;
                dialog.dismiss();
                break;
            }
            default: {
                int i = SelectNoteDialog.BUTTON_CLOSE;
                List selectedModels;
                // With no note fragment the list stays null, and the log shows null rather than a
                // count.
                BaseDataBindFragment bin = dialog.noteFragment;
                if (bin != null) {
                    // The fragment's binding must be a FragmentNoteListBinding; any other binding
                    // type makes this cast throw ClassCastException.
                    FragmentNoteListBinding root = (FragmentNoteListBinding) bin.getBinding();
                    RecyclerView.Adapter adapter = root.recyclerView.getAdapter();
                    // An adapter that is missing or of another type gives an empty list, so the
                    // log shows 0 and not null.
                    NoteAdapter adapter1 = adapter instanceof NoteAdapter ? (NoteAdapter) adapter : null;
                    selectedModels = (adapter1 != null) ? adapter1.getSelectedModels() : EmptyList.INSTANCE;
                } else {
                    selectedModels = null;
                }
                // The count is logged at error level under the SelectNoteDialog tag, and the
                // dialog closes for every non-zero position.
                Log.e("SelectNoteDialog", "selectNoteInfo: " + (selectedModels != null ? Integer.valueOf(selectedModels.size()) : null));
                dialog.dismiss();
                break;
            }
        }
    }
}
