/*
 * Subclass of EmptyDeviceManager that adds and overrides no members.
 */
package com.zenderex.atmosphere.headset

class IDeviceMangerDebug : EmptyDeviceManager() {

}
