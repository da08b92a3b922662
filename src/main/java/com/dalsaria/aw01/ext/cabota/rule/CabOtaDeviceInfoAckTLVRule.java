/*
 * Describes each item of a device-information reply by its TLV type byte, the value length
 * expected for it and a translated description. Types run from 0x01 to 0x07. The lengths differ
 * from the table in CabOtaDeviceInfoTLVRule: for example, MAC carries 6 bytes and VER_HASH carries
 * 11. For every entry, the IRule position methods return 0, 0 and false.
 */
package com.dalsaria.aw01.ext.cabota.rule;

import com.dalsaria.aw01.R;
import com.dalsaria.aw01.TranslateExt;
import com.dalsaria.aw01.base.util.BluetoothDataUtil;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.IRule;

public enum CabOtaDeviceInfoAckTLVRule implements IRule {
  PROTOCOL_VERSION((byte) 0x07, (byte) 0x02, TranslateExt.getTranslate(R.string.obtain_the_current_communication_protocol_version_number_on_the_device_fc6955)),//获取设备端当前通信协议版本号
  SOUND_CHANNEL((byte) 0x06, (byte) 0x01, TranslateExt.getTranslate(R.string.get_device_channel_information_7dac0a)),
  MAC((byte) 0x05, (byte) 0x06, TranslateExt.getTranslate(R.string.get_a_classic_bluetooth_address_on_your_device_da313f)),//获取设备端经典蓝牙地址
  STATE_CONNECT((byte) 0x04, (byte) 0x02, TranslateExt.getTranslate(R.string.get_device_connection_status_ff78a1)),
  SUPPORT((byte) 0x03, (byte) 0x02, TranslateExt.getTranslate(R.string.obtain_device_capabilities_supported_by_the_device_side_bde069)),//获取设备端 支持的设备能力
  VER_HASH((byte) 0x02, (byte) 0x0B, TranslateExt.getTranslate(R.string.get_device_current_firmware_6a58a3)),//获取设备当前固件
  /**
   * VER_HASH and FIRMWARE share the same description text, so only the type byte tells them apart
   * in toString output.
   */
  FIRMWARE((byte) 0x01, (byte) 0x02, TranslateExt.getTranslate(R.string.get_device_current_firmware_6a58a3)),//获取设备当前固件
  ;


  byte type;
  byte length;

  String desc;

  CabOtaDeviceInfoAckTLVRule(byte type, byte length, String desc) {
    this.type = type;
    this.length = length;
    this.desc = desc;
  }

  public String getDesc() {
    return this.desc;
  }

  @Override
  public int getIndex() {
    return 0;
  }

  public byte getLength() {
    return this.length;
  }

  @Override
  public int getSize() {
    return 0;
  }

  public byte getType() {
    return this.type;
  }

  @Override
  public boolean isEnd() {
    return false;
  }

  /**
   * Widens the stored length as unsigned, so 0x0B gives 11. A byte such as 0xC8 would give 200
   * rather than the -56 that getLength returns.
   */
  public int length() {
    return this.length & 0xff;
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }

  /**
   * These setters change the shared enum constant, so the new value holds for every later reader
   * in the process.
   */
  public void setLength(byte length) {
    this.length = length;
  }

  public void setType(byte type) {
    this.type = type;
  }

  @Override
  public String toString() {
    return "CabOtaDeviceInfoAckTLV{" +
            "type=" + BluetoothDataUtil.printByte(type) +
            ", length=" + BluetoothDataUtil.printByte(length) +
            ", desc=\'" + this.desc + '\'' +
            '}';
  }
}
