/*
 * A Runnable that performs one of thirteen fixed UI or setup actions, chosen by the taskId given
 * at construction, so one class can be posted for many deferred jobs. Ids 0 to 11 each select
 * their own case, and any other id, including a negative one, initialises the route map. Several
 * ids do the same work. Ids 5, 6 and 7 show the same disconnect tip; 3, 8 and 10 only dismiss the
 * loading dialog; 2 and 11 only read a static field.
 */
package app.tws;

import com.blankj.utilcode.util.Utils;
import com.galtavo.entity.livedata.UnPeekMutableLiveData;
import com.galtavo.string.R;
import com.galtavo.transaient.funs.record.client.StarrySky;
import com.galtavo.transaient.ui.flash_record.home.view.ElneZoRecyclerView;
import com.galtavo.transaient.ui.login.dialog.ErrorTipDialog;
import com.galtavo.transaient.ui.login.replace.ReplaceOkFragment;
import com.galtavo.transaient.ui.main.home.view.BleConnectView;
import com.galtavo.transaient.ui.note.dialog.ExportNoteV2Dialog;
import com.galtavo.transaient.ui.update.UpdateActivity;
import com.zenderex.atmosphere.headset.server.BleImplKt;
import com.zenderex.therouter.router.RouteMapKt;
import com.zenderex.loading.dialog.LoadingDialog;

import app.player.BluetoothUiHelper;
import app.reflect.CompatUtils;
import predicate.TipManager;
import loading.LoadingStyle;

public final class DelayedTask implements Runnable {
    public final int taskId;

    public DelayedTask(int i) {
        this.taskId = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.taskId) {
            case 0:
                UnPeekMutableLiveData unPeekMutableLiveData = DeviceManager.twsStateLiveData;
                EarphoneCommandLambda earphoneCommandLambda = EarphoneCommandLambda.rerunAction;
                // Registers an observer that LiveData never removes by itself, so every later TWS
                // state change reaches the rerun action. The current state is also synced once
                // right away.
                unPeekMutableLiveData.observeForever(new ChangeObserverAdapter(0, earphoneCommandLambda));
                DeviceManager.INSTANCE.getClass();
                BleImplKt.syncAw01BluetoothDeviceLinkFrom(DeviceManager.getTwsState());
                return;
            case 1:
                // Registers the device observer and does nothing else.
                StarrySky.registerDeviceObserver();
                return;
            case 2:
                int i = ElneZoRecyclerView.DEFAULT_VALUE;
                return;
            case 3:
                int i2 = ErrorTipDialog.DEFAULT_TYPE;
                LoadingDialog.dismiss();
                return;
            case 4:
                int i3 = ReplaceOkFragment.defaultIndex;
                // Builds the dialog on the application context with the default style, sets the
                // re-login timeout title, and only then shows it.
                LoadingDialog dialog = LoadingDialog.create(Utils.getApp(), LoadingStyle.DEFAULT);
                dialog.view.setTitle(CompatUtils.getStringRes(R.string.timeout_and_login_again));
                dialog.show();
                return;
            case 5:
                int i4 = BleConnectView.DEFAULT_DELAY_MS;
                TipManager.INSTANCE.showTip(CompatUtils.getStringRes(R.string.disconnect_earphone));
                return;
            case 6:
                TipManager.INSTANCE.showTip(CompatUtils.getStringRes(R.string.disconnect_earphone));
                return;
            case 7:
                TipManager.INSTANCE.showTip(CompatUtils.getStringRes(R.string.disconnect_earphone));
                return;
            case 8:
                int i5 = ExportNoteV2Dialog.DEFAULT_STATE;
                LoadingDialog.dismiss();
                return;
            case 9:
                LoadingDialog.dismiss();
                // Unlike the other dismiss cases, this one also clears the helper's static dialog
                // reference.
                BluetoothUiHelper.loadingDialog = null;
                return;
            case 10:
                LoadingDialog.dismiss();
                return;
            case 11:
                int i6 = UpdateActivity.DEFAULT_FLAG;
                return;
            default:
                // Reached by every id outside 0 to 11.
                RouteMapKt.initRouteMap();
                return;
        }
    }
}
