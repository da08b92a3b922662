/*
 * Holds a three-part earphone firmware version, built either from integers or from string parts.
 */
package com.dalsaria.aw01.services.bluetooth.core.entity

class EarphoneFirmwareEntity : java.io.Serializable {
    /** 主版本号 */
    var mainVersion = 0
    /** 次版本号 */
    var subVersion = 0
    /** 协议版本号 */
    var protocolVersion = 0


    constructor(mainVersion: Int, subVersion: Int, protocolVersion: Int){
        this.mainVersion = mainVersion
        this.subVersion = subVersion
        this.protocolVersion = protocolVersion
    }

    /**
     * Parses up to three trimmed strings in the order main, sub, protocol, and no arguments leaves
     * all three at 0. Any exception while parsing, such as a non-numeric part, is swallowed, so
     * fields set before it keep their values and the rest stay 0; for example (" 2", "x") gives
     * main 2, sub 0, protocol 0.
     */
    constructor(vararg versionArgs:String){
        if(versionArgs.isEmpty())return

        try{
            mainVersion = versionArgs[0].trim().toInt()
            subVersion = if(versionArgs.size >= 1)versionArgs[1].trim().toInt() else 0
            protocolVersion = if(versionArgs.size >= 2)versionArgs[2].trim().toInt() else 0
        }catch (e:Exception){}
    }

    override fun toString(): String {
        return "EarphoneOtaEntity{" +
                "mainVersion=" + mainVersion +
                ", subVersion=" + subVersion +
                ", protocolVersion=" + protocolVersion +
                '}'
    }
}
