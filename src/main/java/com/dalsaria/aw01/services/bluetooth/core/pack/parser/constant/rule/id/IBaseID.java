/*
 * Supplies the serial and command bytes that BusinessPackParser matches against incoming packets.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id;

public interface IBaseID {

    byte getCmd_id();

    byte getSer_id();

}
