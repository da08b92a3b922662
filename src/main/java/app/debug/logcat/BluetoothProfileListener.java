/*
 * Receives profile proxy callbacks for a BluetoothProfileManager and keeps its proxy fields in
 * step, always under the manager's lock. A connected A2DP proxy is announced through a local
 * "binding_BT" broadcast, and any connection removes the adapter-state receiver. A disconnection
 * closes and clears that profile's proxy and, while Bluetooth is off, registers the receiver
 * again.
 */
package app.debug.logcat;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothHearingAid;
import android.bluetooth.BluetoothLeAudio;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.galtavo.transaient.ext.Log;

import broadcast.CallbackPair;
import localbroadcast.BroadcastHub;
import app.utils.AppUtils2;

public final class BluetoothProfileListener implements BluetoothProfile.ServiceListener {
    public final BluetoothProfileManager manager;

    public BluetoothProfileListener(BluetoothProfileManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onServiceConnected(int i, BluetoothProfile bluetoothProfile) {
        synchronized (this.manager.lock) {
            // Profile ids follow BluetoothProfile: 1 headset, 2 A2DP, 21 hearing aid, 22 LE Audio.
            if (i == 1) {
                this.manager.headsetProfile = (BluetoothHeadset) bluetoothProfile;
            } else if (i == 2) {
                this.manager.a2dpProfile = (BluetoothA2dp) bluetoothProfile;
                Intent intent = new Intent();
                intent.setFlags(268435456);
                intent.setAction("binding_BT");
                BroadcastHub.getInstance(this.manager.context).sendBroadcast(intent);
            } else if (i != 21) {
                if (i == 22 && Build.VERSION.SDK_INT >= 31) {
                    this.manager.leAudioProfile = (BluetoothLeAudio) bluetoothProfile;
                }
            } else if (Build.VERSION.SDK_INT >= 29 && (bluetoothProfile instanceof BluetoothHearingAid)) {
                this.manager.hearingAidProfile = (BluetoothHearingAid) bluetoothProfile;
            }
            BluetoothProfileManager profileManager = this.manager;
            // The receiver registered while Bluetooth was off is dropped once any proxy connects,
            // and the flag is reset so a later disconnect can register it again.
            if (profileManager.receiverRegistered) {
                BluetoothProfileManager.unregisterReceiver(profileManager);
                this.manager.receiverRegistered = false;
            }
        }
    }

    @Override
    public final void onServiceDisconnected(int i) {
        synchronized (this.manager.lock) {
            // Without an adapter the method returns before clearing any proxy or re-registering
            // the receiver.
            if (this.manager.bluetoothAdapter == null) {
                return;
            }
            if (i == 1) {
                if (this.manager.headsetProfile != null) {
                    this.manager.bluetoothAdapter.closeProfileProxy(1, this.manager.headsetProfile);
                }
                this.manager.headsetProfile = null;
            } else if (i == 2) {
                if (this.manager.a2dpProfile != null) {
                    this.manager.bluetoothAdapter.closeProfileProxy(2, this.manager.a2dpProfile);
                }
                this.manager.a2dpProfile = null;
            } else if (i == 21) {
                if (this.manager.hearingAidProfile != null) {
                    this.manager.bluetoothAdapter.closeProfileProxy(21, this.manager.hearingAidProfile);
                }
                this.manager.hearingAidProfile = null;
            } else if (i == 22) {
                if (this.manager.leAudioProfile != null) {
                    this.manager.bluetoothAdapter.closeProfileProxy(22, this.manager.leAudioProfile);
                }
                this.manager.leAudioProfile = null;
            }
            // The flag stops a second registration when several profiles disconnect in a row.
            if (!AppUtils2.isBluetoothEnabled() && !this.manager.receiverRegistered) {
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
                CallbackPair.getInstance(this.manager.context).registerReceiver(this.manager.receiver, filter);
                Log.i("BluetoothProfileManager:registerReceiverBluetooth");
                this.manager.receiverRegistered = true;
            }
        }
    }
}
