/*
 * Scrolls a TwoChatRecyclerView to a stored adapter position when run. Mode 0 animates the move
 * with smoothScrollToPosition; any other mode jumps there with scrollToPosition.
 */
package app.chat.translation;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.galtavo.transaient.ui.main_languageTranslation.two.view.TwoChatRecyclerView;

public final class TwoChatScrollTask implements Runnable {
    public final TwoChatRecyclerView recyclerView;
    public final int position;

    public TwoChatScrollTask(TwoChatRecyclerView recyclerView, int position, int mode) {
        this.mode = mode;
        this.recyclerView = recyclerView;
        this.position = position;
    }

    /**
     * 0 means an animated scroll; every other value means an immediate jump to position.
     */
    public final int mode;

    @Override
    public final void run() {
        int position = this.position;
        RecyclerView recyclerView = this.recyclerView;

        switch (mode) {
            case 0:
                int defaultMode = TwoChatRecyclerView.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(recyclerView, "this$0");
                recyclerView.smoothScrollToPosition(position);
                break;
            default:
                int defaultMode1 = TwoChatRecyclerView.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(recyclerView, "this$0");
                recyclerView.scrollToPosition(position);
                break;
        }
    }
}
