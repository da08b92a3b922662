/*
 * Runnable that asks a ChatAdapter to redraw one row by calling notifyItemChanged with the stored
 * position. Every mode value leads to the same call, so mode does not change the outcome.
 */
package app.chat;

import androidx.recyclerview.widget.RecyclerView;

import com.galtavo.transaient.ui.chat.chat.adapter.ChatAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class AdapterItemRefresher implements Runnable
{
    public final ChatAdapter adapter;
    public final int position;
    public final int mode;

    public AdapterItemRefresher(ChatAdapter adapter, int position, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void run() {
        int localPosition;
        RecyclerView.Adapter localAdapter;
        localAdapter = adapter;
        localPosition = position;
        switch (mode) {
            case 0:
                // Throws NullPointerException if the constructor was given a null adapter, before
                // any notification is sent.
                Intrinsics.checkNotNullParameter(localAdapter, "this$0");
                ((ChatAdapter) localAdapter).notifyItemChanged(localPosition);
                break;
            default:
                Intrinsics.checkNotNullParameter(localAdapter, "this$0");
                ((ChatAdapter) localAdapter).notifyItemChanged(localPosition);
                break;
        }
    }
}
