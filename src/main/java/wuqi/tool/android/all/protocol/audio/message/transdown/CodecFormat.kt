/*
 * Maps codec names to one-byte wire codes from 0x00 to 0x0F. Requests write the value byte, so
 * OPUS is sent as 0x06.
 */
package wuqi.tool.android.all.protocol.audio.message.transdown

enum class CodecFormat(@get:JvmName("getValue_w2LRezQ") val value: UByte) {
    SBC(0x00u),
    AAC(0x01u),
    MSBC(0x02u),
    CVSD(0x03u),
    PCM(0x04u),
    BLE_RAW(0x05u),
    OPUS(0x06u),
    LDAC(0x07u),
    LC3(0x08u),
    AptX(0x09u),
    AptXHD(0x0Au),
    AptXLL(0x0Bu),
    LHDC(0x0Cu),
    COMPLEX(0x0Du),
    LHDC4(0x0Eu),
    L2HC(0x0Fu)
}
