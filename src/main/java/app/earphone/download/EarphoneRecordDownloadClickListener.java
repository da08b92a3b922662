/*
 * One listener type serves the buttons of the record download demo screen, and the actionId fixed
 * at construction picks the branch that onClick runs. Six branches launch a coroutine in the
 * activity's lifecycle scope on the IO dispatcher: connect, file list, storage, download start,
 * delete and transfer complete. Several branches first parse file id, offset or length text from
 * the activity's binding, and each one falls back to 0 when the text is not a number. One branch
 * cancels the frame listener, and one sends a chunk request straight through the SPP session on
 * the clicking thread. Any other id clears the on-screen log.
 */
package app.earphone.download;

import android.view.View;

import com.dalsaria.aw01.services.bluetooth.core.EarphoneService;
import com.galtavo.transaient.databinding.ActivityEarphoneRecordDownloadDemoBinding;
import com.galtavo.transaient.ui.test.spp.EarphoneRecordDownloadDemoActivity;
import com.zenderex.atmosphere.headset.spp.EarphoneRecordDownloadSppSession;
import app.error.RequestHelper;
import app.lifecycle.LifecycleScopes;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;
import kotlinx.coroutines.Dispatchers;
import app.insets.ViewExtensions;

// Dispatches the demo screen's button clicks by action id.
public final class EarphoneRecordDownloadClickListener implements View.OnClickListener {
    /**
     * Selects the onClick branch. Values 0 to 7 have their own cases, and any other value resets
     * the log text.
     */
    public final int actionId;
    /**
     * The activity every branch acts on. Its binding, session and service fields are read
     * directly, so each must be set before its button is clicked, or the branch throws.
     */
    public final EarphoneRecordDownloadDemoActivity activity;

    public EarphoneRecordDownloadClickListener(EarphoneRecordDownloadDemoActivity earphoneRecordDownloadDemoActivity, int actionId) {
        this.actionId = actionId;
        this.activity = earphoneRecordDownloadDemoActivity;
    }

