/*
 * Shows how a firmware upgrade ended. onViewReady binds the image, title and subtitle from the
 * layout; onInitView then reads the bundle's "result" flag and fills them with the success or the
 * failure icon and strings. Only success also shows a toast with the reconnect string.
 * FirmwareUpdateFragment.showResult opens this page and supplies the flag.
 */
package app.firmware2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import app.insets.ResourceDisplayKt;
import app.insets.ViewExtensionsKt;
import app.reflect.CompatUtils;
import app.ui.item.ItemView;

import com.galtavo.string.R;
import com.galtavo.transaient.databinding.LayoutFirmwareUpdateResultBinding;
import com.galtavo.transaient.ui.view.DbImageView;
import com.galtavo.transaient.ui.view.DbLinerLayout;
import com.galtavo.transaient.ui.view.DbTextView;

public final class FirmwareUpdateResultFragment extends ItemView {
    /**
     * Null until onViewReady has found all three child views; until then onInitView changes
     * nothing.
     */
    public LayoutFirmwareUpdateResultBinding binding;

    @Override
    public final void onInitView(View view, Bundle bundle) {
        boolean z;
        // A missing bundle counts as a failed upgrade.
        if (bundle != null) {
            z = bundle.getBoolean("result");
        } else {
            z = false;
        }
        LayoutFirmwareUpdateResultBinding binding = this.binding;
        // Without a binding, neither result is shown and no toast appears.
        if (binding == null) {
            return;
        }
        if (z) {
            AppCompatImageView layoutFirmwareUpdateResultImage = binding.layoutFirmwareUpdateResultImage;
            layoutFirmwareUpdateResultImage.setImageDrawable(ResourceDisplayKt.getDrawable(R.drawable.icon_firmware_update_success, null));
            LayoutFirmwareUpdateResultBinding binding2 = this.binding;
            kotlin.jvm.internal.Intrinsics.checkNotNull(binding2);
            String stringRes = CompatUtils.getStringRes(R.string.firmware_upgrade_successful_35049e);
            binding2.layoutFirmwareUpdateResultTitle.setText(stringRes);
            LayoutFirmwareUpdateResultBinding binding3 = this.binding;
            kotlin.jvm.internal.Intrinsics.checkNotNull(binding3);
            String stringRes2 = CompatUtils.getStringRes(R.string.texts_the_device_has_been_updated_to_the_latest_version_4235f4);
            binding3.layoutFirmwareUpdateResultSubtitle.setText(stringRes2);
            String stringRes3 = CompatUtils.getStringRes(R.string.please_reconnect_the_device_0d2064);
            // The toast is raised only on success, after the page texts are set.
            ViewExtensionsKt.showToast(stringRes3);
            return;
        }
        // Failure path: error icon, failure title and a subtitle about reconnecting before
        // retrying.
        AppCompatImageView layoutFirmwareUpdateResultImage2 = binding.layoutFirmwareUpdateResultImage;
        layoutFirmwareUpdateResultImage2.setImageDrawable(ResourceDisplayKt.getDrawable(R.drawable.icon_firmware_update_error2, null));
        LayoutFirmwareUpdateResultBinding binding4 = this.binding;
        kotlin.jvm.internal.Intrinsics.checkNotNull(binding4);
        String stringRes5 = CompatUtils.getStringRes(R.string.upgrade_failed_4ae2f0);
        binding4.layoutFirmwareUpdateResultTitle.setText(stringRes5);
        LayoutFirmwareUpdateResultBinding binding5 = this.binding;
        kotlin.jvm.internal.Intrinsics.checkNotNull(binding5);
        String stringRes6 = CompatUtils.getStringRes(R.string.try_upgrading_after_reconnecting_your_device_e292ee);
        binding5.layoutFirmwareUpdateResultSubtitle.setText(stringRes6);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.layout_firmware_update_result;
    }

    @Override
    public final void onViewReady(Context context, View view) {
        // missingId starts as the image id and, once the image is found, takes the last text id
        // checked, so the exception names the first view not found.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        int missingId = R.id.layout_firmware_update_result_image;
        DbImageView dbImageView = (DbImageView) ViewBindings.findChildViewById(view, missingId);
        if (dbImageView != null) {
            // The root must itself be a DbLinerLayout, or this cast throws ClassCastException.
            DbLinerLayout dbLinerLayout = (DbLinerLayout) view;
            int checkedId = R.id.layout_firmware_update_result_subtitle;
            DbTextView dbTextView = (DbTextView) ViewBindings.findChildViewById(view, checkedId);
            if (dbTextView != null) {
                checkedId = R.id.layout_firmware_update_result_title;
                DbTextView dbTextView2 = (DbTextView) ViewBindings.findChildViewById(view, checkedId);
                if (dbTextView2 != null) {
                    // The binding takes the subtitle before the title, the same order in which
                    // they are looked up.
                    this.binding = new LayoutFirmwareUpdateResultBinding(dbLinerLayout, dbImageView, dbTextView, dbTextView2);
                    return;
                }
            }
            missingId = checkedId;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
