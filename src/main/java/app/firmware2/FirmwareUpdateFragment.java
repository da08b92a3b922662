/*
 * Drives the firmware download and upgrade screen. onViewReady binds the status title and progress
 * bar, and onInitView reads the UpdateBean under "data" and the "isCockpit" flag, then starts the
 * download with this object as callback. onUpdate turns each download event into status text and
 * progress; a completed download calls launchUpgrade 2000 ms later, which runs the verification
 * coroutine in the root view's lifecycle scope. OtaStateCollector then reads binding, updateBean
 * and isCockpit to show the upgrade, and both success and failure reach
 * FirmwareUpdateResultFragment through exitAfterDelay.
 */
package app.firmware2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.viewbinding.ViewBindings;

import app.download.CanceledEvent;
import app.download.CompleteEvent;
import app.download.DownloadCallback;
import app.download.DownloadManager;
import app.download.DownloadingEvent;
import app.download.ErrorEvent;
import app.download.StartEvent;
import app.download.TaskEvent;
import app.download.WaitingEvent;
import app.error.RequestHelper;
import app.reflect.CompatUtils;
import com.zenderex.gamma.core.LoadLayout;
import android.view.ViewParent;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;
import app.ui.item.ItemView;

import com.blankj.utilcode.util.ThreadUtils;
import com.galtavo.entity.ann.DownloadParentBean;
import com.galtavo.entity.general.UpdateBean;
import com.galtavo.string.R;
import com.galtavo.transaient.databinding.FirmwareUpdateResultLayoutBinding;
import com.galtavo.transaient.proider.ProviderApplicationInfo;
import com.galtavo.transaient.ui.device.set.update.FirmwareUpdateView;
import com.galtavo.transaient.ui.view.DbLinerLayout;
import com.galtavo.transaient.ui.view.DbTextView;

import java.io.Serializable;

import app.lifecycle.LifecycleScopes;

public final class FirmwareUpdateFragment extends ItemView implements DownloadCallback {
    /**
     * Set from the bundle's "isCockpit" in onInitView; OtaStateCollector uses it to pick which
     * success event is posted and how reconnection is retried.
     */
    public boolean isCockpit;
    /**
     * Set only when onInitView finds an UpdateBean under "data"; OtaStateCollector reads its vname
     * for the success event.
     */
    public UpdateBean updateBean;
    public int progress;
    /**
     * Stays null until onViewReady finds every required child view; each UI write here and in
     * OtaStateCollector skips itself while it is null.
     */
    public FirmwareUpdateResultLayoutBinding binding = null;

