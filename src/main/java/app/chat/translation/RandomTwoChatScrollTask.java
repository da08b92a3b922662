/*
 * Runs one scrolling or wiring step on a RandomTwoChatRecyclerView, picked by mode, and can post
 * later steps of itself on the same view. Mode 0 looks up the record control view in the hosting
 * activity and hands it to the list. Modes 1 and 3 stop any scroll and post mode 2 after 300 ms.
 * Mode 2 smooth-scrolls to the last item when it is not fully visible and then posts mode 4 after
 * 600 ms. Other modes scroll by the last item's height, so a run with mode 1 or 3 chains into 2
 * and then 4.
 */
package app.chat.translation;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.insets.ViewExtensionsKt;

import com.galtavo.transaient.R;
import com.galtavo.transaient.ui.main_languageTranslation.two.view.RandomTwoChatRecyclerView;
import com.galtavo.transaient.ui.main_languageTranslation.two.view.TwoLanguageBottomView;

import kotlin.jvm.internal.Intrinsics;

public final class RandomTwoChatScrollTask implements Runnable {
    public final RandomTwoChatRecyclerView recyclerView;

    public RandomTwoChatScrollTask(RandomTwoChatRecyclerView recyclerView, int mode) {
        this.mode = mode;
        this.recyclerView = recyclerView;
    }

    /**
     * Selects the step in run; 1 and 3 behave the same, and any value above 3 takes the default
     * branch.
     */
    public final int mode;

    @Override
    public final void run() {
        RandomTwoChatRecyclerView recyclerView = this.recyclerView;

        switch (mode) {
            case 0:
                int defaultMode = RandomTwoChatRecyclerView.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(recyclerView, "this$0");
                Activity activity = ViewExtensionsKt.getActivity(recyclerView.getContext());
                // With no activity the bottom view is set to null; the found view is cast, so it
                // must be a TwoLanguageBottomView.
                recyclerView.setBottomView(activity != null ? (TwoLanguageBottomView) activity.findViewById(R.id.recordControlView) : null);
                break;
            case 1:
                int defaultMode1 = RandomTwoChatRecyclerView.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(recyclerView, "this$0");
                recyclerView.stopScroll();
                recyclerView.postDelayed(new RandomTwoChatScrollTask(recyclerView, 2), 300L);
                break;
            case 2:
                int defaultMode4 = RandomTwoChatRecyclerView.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(recyclerView, "this$0");
                // With 5 items lastPosition is 4; with an empty adapter it is -1, which equals the
                // -1 the layout manager reports when no item is visible, so nothing scrolls.
                int lastPosition = recyclerView.getAdapter().getItemCount() - 1;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                Intrinsics.checkNotNull(layoutManager);
                if (lastPosition != ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition()) {
                    recyclerView.smoothScrollToPosition(lastPosition);
                    // The follow-up nudge in mode 4 runs only after the smooth scroll has had 600
                    // ms to play.
                    recyclerView.postDelayed(new RandomTwoChatScrollTask(recyclerView, 4), 600L);
                }
                break;
            case 3:
                int defaultMode2 = RandomTwoChatRecyclerView.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(recyclerView, "this$0");
                recyclerView.stopScroll();
                recyclerView.postDelayed(new RandomTwoChatScrollTask(recyclerView, 2), 300L);
                break;
            default:
                int defaultMode3 = RandomTwoChatRecyclerView.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(recyclerView, "this$0");
                try {
                    RecyclerView.LayoutManager layoutManager1 = recyclerView.getLayoutManager();
                    Intrinsics.checkNotNull(layoutManager1);
                    // findViewByPosition yields null when the last item is not laid out, and then
                    // the nudge is skipped; any exception here is printed and not rethrown.
                    View view = layoutManager1.findViewByPosition(recyclerView.getAdapter().getItemCount() - 1);
                    if (view != null) {
                        recyclerView.scrollBy(0, view.getHeight());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
