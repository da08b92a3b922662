/*
 * Holds one shared BluetoothUiHelper, created once when the class first loads.
 */
package app.holder;

import app.player.BluetoothUiHelper;

public abstract class HelperHolder {

    public static final BluetoothUiHelper instance;

    static {
        instance = new BluetoothUiHelper();
    }
}
