/*
 * SPP variant of AudioPlayHandler; it adds only the service UUID, and all framing and matching are
 * inherited.
 */
package wuqi.tool.android.all.protocol.audio

import wuqi.tool.android.all.bluetooth.device.ISPPHandler

/**
 * SPP 物理层实现（经典蓝牙），因为高阶处理在[AudioPlayHandler]中，所以SPP的只有不同的uuid
 */
class SPPAudioPlayHandler : AudioPlayHandler(), ISPPHandler {
    override val serverUUID = "00002024-0000-1000-8000-00805F9B34FB"
}
