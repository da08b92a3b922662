/*
 * Handles two buttons of the AI summary view, chosen by the action code. Action 0 hides the
 * content area and empties the summary text. If the view already holds an activity and a note, it
 * also shows the loading layout and calls startSummarize again. Any other action copies the
 * current summary text to the clipboard and shows a confirmation toast. Both paths read the view's
 * binding directly, so the view must be inflated before a click arrives.
 */
package app.note.ui;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ClipboardUtils;
import com.galtavo.entity.note.NoteInfo;
import com.galtavo.string.R;
import com.galtavo.transaient.databinding.LayoutAiSummarizeViewBinding;
import com.galtavo.transaient.ui.note.view.AiSummarizeView;

import kotlin.jvm.internal.Intrinsics;
import app.gamma.load.GammaLoader;
import app.ui.click.LoadingLayoutState;
import resource.ResourceHelper;
import app.insets.ViewExtensionsKt;

public final class AiSummarizeClickListener implements View.OnClickListener {
    public final int action;
    public final AiSummarizeView summarizeView;

    public AiSummarizeClickListener(AiSummarizeView aiSummarizeView, int i) {
        this.action = i;
        this.summarizeView = aiSummarizeView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        final AiSummarizeView aiSummarizeView = this.summarizeView;
        switch (i) {
            case 0:
                // Clear the previous result and summarize again
                int i2 = AiSummarizeView.defaultInt;
                Intrinsics.checkNotNullParameter(aiSummarizeView, "this$0");
                LayoutAiSummarizeViewBinding layoutAiSummarizeViewBinding = aiSummarizeView.binding;
                ViewExtensionsKt.hideView(layoutAiSummarizeViewBinding.contentLayout);
                // Clearing happens before the null checks, so the old summary disappears even when
                // no restart can be made.
                layoutAiSummarizeViewBinding.summaryText.setText("");
                if (aiSummarizeView.activity != null && aiSummarizeView.noteInfo != null) {
                    GammaLoader gammaLoader = aiSummarizeView.loadingHelper;
                    if (gammaLoader != null) {
                        gammaLoader.showDefaultState(LoadingLayoutState.class);
                    }
                    FragmentActivity fragmentActivity = aiSummarizeView.activity;
                    Intrinsics.checkNotNull(fragmentActivity);
                    NoteInfo note = aiSummarizeView.noteInfo;
                    Intrinsics.checkNotNull(note);
                    aiSummarizeView.startSummarize(fragmentActivity, note);
                    return;
                }
                return;
            default:
                // Copy the summary text
                int i3 = AiSummarizeView.defaultInt;
                Intrinsics.checkNotNullParameter(aiSummarizeView, "this$0");
                final String string = aiSummarizeView.binding.summaryText.getText().toString();
                // An empty summary copies nothing and shows no toast. For example, a click right
                // after the retry path cleared the text does nothing.
                if (!TextUtils.isEmpty(string)) {
                    ClipboardUtils.copyText(string);
                    ViewExtensionsKt.showToast(ResourceHelper.getStringRes(R.string.copied_to_clipboard_4fb42e));
                    return;
                }
                return;
        }
    }
}
