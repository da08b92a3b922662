/*
 * Binds each offline package row in the offline content list and handles taps on it, reading and
 * writing the row view models held in the fragment's items list. Binding styles the row by its
 * position and shows the emoji pair and package name. It then chooses between a check mark and a
 * download button, depending on whether the row's session is a CompleteEvent. Tapping a downloaded
 * row moves the ready flag to it and rebinds the affected rows. Binding a ready row pushes its
 * selection to the fragment, so a selection reaches the fragment through a rebind.
 */
package app.offline3;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.insets.ResourceDisplayKt;
import app.insets.ViewExtensions;

import androidx.fragment.app.DialogFragment;

import app.reflect.CompatUtils;
import app.tip.TipPresenter;

import com.blankj.utilcode.util.NetworkUtils;
import com.galtavo.transaient.ServiceHub;

import app.viewmodel.OfflineViewModel2;

import app.download.CompleteEvent;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.galtavo.entity.offline.OfflinePackage;
import com.galtavo.transaient.databinding.OfflineItemMultipleLanguageBinding;
import com.galtavo.transaient.ui.base.BaseDataBindItemBinder;
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder;
import com.galtavo.transaient.ui.main_simultaneous_interpretation.dialog.OfflineContentFragment;
import com.zenderex.atmosphere.skin.R;

import kotlin.jvm.internal.Intrinsics;

import app.drawable.DrawableBuilder;

public final class OfflinePackageAdapter2 extends BaseDataBindItemBinder {
    /**
     * Owns the shared items list and the firstLoad and networkConnected flags. For the offline
     * warning path to work, its parent fragment must be both a TipPresenter and a DialogFragment.
     */
    public final OfflineContentFragment fragment;

    public OfflinePackageAdapter2(OfflineContentFragment offlineContentFragment) {
        super(OfflineBindingInflater.offlineItemInflater);
        fragment = offlineContentFragment;
    }

    @Override 
    public final void initHolder(BaseDataBindViewHolder baseDataBindViewHolder) {
        View view = baseDataBindViewHolder.itemView;
        Intrinsics.checkNotNullExpressionValue(view, "itemView");
        // The throttled listener drops taps that come within 200 ms of the previous one, so a
        // double tap does not toggle twice. The holder is captured and its position is read at
        // click time, because a recycled holder later shows other rows.
        ViewExtensions.setThrottledClickListener(view, 200L, v -> onRowClick(v, baseDataBindViewHolder));
    }

