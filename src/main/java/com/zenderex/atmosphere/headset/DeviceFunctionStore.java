package com.zenderex.atmosphere.headset;

import java.util.List;

public interface DeviceFunctionStore {

    /**
     * Returns whether the name was saved; saveDeviceFunction reports nothing.
     */
    boolean saveDeviceName(String name);
    void saveDeviceFunction(List functions);
    List supportedSideAction();
    List getDeviceFunction();
}
