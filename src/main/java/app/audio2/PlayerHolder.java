/*
 * Owns a PlayerWrapper whose player events all go to a new BluetoothUiHelper.
 */
package app.audio2;

import app.player.BluetoothUiHelper;

public final class PlayerHolder {

    public final PlayerWrapper player = new PlayerWrapper();

    public PlayerHolder() {
        player.setListener(new BluetoothUiHelper());
    }
}
