package app.earphone.download;

import android.view.View;

import app.screenrecord.ActivityFinisher;
import com.dalsaria.aw01.services.bluetooth.core.EarphoneService;
import com.galtavo.transaient.databinding.ActivityEarphoneRecordDownloadDemoBinding;
import com.galtavo.transaient.ui.test.spp.EarphoneRecordDownloadDemoActivity;
import com.zenderex.atmosphere.headset.spp.EarphoneRecordDownloadSppSession;
import kotlinx.coroutines.Dispatchers;
import functions.Action;
import lifecycle.LifecycleScopes;
import text.regex.LongParser;
import app.insets.ViewExtensions;

// Dispatches the demo screen's button clicks by action id.
public final class EarphoneRecordDownloadClickListener implements View.OnClickListener {
    /**
     * Branch selector: 0 connect, 1 frame listener, 2 file list, 3 storage, 4 download start, 5
     * delete, 6 chunk request, 7 transfer complete. Any other value clears the log.
     */
    public final int actionId;
    public final EarphoneRecordDownloadDemoActivity activity;

    public EarphoneRecordDownloadClickListener(EarphoneRecordDownloadDemoActivity earphoneRecordDownloadDemoActivity, int i) {
        this.actionId = i;
        this.activity = earphoneRecordDownloadDemoActivity;
    }

