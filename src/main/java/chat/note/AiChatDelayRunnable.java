/*
 * Deferred task for AiChatActivity whose kind picks between closing the activity and scrolling its
 * chat list to the bottom. It is meant to be posted to a handler or view and run later on the main
 * thread.
 */
package chat.note;

import com.galtavo.transaient.databinding.FragmentAiChatBinding;
import com.galtavo.transaient.ui.base.BaseDataBindFragment;
import com.galtavo.transaient.ui.chat.chat.AiChatActivity;
import com.galtavo.transaient.ui.chat.chat.view.ChatRecyclerView;

import app.ui.layout2.ScrollToBottomRunnable;
import kotlin.jvm.internal.Intrinsics;

public final class AiChatDelayRunnable implements Runnable {
    public final int kind;
    public final AiChatActivity activity;

    public AiChatDelayRunnable(AiChatActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        AiChatActivity activity = this.activity;
        // Kind 0 finishes the activity. Every other kind takes the scroll path below.
        switch (kind) {
            case 0:
                activity.finish();
                return;
            default:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                BaseDataBindFragment fragment = activity.getBaseFragment();
                // If the activity has no base fragment yet, nothing is scheduled and the run ends
                // without any effect.
                if (fragment != null) {
                    ChatRecyclerView recyclerView = ((FragmentAiChatBinding) fragment.getBinding()).recyclerview;
                    recyclerView.getClass();
                    ScrollToBottomRunnable task = new ScrollToBottomRunnable(recyclerView, 0);
                    // The scroll is not run at once; it is queued on the recycler view itself with
                    // a 100 ms delay.
                    recyclerView.postDelayed(task, 100L);
                    return;
                }
                return;
        }
    }
}
