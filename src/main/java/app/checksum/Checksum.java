package app.checksum;

import com.dalsaria.aw01.services.bluetooth.core.util.CRC16XModem;

/** Check bytes that the OTA packets carry: CRC-16/XMODEM of the data, high byte first. */
public final class Checksum {
    private Checksum() {
    }

    public static byte[] compute(byte[] data) {
        int crc = CRC16XModem.calculateCRC(data);
        return new byte[]{(byte) (crc >> 8), (byte) crc};
    }
}
