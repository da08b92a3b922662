/*
 * Lists the device-information items by TLV type, with the length given for each and a translated
 * description. All lengths are 0 except VER_HASH, which has 0x0A (10). Each constant also holds a
 * valueData array that starts as null and is replaced through setValueData. Enum constants are
 * single shared instances, so that array and any setter change are seen by every user of the
 * constant.
 */
package com.dalsaria.aw01.ext.cabota.rule;

import com.dalsaria.aw01.R;
import com.dalsaria.aw01.TranslateExt;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.IRule;

public enum CabOtaDeviceInfoTLVRule implements IRule {
  PROTOCOL_VERSION((byte) 0x07, (byte) 0x00, TranslateExt.getTranslate(R.string.obtain_the_current_communication_protocol_version_number_on_the_device_fc6955)),//获取设备端当前通信协议版本号
  SOUND_CHANNEL((byte) 0x06, (byte) 0x00, TranslateExt.getTranslate(R.string.get_device_channel_information_7dac0a)),
  MAC((byte) 0x05, (byte) 0x00, TranslateExt.getTranslate(R.string.get_a_classic_bluetooth_address_on_your_device_da313f)),//获取设备端经典蓝牙地址
  STATE_CONNECT((byte) 0x04, (byte) 0x00, TranslateExt.getTranslate(R.string.get_device_connection_status_ff78a1)),
  SUPPORT((byte) 0x03, (byte) 0x00, TranslateExt.getTranslate(R.string.obtain_device_capabilities_supported_by_the_device_side_bde069)),//获取设备端 支持的设备能力
  VER_HASH((byte) 0x02, (byte) 0x0A, TranslateExt.getTranslate(R.string.get_device_current_firmware_6a58a3)),//获取设备当前固件
  FIRMWARE((byte) 0x01, (byte) 0x00, TranslateExt.getTranslate(R.string.get_device_current_firmware_6a58a3)),//获取设备当前固件
  ;

  byte type;
  byte length;
  /**
   * Stays null until setValueData is called, and getValueData hands back the stored reference as
   * it is.
   */
  byte[] valueData = null;

  String desc;

  CabOtaDeviceInfoTLVRule(byte type, byte length, String desc) {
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

  public byte[] getValueData() {
    return this.valueData;
  }

  @Override
  public boolean isEnd() {
    return false;
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }

  public void setLength(byte length) {
    this.length = length;
  }

  public void setType(byte type) {
    this.type = type;
  }

  public void setValueData(byte[] valueData) {
    this.valueData = valueData;
  }

  @Override
  public String toString() {
    // Here type and length are joined in as signed decimals, so VER_HASH shows length=10 and a
    // byte above 0x7F would show as negative.
    return "CabOtaDeviceInfoTLV{" +
            "type=" + type +
            ", length=" + length +
            ", desc=\'" + this.desc + '\'' +
            '}';
  }
}
