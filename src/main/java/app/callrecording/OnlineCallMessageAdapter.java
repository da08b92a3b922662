/*
 * Binds OnlineCallRecordingMessageItem values into list rows inflated from the message layout by
 * handing each item to the row's root view.
 */
package app.callrecording;

import androidx.recyclerview.widget.RecyclerView;

import com.galtavo.transaient.databinding.ItemOnlineCallRecordingMessageBinding;
import com.galtavo.transaient.ui.base.BaseDataBindItemBinder;
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder;

public final class OnlineCallMessageAdapter extends BaseDataBindItemBinder{

    public OnlineCallMessageAdapter(){
        // The inflater constant decides which row layout the base binder creates, and so which
        // binding type each holder carries.
        super(LanguageSelectOrMessageInflater.INFLATE_MESSAGE);
    }
    @Override
    public final void initHolder(BaseDataBindViewHolder baseDataBindViewHolder) {
    }
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, Object obj) {
        BaseDataBindViewHolder baseDataBindViewHolder = (BaseDataBindViewHolder) holder;
        OnlineCallRecordingMessageItem item = (OnlineCallRecordingMessageItem) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(baseDataBindViewHolder, "holder");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(item, "item");
        // This cast holds only because the constructor chose the message layout inflater.
        ItemOnlineCallRecordingMessageBinding itemOnlineCallRecordingMessageBinding = (ItemOnlineCallRecordingMessageBinding) baseDataBindViewHolder.binding;
        itemOnlineCallRecordingMessageBinding.rootView.bind(item);
    }
}
