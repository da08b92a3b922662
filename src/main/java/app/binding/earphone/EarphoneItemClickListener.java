/*
 * Routes a click on a recording row to one of two callbacks held by EarphoneRecordingAdapter,
 * passing the row's rowId. The constructor used fixes which callback runs. The (item, adapter)
 * constructor sets type 0, which calls primarySource and is skipped while the item is deleting.
 * The (adapter, item) constructor sets type 1, which calls secondarySource with no deleting check.
 * The two constructors differ only in argument order, so swapping the arguments changes the
 * behavior.
 */
package app.binding.earphone;

import android.view.View;

import com.galtavo.transaient.ui.offline.record.adapter.EarphoneRecordingAdapter;
import com.zenderex.atmosphere.headset.EarphoneRecordingRowItem;

import earphone.storage.state.EarphoneRecordingRowItemVm;

public final class EarphoneItemClickListener implements View.OnClickListener {

    /**
     * 0 selects the primary callback and any other value the secondary one; the constructors only
     * ever set 0 or 1.
     */
    public final int type;

    public final EarphoneRecordingRowItemVm item;

    public final EarphoneRecordingAdapter adapter;

    public EarphoneItemClickListener(EarphoneRecordingRowItemVm earphoneRecordingRowItemVm, EarphoneRecordingAdapter earphoneRecordingAdapter) {
        this.type = 0;
        this.item = earphoneRecordingRowItemVm;
        this.adapter = earphoneRecordingAdapter;
    }

    @Override
    public final void onClick(View it) {
        int which = this.type;
        EarphoneRecordingRowItemVm earphoneRecordingRowItemVm = this.item;
        EarphoneRecordingAdapter earphoneRecordingAdapter = this.adapter;
        switch (which) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(earphoneRecordingRowItemVm, "$item");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(earphoneRecordingAdapter, "this$0");
                // Items that are being deleted ignore the click.
                if (!earphoneRecordingRowItemVm.deleting) {
                    // The model is cast to EarphoneRecordingRowItem, so a view model wrapping
                    // another model type throws ClassCastException here.
                    earphoneRecordingAdapter.primarySource.invoke(((EarphoneRecordingRowItem) earphoneRecordingRowItemVm.getModel()).rowId);
                    return;
                }
                return;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(earphoneRecordingAdapter, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(earphoneRecordingRowItemVm, "$item");
                // There is no deleting check on this path, so the secondary callback also fires
                // for a row that is being deleted.
                earphoneRecordingAdapter.secondarySource.invoke(((EarphoneRecordingRowItem) earphoneRecordingRowItemVm.getModel()).rowId);
                return;
        }
    }

    public EarphoneItemClickListener(EarphoneRecordingAdapter earphoneRecordingAdapter, EarphoneRecordingRowItemVm earphoneRecordingRowItemVm) {
        this.type = 1;
        this.adapter = earphoneRecordingAdapter;
        this.item = earphoneRecordingRowItemVm;
    }
}
