/*
 * Runs when a phonetic translation language dialog appears and decides whether that dialog's arrow
 * rotates. The decision depends on a Boolean tag stored on the recycler view under R.id.tag and on
 * the which value fixed at construction.
 */
package app.translation.ui;

import android.content.DialogInterface;

import com.galtavo.transaient.R;
import com.galtavo.transaient.ui.language.fragment.PhoneticTranslationLanguageDialog;
import com.galtavo.transaient.ui.main_languageTranslation.one.view.OneRecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class PhoneticDialogShowListener implements DialogInterface.OnShowListener {
    public final int which;
    public final OneRecyclerView recyclerView;
    public final PhoneticTranslationLanguageDialog dialog;

    public PhoneticDialogShowListener(OneRecyclerView recyclerView, int which, PhoneticTranslationLanguageDialog dialog) {
        this.recyclerView = recyclerView;
        this.which = which;
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        int defaultIndex = OneRecyclerView.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(recyclerView, "this$0");
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        Object tag = recyclerView.getTag(R.id.tag);
        Boolean bool;
        // A missing tag, or a tag of another type, counts as false.
        if (tag instanceof Boolean) {
            bool = (Boolean) tag;
        } else {
            bool = null;
        }
        // With the tag true, the arrow turns only when which is 1; otherwise only when it
        // is 2. Any other value never rotates it.
        if (bool != null ? bool.booleanValue() : false) {
            // For example, tag true with which 2 leaves the arrow alone, while a missing tag with
            // which 2 rotates it.
            if (which == 1) {
                dialog.rotateArrow();
            }
        } else if (which == 2) {
            dialog.rotateArrow();
        }
    }
}
