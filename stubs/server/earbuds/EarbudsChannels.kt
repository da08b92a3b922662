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
 * Stand-in for the earbuds' RFCOMM channels, as a Robolectric shadow that robolectric.properties names: Robolectric hands
 * out one socket for every channel, and that socket, once closed, never connects again, so the app could not reopen a
 * dropped command channel, and the OTA channel (UUID 7034) would read the replies that [EarbudsStandIn] writes on the
 * command channel. Here each opening of a channel is a socket of its own, as on a phone: the command and record channels'
 * are served by [EarbudsStandIn]; any other channel's the earbuds never answer (they answer no OTA).
 */
@Implements(BluetoothDevice::class)
class EarbudsChannels : ShadowBluetoothDevice() {
    @Implementation
    override fun createRfcommSocketToServiceRecord(uuid: UUID): BluetoothSocket {
        super.createRfcommSocketToServiceRecord(uuid) // Robolectric's permission check
        return Shadow.newInstanceOf(BluetoothSocket::class.java).also {
            if (uuid == UUID.fromString(EarphoneCommandSppTransport.SPP_UUID_COMMAND)) EarbudsStandIn.serve(it)
            // the record channel (SPPAudioPlayHandler's): recording starts and stops, captured frames, played audio
            if (uuid == UUID.fromString("00002024-0000-1000-8000-00805F9B34FB")) EarbudsStandIn.serve(it, record = true)
        }
    }
}
