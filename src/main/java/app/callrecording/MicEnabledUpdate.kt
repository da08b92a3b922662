/*
 * Passes the online call recording mic switch to the device manager singleton.
 */
package app.callrecording

import com.zenderex.atmosphere.headset.IDeviceManager

internal suspend fun setOnlineCallRecordingMicEnabled(enabled: Boolean) = IDeviceManager.get().setOnlineCallRecordingMicEnabled(enabled)
