/*
 * Keeps a note update id and an AiHistoryItemView, and on each bind writes that id as the
 * note_update_id tag on the item view's imageIv. The ImageView argument is only checked for null.
 */
package app.aihistory;

import android.view.View;
import android.widget.ImageView;

import com.galtavo.transaient.R;
import com.galtavo.transaient.ui.chat.edit.view.AiHistoryItemView;

public final class HistoryItemTagBinder {
    public final AiHistoryItemView itemView;
    public final String noteUpdateId;

    public HistoryItemTagBinder(AiHistoryItemView aiHistoryItemView, String str) {
        this.itemView = aiHistoryItemView;
        this.noteUpdateId = str;
    }

    public final void bindImageTag(ImageView imageView, Object obj) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(imageView, "view");
        View view = this.itemView.imageIv;
        // A null imageIv means the property was never set; the Kotlin helper throws, so the throw
        // null after it is never reached.
        if (view == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("imageIv");
            throw null;
        }
        view.setTag(R.id.note_update_id, this.noteUpdateId);
    }
}
