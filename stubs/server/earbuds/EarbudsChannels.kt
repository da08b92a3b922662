package earbuds

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import com.dalsaria.aw01.services.bluetooth.core.spp.EarphoneCommandSppTransport
import java.util.UUID
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBluetoothDevice

/**
 * Stand-in for the earbuds' RFCOMM channels, as a Robolectric shadow that a test names: Robolectric hands out one
 * socket for every channel, so the OTA channel (UUID 7034) would read the replies that [EarbudsStandIn] writes on the
 * command channel. Here only the command channel is that socket; any other channel is a socket of its own, which the
 * earbuds never answer (they answer no OTA).
 */
@Implements(BluetoothDevice::class)
class EarbudsChannels : ShadowBluetoothDevice() {
    @Implementation
    override fun createRfcommSocketToServiceRecord(uuid: UUID): BluetoothSocket =
        if (uuid == UUID.fromString(EarphoneCommandSppTransport.SPP_UUID_COMMAND)) super.createRfcommSocketToServiceRecord(uuid)
        else Shadow.newInstanceOf(BluetoothSocket::class.java)
}
