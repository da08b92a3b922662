/*
 * Runs a bound-view callback against one of two targets, chosen by the action code given to the
 * constructor. Action 0 treats the held object as an AiSummarizeView: when both its activity and
 * its note are set, it shows the loading layout and calls startSummarize again. Any other action
 * treats the held object as a StatePresenter. It then passes the MivoViaEvent stored as a tag on
 * the current page layout to the presenter's reload callback. The held object's real type must
 * match the action, because the casts are only checked at run time.
 */
package app.note.ui;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.talrefen.base.R;
import com.galtavo.entity.note.NoteInfo;
import com.galtavo.transaient.ui.note.view.AiSummarizeView;

import app.ui.item.ViewCallback;
import kotlin.jvm.internal.Intrinsics;
import app.gamma.load.GammaLoader;
import app.loadstate.MivoViaEvent;
import app.loadstate.StatePresenter;
import app.ui.click.LoadingLayoutState;
import kotlin.jvm.functions.Function1;

import java.io.Serializable;

public final class AiSummarizeActionListener implements ViewCallback, Serializable {
    public final int action;
    /**
     * Typed as Object because its real type depends on action: AiSummarizeView for 0 and
     * StatePresenter for anything else. A mismatch throws ClassCastException in onViewBound.
     */
    public final Object summarizeView;

    public AiSummarizeActionListener(Object obj, int i) {
        this.action = i;
        this.summarizeView = obj;
    }

    @Override // app.ui.item.ViewCallback
    public void onViewBound(View view) {
        Object obj = this.summarizeView;
        switch (this.action) {
            case 0:
                final AiSummarizeView aiSummarizeView = (AiSummarizeView) obj;
                int i = AiSummarizeView.defaultInt;
                Intrinsics.checkNotNullParameter(aiSummarizeView, "this$0");
                // Both fields must be non-null before a restart. Otherwise the callback does
                // nothing and leaves the loading state as it was.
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
                StatePresenter statePresenter = (StatePresenter) obj;
                Intrinsics.checkNotNullParameter(statePresenter, "this$0");
                GammaLoader loadService = statePresenter.getCurrentPageState();
                MivoViaEvent mivoViaEvent = null;
                Object tag = null;
                // A missing page state or layout leaves tag null. A tag of any other type leaves
                // mivoViaEvent null, so no reload is sent in either case.
                View layout = loadService != null ? loadService.layout : null;
                if (layout != null) {
                    tag = layout.getTag(R.id.state_page_tag);
                }
                if (tag instanceof MivoViaEvent) {
                    mivoViaEvent = (MivoViaEvent) tag;
                }
                if (mivoViaEvent != null) {
                    Function1 callback1 = statePresenter.getReloadCallback();
                    if (callback1 != null) {
                        callback1.invoke(mivoViaEvent);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
