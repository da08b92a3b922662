/*
 * Lists the command bytes used while an over-the-air upgrade runs. Each byte is paired with a
 * display text that TranslateExt supplies once, when the enum is first loaded. Both fields have
 * setters, so a change made through one constant is seen by every other user of that constant in
 * the process.
 */
package com.dalsaria.aw01.ext.cabota;

import com.dalsaria.aw01.R;
import com.dalsaria.aw01.TranslateExt;
import com.dalsaria.aw01.base.util.BluetoothDataUtil;

/**
 * OTA过程的控制命令
 */
public enum CabOtaProcessCmd {
  DATA_FRAGMENT((byte) 0x20, TranslateExt.getTranslate(R.string.file_sharding_46fe3d)),
  DATA_FRAGMENT_HEAD((byte) 0xA0, TranslateExt.getTranslate(R.string.file_sharding_header_49b4d4)),
  DATA_FRAGMENT_PIECE_SEND((byte) 0x99,TranslateExt.getTranslate(R.string.file_sharding_and_start_sending_1dd6e2)),//文件分片和开始发送
  IDENTITY((byte) 0xCC,TranslateExt.getTranslate(R.string.identity_authentication_222f48)),//身份认证
  /**
   * NOTIFY_UPGRADE_REQUEST_OLD and GET_UPGRADE_REQUEST_OLD both carry 0x91, and the two
   * device-info entries both carry 0x92, so a byte alone does not pick out a single constant.
   */
  NOTIFY_UPGRADE_REQUEST_OLD((byte) 0x91,TranslateExt.getTranslate(R.string.device_response_to_upgrade_request_8797c8)),//应答  设备应答升级请求
  GET_UPGRADE_REQUEST_OLD((byte) 0x91,TranslateExt.getTranslate(R.string.remote_retrieve_upgrade_request_8ed0a5)),//获取 远程 获取升级请求数据
  NOTIFY_DEVICEINFO((byte) 0x92,TranslateExt.getTranslate(R.string.device_response_to_device_information_116609)),//应答 设备应答 设备信息
  GET_DEVICEINFO((byte) 0x92,TranslateExt.getTranslate(R.string.remote_retrieve_device_information_9cfecb)),//获取 远程 获取设备信息
  NOTIFY_UPGRADE_STATUS((byte) 0x90,TranslateExt.getTranslate(R.string.device_reports_upgrade_status_580e2c)),//上报 设备上报升级状态
  ;


  byte cmd_id;
  String desc;

  /**
   * The parameter named desc holds the command byte, and text holds the description.
   */
  CabOtaProcessCmd(byte desc, String text) {
    this.cmd_id = desc;
    this.desc = text;
  }

  public byte getCmd_id() {
    return this.cmd_id;
  }

  public String getDesc() {
    return this.desc;
  }

  public void setCmd_id(byte food) {
    this.cmd_id = food;
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }

  @Override
  public String toString() {
    return "CabOtaProcessCmd{" +
            "cmd_id=" + BluetoothDataUtil.printByte(cmd_id) +
            ", desc=\'" + desc + '\'' +
            '}';
  }
}