    @Override
    public final void onClick(View view) {
        // Local copy of the activity that the launched lambdas capture.
        EarphoneRecordDownloadDemoActivity activity = this.activity;
        switch (this.actionId) {
            case 0:
                EarphoneRecordDownloadDemoActivity.Companion companion = EarphoneRecordDownloadDemoActivity.Companion;
                // Fails fast if the captured activity is null; every branch repeats this check
                // before doing any work.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                // The work is handed to the activity's lifecycle scope with Dispatchers.getIO() rather
                // than run inline.
                RequestHelper.launchWithContext(LifecycleScopes.scopeOf(activity), Dispatchers.getIO(), (scope, continuation) -> ConnectEarphoneCoroutineKt.connectEarphoneCoroutine(activity, continuation));
                return;
            case 1:
                EarphoneRecordDownloadDemoActivity.Companion companion2 = EarphoneRecordDownloadDemoActivity.Companion;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                // Cancels the current frame listener only if one was registered; a null handle
                // means there is nothing to cancel.
                Function0<?> frameListenerCancel = activity.frameListenerCancel;
                if (frameListenerCancel != null) {
                    frameListenerCancel.invoke();
                }
                EarphoneService earphoneService = activity.earphoneService;
                // Without a service, this branch throws before clearing the handle.
                if (earphoneService == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("earphoneService");
                    throw null;
                }
                // The handle is cleared so the next click does not invoke it again.
                activity.frameListenerCancel = null;
                ViewExtensions.showToast("已取消帧监听（共享 2023 通道保持连接）");
                return;
            case 2:
                EarphoneRecordDownloadDemoActivity.Companion companion3 = EarphoneRecordDownloadDemoActivity.Companion;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                // Uses the same launch pattern as case 0, but runs the file list query with the
                // activity.
                RequestHelper.launchWithContext(LifecycleScopes.scopeOf(activity), Dispatchers.getIO(), (scope, continuation) -> QueryFileListCoroutineKt.queryFileListCoroutine(activity, continuation));
                return;
            case 3:
                EarphoneRecordDownloadDemoActivity.Companion companion4 = EarphoneRecordDownloadDemoActivity.Companion;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                // Uses the same launch pattern, but runs the storage query.
                RequestHelper.launchWithContext(LifecycleScopes.scopeOf(activity), Dispatchers.getIO(), (scope, continuation) -> QueryStorageCoroutineKt.queryStorageCoroutine(activity, continuation));
                return;
            case 4:
                EarphoneRecordDownloadDemoActivity.Companion companion5 = EarphoneRecordDownloadDemoActivity.Companion;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                // Reads the ear side from the current selection at click time. The lambda captures
                // this value, so a later change of selection does not affect this request.
                int selectedEarSide = activity.getSelectedEarSide();
                ActivityEarphoneRecordDownloadDemoBinding activityEarphoneRecordDownloadDemoBinding = activity.binding;
                if (activityEarphoneRecordDownloadDemoBinding == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // toIntOrNull returns null for empty text, non-numeric text or a number outside
                // the Int range, and the id then falls back to 0. For example, "12" sends 12,
                // while "12a" or "3000000000" sends 0.
                Integer parseInteger = StringsKt.toIntOrNull(activityEarphoneRecordDownloadDemoBinding.fileIdInput.getText().toString());
                int intValue = parseInteger != null ? parseInteger.intValue() : 0;
                // Side and id are captured into locals before the launch, so the coroutine uses
                // the values from the click even if the inputs change meanwhile.
                RequestHelper.launchWithContext(LifecycleScopes.scopeOf(activity), Dispatchers.getIO(), (scope, continuation) -> new RecordFileDownloadStart(activity, selectedEarSide, intValue).RecordFileDownloadStart(continuation));
                return;
            case 5:
                EarphoneRecordDownloadDemoActivity.Companion companion6 = EarphoneRecordDownloadDemoActivity.Companion;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                int selectedEarSide2 = activity.getSelectedEarSide();
                ActivityEarphoneRecordDownloadDemoBinding activityEarphoneRecordDownloadDemoBinding2 = activity.binding;
                if (activityEarphoneRecordDownloadDemoBinding2 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Integer parseInteger2 = StringsKt.toIntOrNull(activityEarphoneRecordDownloadDemoBinding2.fileIdInput.getText().toString());
                // The id is parsed exactly as in the download branch, then handed to the delete
                // request.
                int intValue2 = parseInteger2 != null ? parseInteger2.intValue() : 0;
                RequestHelper.launchWithContext(LifecycleScopes.scopeOf(activity), Dispatchers.getIO(), (scope, continuation) -> new RecordFileDelete(activity, selectedEarSide2, intValue2).RecordDelete(continuation));
                return;
            case 6:
                EarphoneRecordDownloadDemoActivity.Companion companion7 = EarphoneRecordDownloadDemoActivity.Companion;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                int selectedEarSide3 = activity.getSelectedEarSide();
                ActivityEarphoneRecordDownloadDemoBinding activityEarphoneRecordDownloadDemoBinding3 = activity.binding;
                if (activityEarphoneRecordDownloadDemoBinding3 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Offset and length parse as longs, each defaulting to 0 on empty or non-numeric
                // text. For example, an empty offset and a length of "4096" send offset 0 and
                // length 4096.
                Long parseLong = StringsKt.toLongOrNull(activityEarphoneRecordDownloadDemoBinding3.offsetInput.getText().toString());
                long longValue = parseLong != null ? parseLong.longValue() : 0L;
                ActivityEarphoneRecordDownloadDemoBinding activityEarphoneRecordDownloadDemoBinding4 = activity.binding;
                if (activityEarphoneRecordDownloadDemoBinding4 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Long parseLong2 = StringsKt.toLongOrNull(activityEarphoneRecordDownloadDemoBinding4.lengthInput.getText().toString());
                long longValue2 = parseLong2 != null ? parseLong2.longValue() : 0L;
                // Unlike the other requests, this call runs directly on the click thread with no
                // coroutine. A session not yet created throws before anything is sent.
                EarphoneRecordDownloadSppSession earphoneRecordDownloadSppSession = activity.sppSession;
                if (earphoneRecordDownloadSppSession != null) {
                    earphoneRecordDownloadSppSession.sendTransferChunkRequest(selectedEarSide3, longValue, longValue2);
                    return;
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("session");
                    throw null;
                }
            case 7:
                EarphoneRecordDownloadDemoActivity.Companion companion8 = EarphoneRecordDownloadDemoActivity.Companion;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                ActivityEarphoneRecordDownloadDemoBinding activityEarphoneRecordDownloadDemoBinding5 = activity.binding;
                if (activityEarphoneRecordDownloadDemoBinding5 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Integer parseInteger3 = StringsKt.toIntOrNull(activityEarphoneRecordDownloadDemoBinding5.fileIdInput.getText().toString());
                // File id and file length come from two separate inputs, and both fall back to 0
                // when unparseable.
                int intValue3 = parseInteger3 != null ? parseInteger3.intValue() : 0;
                ActivityEarphoneRecordDownloadDemoBinding activityEarphoneRecordDownloadDemoBinding6 = activity.binding;
                if (activityEarphoneRecordDownloadDemoBinding6 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Long parseLong3 = StringsKt.toLongOrNull(activityEarphoneRecordDownloadDemoBinding6.fileLengthInput.getText().toString());
                long longValue3 = parseLong3 != null ? parseLong3.longValue() : 0L;
                // No ear side is read here; the completion request takes only the id and the
                // length.
                RequestHelper.launchWithContext(LifecycleScopes.scopeOf(activity), Dispatchers.getIO(), (scope, continuation) -> new RecordFileTransferComplete(activity, intValue3, longValue3).RecordTransferComplete(continuation));
                return;
            default:
                EarphoneRecordDownloadDemoActivity.Companion companion9 = EarphoneRecordDownloadDemoActivity.Companion;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                ActivityEarphoneRecordDownloadDemoBinding activityEarphoneRecordDownloadDemoBinding7 = activity.binding;
                // Action ids outside 0 to 7 land here. The log view is reset to its header text,
                // which drops every earlier line.
                if (activityEarphoneRecordDownloadDemoBinding7 != null) {
                    activityEarphoneRecordDownloadDemoBinding7.tvLog.setText("log:\n");
                    return;
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
        }
    }
}