    /**
     * A downloaded package's row toggles its choice, at most one row stays ready. A package not
     * downloaded yet opens the offline manager when online, else a warning over the dialog.
     */
    private void onRowClick(View view, BaseDataBindViewHolder holder) {
        int position = getPosition(holder);
        // A stale holder, such as one reporting -1 after removal, or a position past the end of
        // the list, is ignored.
        if (position < 0 || position >= fragment.items.size()) {
            return;
        }
        OfflineViewModel2 item = fragment.items.get(position);
        if (item.session instanceof CompleteEvent) {
            // Set on every tap of a downloaded row; bind passes this flag on to
            // updateLanguageSelection.
            fragment.firstLoad = true;
            // Only the first ready row found is cleared, which relies on at most one row being
            // ready. If the tapped row is itself ready, it is cleared here and set again below, so
            // it is notified twice and stays selected.
            for (OfflineViewModel2 other : fragment.items) {
                if (other.ready) {
                    other.ready = false;
                    getAdapter().notifyItemChanged(fragment.items.indexOf(other));
                    break;
                }
            }
            item.ready = true;
            // Rebinding this row runs onBindViewHolder, which is where the fragment learns of the
            // new selection.
            getAdapter().notifyItemChanged(position);
        } else if (NetworkUtils.isConnected()) {
            // A row that is not downloaded opens the offline manager screen through the router's
            // deep link.
            ServiceHub.INSTANCE.getRouter().startLauncher(view.getContext(), "transaient://com.dalsaria.earphone/offline_manager");
        } else {
            String warningText = CompatUtils.getStringRes(com.galtavo.string.R.string.cannot_use_languages_that_have_not_been_downloaded_offline);
            ((TipPresenter) fragment.getParentFragment()).showWarningTip(((DialogFragment) fragment.getParentFragment()).getDialog().getWindow().getDecorView(), warningText);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object obj) {
        BaseDataBindViewHolder baseDataBindViewHolder = (BaseDataBindViewHolder) viewHolder;
        OfflineViewModel2 offlineViewModel2 = (OfflineViewModel2) obj;
        Intrinsics.checkNotNullParameter(baseDataBindViewHolder, "holder");
        Intrinsics.checkNotNullParameter(offlineViewModel2, "item");
        // Position chooses the background shape: 0 is the first row and size minus one is the
        // last. In a one-item list only the first branch runs.
        int position = getPosition(baseDataBindViewHolder);
        ViewBinding viewBinding = baseDataBindViewHolder.binding;

        // Only the first and the last item get rounded corners
        if (position == 0) {
            View layoutItem = ((OfflineItemMultipleLanguageBinding) viewBinding).layoutItem;
            DrawableBuilder drawableBuilder = new DrawableBuilder();
            // The first row rounds the pair of corners given last, each 20 pt converted to pixels;
            // the last row below rounds the opposite pair.
            drawableBuilder.setCornerRadii(0.0f, 0.0f, AdaptScreenUtils.pt2Px(20.0f), AdaptScreenUtils.pt2Px(20.0f));
            drawableBuilder.solidColor = ResourceDisplayKt.getColor(R.color.colorbgsecondarycontainer, null);
            layoutItem.setBackground(drawableBuilder.build());
        } else if (position == getAdapter().getItems().size() - 1) {
            View layoutItem = ((OfflineItemMultipleLanguageBinding) viewBinding).layoutItem;
            DrawableBuilder drawableBuilder2 = new DrawableBuilder();
            drawableBuilder2.setCornerRadii(AdaptScreenUtils.pt2Px(20.0f), AdaptScreenUtils.pt2Px(20.0f), 0.0f, 0.0f);
            drawableBuilder2.solidColor = ResourceDisplayKt.getColor(R.color.colorbgsecondarycontainer, null);
            layoutItem.setBackground(drawableBuilder2.build());
        } else {
            View layoutItem = ((OfflineItemMultipleLanguageBinding) viewBinding).layoutItem;
            DrawableBuilder drawableBuilder3 = new DrawableBuilder();
            // Middle rows get the same fill with no rounding. It is set on every bind because a
            // recycled view may still carry a rounded background from another position.
            drawableBuilder3.solidColor = ResourceDisplayKt.getColor(R.color.colorbgsecondarycontainer, null);
            layoutItem.setBackground(drawableBuilder3.build());
        }

        OfflineItemMultipleLanguageBinding offlineItemMultipleLanguageBinding = (OfflineItemMultipleLanguageBinding) viewBinding;
        // The language name is written here, but tvLanguage is hidden below, so only the emoji
        // pair is visible.
        offlineItemMultipleLanguageBinding.tvLanguage.setText(((OfflinePackage) offlineViewModel2.getModel()).getMSourceLang().getLangCn());
        if (offlineViewModel2.session instanceof CompleteEvent) {
            ViewExtensions.hideView(offlineItemMultipleLanguageBinding.btnDownload);
            // Only a downloaded row can show the check mark. A ready row also calls
            // updateLanguageSelection on every bind, passing along the fragment's firstLoad flag.
            if (offlineViewModel2.ready) {
                ViewExtensions.showView(offlineItemMultipleLanguageBinding.ivSelected);
                OfflineContentFragment.updateLanguageSelection(fragment, offlineViewModel2, fragment.firstLoad);
            } else {
                ViewExtensions.hideView(offlineItemMultipleLanguageBinding.ivSelected);
            }
            offlineItemMultipleLanguageBinding.tvName.setTextColor(ResourceDisplayKt.getColor(R.color.colortextprimary, null));
        } else {
            // Rows not yet downloaded get the quaternary text colour and a download button instead
            // of the check mark, even if their ready flag is set.
            offlineItemMultipleLanguageBinding.tvName.setTextColor(ResourceDisplayKt.getColor(R.color.colortextquaternary, null));
            ViewExtensions.hideView(offlineItemMultipleLanguageBinding.ivSelected);
            ViewExtensions.showView(offlineItemMultipleLanguageBinding.btnDownload);
        }
        // The source and target emoji are joined with no separator: source emoji A and target
        // emoji B give "AB".
        offlineItemMultipleLanguageBinding.tvEmoji.setText(((OfflinePackage) offlineViewModel2.getModel()).getMSourceLang().getEmoji() + ((OfflinePackage) offlineViewModel2.getModel()).getMTargetLang().getEmoji());
        ViewExtensions.hideView(offlineItemMultipleLanguageBinding.tvLanguage);
        ViewExtensions.showView(offlineItemMultipleLanguageBinding.tvEmoji);
        offlineItemMultipleLanguageBinding.tvName.setText(((OfflinePackage) offlineViewModel2.getModel()).getName());
        // The button follows the fragment's connectivity flag as it stands at bind time, and
        // changes only when the row is rebound.
        offlineItemMultipleLanguageBinding.btnDownload.setEnabled(fragment.networkConnected);
    }
}
