/*
 * Supplies a new UpdatePacketBuilder on each call, preset with UpgradeFileMapper's requested MTU
 * length.
 */
package app.state2

import app.device.protocol.UpdatePacketBuilder

object DefaultStateFactory : () -> UpdatePacketBuilder {
    override fun invoke(): UpdatePacketBuilder {
        val builder = UpdatePacketBuilder()
        builder.mtuLength = UpgradeFileMapper.requestMtuLength
        return builder
    }
}
