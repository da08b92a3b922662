/*
 * Scrolls the overview to the top in two passes. Kind 0 scrolls to the top and posts a kind-1
 * instance on the root layout 100 ms later. Kind 1 scrolls to the top again and then calls
 * showSuccess. The state observer posts the kind-0 instance when summarizing starts with
 * auto-stick on.
 */
package app.ui.overview;

import com.galtavo.transaient.databinding.FragmentOfflineRecordNoteOverviewBinding;
import com.galtavo.transaient.ui.noteV2.overview.OfflineRecordNoteOverviewFragment;

public final class ScrollToTopRunnable implements Runnable {
    public final int kind;
    public final OfflineRecordNoteOverviewFragment fragment;

    public ScrollToTopRunnable(OfflineRecordNoteOverviewFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        OfflineRecordNoteOverviewFragment fragment = this.fragment;
        switch (kind) {
            case 0: {
                int n2 = OfflineRecordNoteOverviewFragment.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                ((FragmentOfflineRecordNoteOverviewBinding) fragment.getBinding()).scrollView.scrollTo(0, 0);
                ((FragmentOfflineRecordNoteOverviewBinding) fragment.getBinding()).rootLayout.postDelayed(new ScrollToTopRunnable(fragment, 1), 100L);
                return;
            }
            // Any kind other than 0 takes this final pass, which leaves the view at the top and
            // shows the success content.
            default: {
                int n3 = OfflineRecordNoteOverviewFragment.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                ((FragmentOfflineRecordNoteOverviewBinding) fragment.getBinding()).scrollView.scrollTo(0, 0);
                fragment.showSuccess();
            }
        }
    }
}
