/*
 * Observer that forwards each change to an EarphoneStorageActivity handler chosen by type. Type 0
 * passes the value to onStateChanged as an EarphoneStorageAction; any other type passes it to
 * onDeviceStateChanged as a TwsDeviceState.
 */
package earphone.storage.state;

import androidx.lifecycle.Observer;

import com.galtavo.entity.devices.TwsDeviceState;
import com.galtavo.transaient.ui.offline.record.EarphoneStorageActivity;

public final class EarphoneStorageObserver implements Observer {
    public final int type;

    public final EarphoneStorageActivity activity;

    public EarphoneStorageObserver(EarphoneStorageActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (type) {
            case 0:
                // A value of any other type fails this cast with a ClassCastException.
                EarphoneStorageActivity.onStateChanged(activity, (EarphoneStorageAction) obj);
                return;
            default:
                EarphoneStorageActivity.onDeviceStateChanged(activity, (TwsDeviceState) obj);
        }
    }
}