    @Override
    public final void onUpdate(TaskEvent taskEvent) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(taskEvent, "downloadStatus");
        // In debug builds the raw event message is written first. The Complete and Downloading
        // branches overwrite it, so it stays visible only for the other event types.
        if (ProviderApplicationInfo.INSTANCE.isDebug()) {
            FirmwareUpdateResultLayoutBinding firmwareUpdateResultLayoutBinding = this.binding;
            TextView textView = firmwareUpdateResultLayoutBinding != null ? firmwareUpdateResultLayoutBinding.firmwareUpdateResultLayoutStatusTitle : null;
            if (textView != null) {
                textView.setText(taskEvent.message);
            }
        }
        // A canceled download changes nothing beyond the debug text: no status, no progress and no
        // result page.
        if (taskEvent instanceof CanceledEvent) {
            return;
        }
        if (taskEvent instanceof CompleteEvent) {
            // The task's errorMessage is carried into launchUpgrade and from there to the
            // verification coroutine.
            final String errorMessage = taskEvent.task.errorMessage;
            FirmwareUpdateResultLayoutBinding firmwareUpdateResultLayoutBinding2 = this.binding;
            TextView textView2 = firmwareUpdateResultLayoutBinding2 != null ? firmwareUpdateResultLayoutBinding2.firmwareUpdateResultLayoutStatusTitle : null;
            if (textView2 != null) {
                textView2.setText(CompatUtils.getStringRes(R.string.firmware_download_complete_ready_to_upgrade_819f6c));
            }
            FirmwareUpdateResultLayoutBinding firmwareUpdateResultLayoutBinding3 = this.binding;
            FirmwareUpdateView firmwareUpdateView = firmwareUpdateResultLayoutBinding3 != null ? firmwareUpdateResultLayoutBinding3.firmwareUpdateResultLayoutProgressView : null;
            if (firmwareUpdateView != null) {
                firmwareUpdateView.setProgress((int) 1.0f);
            }
            // The upgrade starts 2000 ms later on the UI thread, so the completion text stays on
            // screen in the meantime.
            this.progress = 0;
            Runnable runnable = () -> launchUpgrade(errorMessage);
            ThreadUtils.runOnUiThreadDelayed(runnable, 2000L);
        } else if (taskEvent instanceof DownloadingEvent) {
            float f = taskEvent.task.progress;
            FirmwareUpdateResultLayoutBinding firmwareUpdateResultLayoutBinding4 = this.binding;
            TextView textView3 = firmwareUpdateResultLayoutBinding4 != null ? firmwareUpdateResultLayoutBinding4.firmwareUpdateResultLayoutStatusTitle : null;
            if (textView3 != null) {
                textView3.setText(CompatUtils.getStringRes(R.string.texts_downloading_firmware_firmware_upgrade_exception_data_validation_exception_the_66ef78));
            }
            FirmwareUpdateResultLayoutBinding firmwareUpdateResultLayoutBinding5 = this.binding;
            FirmwareUpdateView firmwareUpdateView2 = firmwareUpdateResultLayoutBinding5 != null ? firmwareUpdateResultLayoutBinding5.firmwareUpdateResultLayoutProgressView : null;
            if (firmwareUpdateView2 != null) {
                firmwareUpdateView2.setProgress((int) (f * 1.0f / 100 * 1.0f));
            }
        } else if (taskEvent instanceof ErrorEvent) {
            // A download error goes to the failure result page after the usual 1250 ms delay.
            exitAfterDelay(false);
        } else if (taskEvent instanceof StartEvent) {
        } else if (taskEvent instanceof WaitingEvent) {
        }
    }

    @Override
    public final void onInitView(View view, Bundle bundle) {
        // Without a bundle, or with a "data" value that is not an UpdateBean, the screen ends on
        // the failure page and no download starts.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        Serializable serializable;
        if (bundle != null) {
            serializable = bundle.getSerializable("data");
        } else {
            serializable = null;
        }
        UpdateBean updateBean;
        if (serializable instanceof UpdateBean) {
            updateBean = (UpdateBean) serializable;
        } else {
            updateBean = null;
        }
        // isCockpit is read before the null check, so it is set even on the early-exit path.
        this.isCockpit = bundle != null ? bundle.getBoolean("isCockpit") : false;
        if (updateBean == null) {
            exitAfterDelay(false);
            return;
        }
        this.updateBean = updateBean;
        // The download is keyed by the update's id as text and fetched from its download link; the
        // last two fields are left empty.
        DownloadParentBean downloadParentBean = new DownloadParentBean(String.valueOf(updateBean.getId()), updateBean.getDownLink(), "", "");
        FirmwareUpdateResultLayoutBinding firmwareUpdateResultLayoutBinding = this.binding;
        TextView textView = firmwareUpdateResultLayoutBinding != null ? firmwareUpdateResultLayoutBinding.firmwareUpdateResultLayoutStatusTitle : null;
        // If binding is not set yet, the starting text is skipped, but the download still begins.
        if (textView != null) {
            textView.setText(CompatUtils.getStringRes(R.string.texts_start_downloading_downloading_firmware_firmware_upgrade_exception_data_validation_d7f0d3));
        }
        // Passing this as the callback routes every later download event into onUpdate.
        DownloadManager.download(downloadParentBean, this);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.firmware_update_result_layout;
    }

    @Override
    public final void onViewReady(Context context, View view) {
        // Looks up the progress view, the description and the title in that order, and the root
        // must be a DbLinerLayout. id always holds the last id tried, so the exception names the
        // first view not found.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        int id = R.id.firmware_update_result_layout_progress_view;
        FirmwareUpdateView firmwareUpdateView = (FirmwareUpdateView) ViewBindings.findChildViewById(view, id);
        if (firmwareUpdateView != null) {
            DbLinerLayout dbLinerLayout = (DbLinerLayout) view;
            id = R.id.firmware_update_result_layout_status_desc;
            // The description must exist but is not kept: the binding holds only the root,
            // progress view and title.
            if (((DbTextView) ViewBindings.findChildViewById(view, id)) != null) {
                id = R.id.firmware_update_result_layout_status_title;
                DbTextView dbTextView = (DbTextView) ViewBindings.findChildViewById(view, id);
                if (dbTextView != null) {
                    this.binding = new FirmwareUpdateResultLayoutBinding(dbLinerLayout, firmwareUpdateView, dbTextView);
                    return;
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public final void launchUpgrade(String str) {
        // The binding, its root and a LifecycleOwner for that root must all be present; if any is
        // null, no upgrade starts and no result page appears.
        FirmwareUpdateResultLayoutBinding firmwareUpdateResultLayoutBinding = this.binding;
        if (firmwareUpdateResultLayoutBinding != null) {
            DbLinerLayout root = (DbLinerLayout) firmwareUpdateResultLayoutBinding.getRoot();
            if (root != null) {
                LifecycleOwner lifecycleOwner = com.bumptech.glide.c.k(root);
                if (lifecycleOwner != null) {
                    // Failures inside the coroutine go to RequestErrorHandler, which receives this
                    // fragment and the same string.
                    // A failed check or upgrade ends on the failure page.
                    RequestHelper.launchWithContext(LifecycleScopes.scopeOf(lifecycleOwner),
                            CoroutineExceptionHandlerKt.CoroutineExceptionHandler((context, e) -> {
                                exitAfterDelay(false);
                                return kotlin.Unit.INSTANCE;
                            }),
                            (scope, continuation) -> VerifyApkMd5CoroutineKt.verifyApkMd5Coroutine(this, str, continuation));
                }
            }
        }
    }

    /**
     * Success and failure both wait 1250 ms on the UI thread before the result page replaces this
     * one.
     */
    public final void exitAfterDelay(final boolean isSuccess) {
        ThreadUtils.runOnUiThreadDelayed(() -> showResult(isSuccess), 1250L);
    }

    /**
     * The page in the screen's state layout gives way to the result page, which tells success from
     * failure by the bundle's "result".
     */
    private void showResult(boolean isSuccess) {
        // Walks up the view parents to the nearest LoadLayout enclosing this view.
        ViewParent parent = obtainView().getParent();
        while (parent != null && !(parent instanceof LoadLayout)) {
            parent = parent.getParent();
        }
        // With no enclosing LoadLayout, nothing is shown and the screen stays as it is.
        if (parent != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("result", isSuccess);
            ((LoadLayout) parent).showCallback(FirmwareUpdateResultFragment.class, bundle);
        }
    }
}
