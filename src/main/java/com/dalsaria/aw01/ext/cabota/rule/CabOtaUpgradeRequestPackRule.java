/*
 * Gives byte offsets and sizes for the fields of an upgrade-request payload. TYPE is byte 0.
 * DATA_START_ADDRESS (1–4), DATA_BLOCK_SIZE (5–8), DATA_PACK_SIZE (9–10) and DATA_ALLOW (11)
 * follow back to back. The constants are declared mostly from high offset to low, so values() does
 * not list them in byte order.
 */
package com.dalsaria.aw01.ext.cabota.rule;

import com.dalsaria.aw01.R;
import com.dalsaria.aw01.TranslateExt;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.IRule;

public enum CabOtaUpgradeRequestPackRule implements IRule {
  DATA_ALLOW(11, 1, TranslateExt.getTranslate(R.string.maximum_packet_length_bc21c0)),//最大包长
  DATA_PACK_SIZE(9, 2, TranslateExt.getTranslate(R.string.subcontract_packet_length_18416f)),//分包长度
  DATA_BLOCK_SIZE(5, 4, TranslateExt.getTranslate(R.string.data_block_length_85ef17)),
  DATA_START_ADDRESS(1, 4, TranslateExt.getTranslate(R.string.upgrade_file_starting_address_db58c5)),//升级文件起始地址
  /**
   * DATA_HASH (3–6), DATA_VERSION (1–2) and DATA (from 1, size -1) cover the same bytes as the
   * address and block-size fields. They therefore give a second reading of those positions rather
   * than further fields after them.
   */
  DATA_HASH(3, 4, TranslateExt.getTranslate(R.string.hash_value_22d676)),
  DATA_VERSION(1, 2, TranslateExt.getTranslate(R.string.remote_upgrade_file_version_number_cafca6)),//远程升级文件版本号
  TYPE(0, 1, TranslateExt.getTranslate(R.string.type_limit_value_a25e68)),//类型限制值
  DATA(1, -1, TranslateExt.getTranslate(R.string.data_0d8307)),

  ;

  int index;
  String desc;
  boolean isEnd;
  int size;

  CabOtaUpgradeRequestPackRule(int index, int count, String des) {
    this.index = index;
    this.size = count;
    this.desc = des;
  }

  CabOtaUpgradeRequestPackRule(boolean isEnd, int count, String des) {
    this.size = count;
    this.desc = des;
    this.isEnd = isEnd;
  }

  public int getIndex() {
    return this.index;
  }

  public int getSize() {
    return this.size;
  }

  public boolean isEnd() {
    return this.isEnd;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public void setSize(int size) {
    this.size = size;
  }

  @Override
  public String toString() {
    return "Rule{" +
            "index=" + index +
            ", count=" + size +
            ", des='" + desc + '\'' +
            '}';
  }
}
