/*
 * Contract for saving a headset's name and function list and for reading back the saved functions
 * and the supported side actions.
 */
package com.zenderex.atmosphere.headset;

import com.galtavo.entity.ann.TheMovementOfHeadphones;
import com.galtavo.entity.devices.HeadsetFunctionBean;

import java.util.List;

public interface DeviceFunctionStore {

    boolean saveDeviceName(String name);
    void saveDeviceFunction(List<HeadsetFunctionBean> functions);
    List<TheMovementOfHeadphones> supportedSideAction();
    List<HeadsetFunctionBean> getDeviceFunction();
}
