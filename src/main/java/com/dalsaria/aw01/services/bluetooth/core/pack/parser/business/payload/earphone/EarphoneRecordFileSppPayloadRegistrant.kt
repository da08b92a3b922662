/*
 * Registers nine recording-file parsers into the shared map keyed by EarphoneID, by calling each
 * parser's own REGISTRANT in turn. Each of these writes its own entry through map assignment. If
 * two of them used the same key, the parser from the later call would replace the earlier one.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.EarphonePayloadParserRegistrant
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID

/**
 * 注册耳机录音文件 SPP 相关指令的解析器：列表、通话录音列表、存储、离线录音、下载、删除、传输及传输完成。
 */
object EarphoneRecordFileSppPayloadRegistrant : EarphonePayloadParserRegistrant {
    override fun registerTo(map: MutableMap<EarphoneID, AbsPackParser<*, *>>) {
        // Each shown registrant creates a new parser when it runs, so calling registerTo again
        // puts new instances into the map.
        EarphoneRecordFileListPackParser.REGISTRANT.registerTo(map)
        EarphoneCallRecordFileListPackParser.REGISTRANT.registerTo(map)
        EarphoneRecordFileStoragePackParser.REGISTRANT.registerTo(map)
        EarphoneMelraNexStatusPackParser.REGISTRANT.registerTo(map)
        EarphoneMelraNexPausePackParser.REGISTRANT.registerTo(map)
        EarphoneRecordFileDownloadStartPackParser.REGISTRANT.registerTo(map)
        EarphoneRecordFileDeletePackParser.REGISTRANT.registerTo(map)
        EarphoneRecordFileTransferPackParser.REGISTRANT.registerTo(map)
        EarphoneRecordFileTransferCompletePackParser.REGISTRANT.registerTo(map)
    }
}
