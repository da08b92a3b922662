/*
 * Contract for a BLE callback component: add and remove listeners, push connection state, and
 * start, stop and release it.
 */
package app.ble.api;

import listener.RepairConfirmListener;

public interface BleCallbackApi {

    void addEntry(int i, RepairConfirmListener certificateTime);

    boolean removeEntry(RepairConfirmListener certificateGoodsListener);

    void setConnectState(int i, String certificateTime);

    void start();

    void stop();

    void release();


}
