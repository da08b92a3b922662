/*
 * Connects the earphone recording row layout to a list adapter. The super constructor receives a
 * factory that inflates ItemEarphoneRecordingBinding into the parent without attaching it. Both
 * bind paths hand the holder and item to EarphoneRecordingAdapter.bindRecordingItem. The binder
 * keeps no row state of its own, so changes to how a row is filled belong in that adapter method.
 */
package app.binding.earphone;

import androidx.recyclerview.widget.RecyclerView;

import com.galtavo.transaient.ui.base.BaseDataBindItemBinder;
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder;
import com.galtavo.transaient.ui.offline.record.adapter.EarphoneRecordingAdapter;

import earphone.storage.state.EarphoneRecordingRowItemVm;

import java.util.List;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.galtavo.transaient.databinding.ItemEarphoneRecordingBinding;

public final class EarphoneRecordingItemBinder extends BaseDataBindItemBinder {
    public final EarphoneRecordingAdapter adapter;

    public EarphoneRecordingItemBinder(EarphoneRecordingAdapter adapter) {
        // Passing false keeps the inflated row detached, because the RecyclerView attaches the
        // holder's view itself.
        super((inflater, parent) -> ItemEarphoneRecordingBinding.inflate((LayoutInflater) inflater, (ViewGroup) parent, false));
        this.adapter = adapter;
    }

    @Override
    public void initHolder(BaseDataBindViewHolder holder) {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        BaseDataBindViewHolder dataBindViewHolder = (BaseDataBindViewHolder) holder;
        EarphoneRecordingRowItemVm earphoneRecordingRowItemVm = (EarphoneRecordingRowItemVm) item;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dataBindViewHolder, "holder");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(earphoneRecordingRowItemVm, "item");
        this.adapter.bindRecordingItem(dataBindViewHolder, earphoneRecordingRowItemVm);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item, List payloads) {
        BaseDataBindViewHolder dataBindViewHolder = (BaseDataBindViewHolder) holder;
        EarphoneRecordingRowItemVm earphoneRecordingRowItemVm = (EarphoneRecordingRowItemVm) item;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dataBindViewHolder, "holder");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(earphoneRecordingRowItemVm, "item");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(payloads, "payloads");
        this.adapter.bindRecordingItem(dataBindViewHolder, earphoneRecordingRowItemVm);
    }
}
