/*
 * Single-method contract for pushing an AppModeValue to the earphone.
 */
package com.zenderex.atmosphere.headset;

import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.AppModeValue;

public interface EarphoneAppModeSetter {
    void setEarphoneAppMode(AppModeValue appModeValue);
}