    @Override
    public final void onClick(View view) {
        // Activity fields are read at click time, so each click uses the current inputs and
        // connection objects.
        EarphoneRecordDownloadDemoActivity this$0 = this.activity;
        switch (this.actionId) {
            case 0:
                ActivityFinisher companion = EarphoneRecordDownloadDemoActivity.Companion;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                // The work is handed to the activity's lifecycle scope with Dispatchers.getIO() rather
                // than run inline.
                com.bumptech.glide.f_2.n0(LifecycleScopes.scopeOf(this$0), Dispatchers.getIO(), 0, new ConnectEarphoneCoroutine(this$0, null), 2);
                return;
            case 1:
                ActivityFinisher companion2 = EarphoneRecordDownloadDemoActivity.Companion;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                // The earlier registration's handle is invoked before it is replaced. Overwriting
                // it first would lose that handle.
                Action frameListenerCancel = this$0.frameListenerCancel;
                if (frameListenerCancel != null) {
                    frameListenerCancel.invoke();
                }
                EarphoneService earphoneService = this$0.earphoneService;
                // Without a service, this branch throws instead of registering.
                if (earphoneService == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("earphoneService");
                    throw null;
                }
                // The returned handle is kept so the next click can invoke it.
                this$0.frameListenerCancel = earphoneService.registerSppBusinessFrameListener(new BusinessInfoConsumer(this$0, 1));
                ViewExtensions.showToast("已取消帧监听（共享 2023 通道保持连接）");
                return;
            case 2:
                ActivityFinisher companion3 = EarphoneRecordDownloadDemoActivity.Companion;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                com.bumptech.glide.f_2.n0(LifecycleScopes.scopeOf(this$0), Dispatchers.getIO(), 0, new QueryFileListCoroutine(this$0, null), 2);
                return;
            case 3:
                ActivityFinisher companion4 = EarphoneRecordDownloadDemoActivity.Companion;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                com.bumptech.glide.f_2.n0(LifecycleScopes.scopeOf(this$0), Dispatchers.getIO(), 0, new QueryStorageCoroutine(this$0, null), 2);
                return;
            case 4:
                ActivityFinisher companion5 = EarphoneRecordDownloadDemoActivity.Companion;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                // Ear side and file id are read here, before launch, so the coroutine gets the
                // values shown at click time.
                int selectedEarSide = this$0.getSelectedEarSide();
                ActivityEarphoneRecordDownloadDemoBinding activityEarphoneRecordDownloadDemoBinding = this$0.binding;
                if (activityEarphoneRecordDownloadDemoBinding == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Integer parseInteger = LongParser.parseInteger(activityEarphoneRecordDownloadDemoBinding.fileIdInput.getText().toString());
                // When parsing gives null, file id 0 is sent.
                int intValue = parseInteger != null ? parseInteger.intValue() : 0;
                com.bumptech.glide.f_2.n0(LifecycleScopes.scopeOf(this$0), Dispatchers.getIO(), 0, new RecordFileDownloadStart(this$0, selectedEarSide, intValue, null), 2);
                return;
            case 5:
                ActivityFinisher companion6 = EarphoneRecordDownloadDemoActivity.Companion;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                int selectedEarSide2 = this$0.getSelectedEarSide();
                ActivityEarphoneRecordDownloadDemoBinding activityEarphoneRecordDownloadDemoBinding2 = this$0.binding;
                if (activityEarphoneRecordDownloadDemoBinding2 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Integer parseInteger2 = LongParser.parseInteger(activityEarphoneRecordDownloadDemoBinding2.fileIdInput.getText().toString());
                // As in the start branch, a null parse falls back to file id 0.
                int intValue2 = parseInteger2 != null ? parseInteger2.intValue() : 0;
                com.bumptech.glide.f_2.n0(LifecycleScopes.scopeOf(this$0), Dispatchers.getIO(), 0, new RecordFileDelete(this$0, selectedEarSide2, intValue2, null), 2);
                return;
            case 6:
                ActivityFinisher companion7 = EarphoneRecordDownloadDemoActivity.Companion;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                int selectedEarSide3 = this$0.getSelectedEarSide();
                ActivityEarphoneRecordDownloadDemoBinding activityEarphoneRecordDownloadDemoBinding3 = this$0.binding;
                if (activityEarphoneRecordDownloadDemoBinding3 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Offset and length each fall back to 0 when their field gives no number.
                Long parseLong = LongParser.parseLong(activityEarphoneRecordDownloadDemoBinding3.offsetInput.getText().toString());
                long longValue = parseLong != null ? parseLong.longValue() : 0L;
                ActivityEarphoneRecordDownloadDemoBinding activityEarphoneRecordDownloadDemoBinding4 = this$0.binding;
                if (activityEarphoneRecordDownloadDemoBinding4 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Long parseLong2 = LongParser.parseLong(activityEarphoneRecordDownloadDemoBinding4.lengthInput.getText().toString());
                long longValue2 = parseLong2 != null ? parseLong2.longValue() : 0L;
                // Unlike the other branches, the chunk request is sent directly in onClick, with
                // no coroutine.
                EarphoneRecordDownloadSppSession earphoneRecordDownloadSppSession = this$0.sppSession;
                if (earphoneRecordDownloadSppSession != null) {
                    earphoneRecordDownloadSppSession.sendTransferChunkRequest(selectedEarSide3, longValue, longValue2);
                    return;
                } else {
                    // A missing session ends in a throw, and nothing is sent.
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("session");
                    throw null;
                }
            case 7:
                ActivityFinisher companion8 = EarphoneRecordDownloadDemoActivity.Companion;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                ActivityEarphoneRecordDownloadDemoBinding activityEarphoneRecordDownloadDemoBinding5 = this$0.binding;
                if (activityEarphoneRecordDownloadDemoBinding5 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // This branch sends only the file id and file length; no ear side is read.
                Integer parseInteger3 = LongParser.parseInteger(activityEarphoneRecordDownloadDemoBinding5.fileIdInput.getText().toString());
                int intValue3 = parseInteger3 != null ? parseInteger3.intValue() : 0;
                ActivityEarphoneRecordDownloadDemoBinding activityEarphoneRecordDownloadDemoBinding6 = this$0.binding;
                if (activityEarphoneRecordDownloadDemoBinding6 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Long parseLong3 = LongParser.parseLong(activityEarphoneRecordDownloadDemoBinding6.fileLengthInput.getText().toString());
                // A null parse gives length 0.
                long longValue3 = parseLong3 != null ? parseLong3.longValue() : 0L;
                com.bumptech.glide.f_2.n0(LifecycleScopes.scopeOf(this$0), Dispatchers.getIO(), 0, new RecordFileTransferComplete(this$0, intValue3, longValue3, null), 2);
                return;
            default:
                ActivityFinisher companion9 = EarphoneRecordDownloadDemoActivity.Companion;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                ActivityEarphoneRecordDownloadDemoBinding activityEarphoneRecordDownloadDemoBinding7 = this$0.binding;
                if (activityEarphoneRecordDownloadDemoBinding7 != null) {
                    // Resets the log view to its header line, dropping all earlier entries.
                    activityEarphoneRecordDownloadDemoBinding7.logView.setText("log:\n");
                    return;
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
        }
    }
}
