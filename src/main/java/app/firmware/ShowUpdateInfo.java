/*
 * Coroutine body that fills the update screen from a version-check result. The captured info is
 * either an UpdateBean or a kotlin.Result.Failure, and a failure is handled like a missing bean.
 * The bean's vcode is turned into an Integer and compared with activity.otaVersion, which
 * ShowHeadsetVersion sets. A larger code shows the new version name, the description and an
 * update-now button that carries the bean in its tag. Otherwise the labels and a toast say the
 * current version is the latest, and the tag is cleared.
 */
package app.firmware;

import android.widget.TextView;

import app.insets.ViewExtensions;
import app.reflect.CompatUtils;

import com.galtavo.entity.general.UpdateBean;
import com.galtavo.string.R;
import com.galtavo.transaient.databinding.ActivityFirmwareUpBinding;
import com.galtavo.transaient.ui.device.set.update.FirmwareUpdateActivity;

import java.util.Arrays;

public final class ShowUpdateInfo extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final Object info;

    public final FirmwareUpdateActivity activity;

    public ShowUpdateInfo(FirmwareUpdateActivity firmwareUpdateActivity, Object obj, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.activity = firmwareUpdateActivity;
        info = obj;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new ShowUpdateInfo(this.activity, this.info, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ShowUpdateInfo) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        int DEFAULT_TYPE = FirmwareUpdateActivity.DEFAULT_TYPE;
        // The layout is shown on both branches; only its contents differ.
        ViewExtensions.showView(((ActivityFirmwareUpBinding) activity.getBinding()).layoutUpdate);

        // 失败的结果按 null 处理
        boolean isFailure = info instanceof kotlin.Result.Failure;
        String versionStr;
        Integer otaVersionCode = null;
        // A failure becomes null here, and the same check is repeated before each later read of
        // info.
        UpdateBean updateBean = (UpdateBean) (isFailure ? null : info);
        if (updateBean == null || (versionStr = updateBean.getVcode()) == null) {
            versionStr = null;
        }
        if (versionStr != null) {
            // Only a non-null vcode is passed to dj.n_2.o0; its Integer result is null-checked
            // below.
            otaVersionCode = dj.n_2.o0(versionStr);
        }
        // A missing bean, a missing vcode or a null result counts as 0. Example: code 105 against
        // otaVersion 104 shows the new version, while 104 against 104 falls to the up-to-date
        // branch.
        if ((otaVersionCode == null ? 0 : otaVersionCode.intValue()) > activity.otaVersion) {
            String stringRes = CompatUtils.getStringRes(R.string.discovering_a_new_version);
            Object[] objArr = new Object[1];
            UpdateBean updateBean2 = (UpdateBean) (isFailure ? null : info);
            String versionName;
            objArr[0] = (updateBean2 == null || (versionName = updateBean2.getVname()) == null) ? "" : versionName;
            // Formats discovering_a_new_version with vname as its one argument, or an empty string
            // when vname is absent.
            String format = String.format(stringRes, Arrays.copyOf(objArr, 1));
            ((ActivityFirmwareUpBinding) activity.getBinding()).tvNewVersion.setText(format);
            TextView view2 = ((ActivityFirmwareUpBinding) activity.getBinding()).tvUpdateDesc;
            UpdateBean updateBean3 = (UpdateBean) (isFailure ? null : info);
            String updateDesc;
            view2.setText((updateBean3 == null || (updateDesc = updateBean3.getUpdateDesc()) == null) ? "" : updateDesc);
            ((ActivityFirmwareUpBinding) activity.getBinding()).btnUpdate.setText(CompatUtils.getStringRes(R.string.update_now_2541ca));
            ((ActivityFirmwareUpBinding) activity.getBinding()).btnUpdate.setTag(isFailure ? null : info);
        } else {
            ((ActivityFirmwareUpBinding) activity.getBinding()).tvNewVersion.setText(CompatUtils.getStringRes(R.string.current_version_is_new));
            ((ActivityFirmwareUpBinding) activity.getBinding()).tvUpdateDesc.setText(CompatUtils.getStringRes(R.string.current_version_is_new_no_need_update));
            ((ActivityFirmwareUpBinding) activity.getBinding()).btnUpdate.setTag(null);
            ViewExtensions.showToast(CompatUtils.getStringRes(R.string.current_version_is_new_toast));
        }
        return kotlin.Unit.INSTANCE;
    }
}
