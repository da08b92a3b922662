/*
 * Callback that receives the full current audio device list on each change.
 */
package com.galtavo.transaient.ui.test;

import java.util.List;

public interface AudioDeviceInterface {
    void onDeviceChange(List<AudioDevice> audioDeviceList);
}
