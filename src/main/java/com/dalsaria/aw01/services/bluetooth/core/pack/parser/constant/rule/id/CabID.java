/*
 * Lists the charging-case commands as serial/command byte pairs, each with a description fetched
 * through TranslateExt, grouped by serial 0x00, 0x01, 0x02, 0x03 and 0x10 plus the 0xFF and 0xFE
 * specials. findCabID turns a received pair back into a constant and defaults to UNKONWN. The
 * IBaseID getters let a BusinessPackParser subclass use these constants as keys for its payload
 * parsers. The pairs are distinct within this enum, but 0x00/0x00 also names
 * EarphoneID.GET_FIRMWARE_INFO, so which enum is consulted decides the meaning.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id;

import com.dalsaria.aw01.R;
import com.dalsaria.aw01.TranslateExt;

@SuppressWarnings("ConstantConditions")
public enum CabID implements IBaseID {

    /**
     * Default from findCabID for unmatched pairs; 0xFF/0xFF itself also resolves here, so callers
     * cannot tell the two cases apart from the result.
     */
    UNKONWN((byte) 0xFF, (byte) 0xFF, TranslateExt.getTranslate(R.string.unknown_1622dc)),
    TEST_CONNECT((byte) 0xFE, (byte) 0xFE, TranslateExt.getTranslate(R.string.connection_instructions_only_cbd0e1)),

    /**
     * The only constant with serial 0x10; its command 0x00 is shared with several others, so only
     * the serial distinguishes it.
     */
    OTA((byte) 0x10, (byte) 0x00, TranslateExt.getTranslate(R.string.cab_firmware_ota_upgrade_9d4f2a)),

    //app获取后端待办事项ser:0x03 cmd:0x00
    TODO_LIST((byte) 0x03, (byte) 0x00, TranslateExt.getTranslate(R.string.to_dos_be00cd)),

    //AI控制：闪烁灯ser:0x02 cmd:0x04
    AI_FLASH_CONTROL((byte) 0x02, (byte) 0x04, TranslateExt.getTranslate(R.string.flash_control_812006)),
    //AI控制：大模型通话开启关闭ser:0x02 cmd:0x03
    AI_DIALOG_CONTROL((byte) 0x02, (byte) 0x03, TranslateExt.getTranslate(R.string.ai_call_control_666189)),
    //服务内容：录音转写-文本内容ser:0x02 cmd:0x02
    AUDIO_TRANSLATION_CONTENT((byte) 0x02, (byte) 0x02, TranslateExt.getTranslate(R.string.recording_transcription_text_content_c179d0)),
    //服务内容：同传-文本内容ser:0x02 cmd:0x01
    INTERPRETATION_CONTROL_CONTENT((byte) 0x02, (byte) 0x01, TranslateExt.getTranslate(R.string.simultaneous_interpretation_text_content_08b256)),
    //服务内容：通话翻译-文本内容ser:0x02 cmd:0x05
    CALL_TRANSLATION_CONTROL_CONTENT((byte) 0x02, (byte) 0x05, TranslateExt.getTranslate(R.string.call_translation_text_content_cab_b7e821)),
    //记同传远程控制 ser:0x02 cmd:0xF7
    REMOTE_INTERPRETATION_CONTROL((byte) 0x02, (byte) 0xF7, TranslateExt.getTranslate(R.string.simultaneous_interpretation_remote_control_2d8aca)),
    //记同传控制ser:0x02 cmdid：0xF6
    INTERPRETATION_CONTROL((byte) 0x02, (byte) 0xF6, TranslateExt.getTranslate(R.string.simultaneous_interpretation_control_c30706)),
    //翻译内容上报ser:0x02 cmd:0x00
    VOICE_TRANSLATION_CONTENT((byte) 0x02, (byte) 0x00, TranslateExt.getTranslate(R.string.voice_translation_text_content_a3af38)),
    //二级控制菜单：悬浮面板点击开始结束按钮ser:0x02 cmd:0xF5
    REMOTE_VOICE_TRANSLATION_CONTROL((byte) 0x02, (byte) 0xF5, TranslateExt.getTranslate(R.string.voice_translation_remote_control_b3d6c6)),
    //翻译控制 ser:0x02 cmd:0xF4
    VOICE_TRANSLATION_CONTROL((byte) 0x02, (byte) 0xF4, TranslateExt.getTranslate(R.string.voice_translation_control_413937)),

    //同步智能体通话状态 ser:0x02  cmdid：0xF3
    INTELLIGHT_AGENT_COMMUTI_STATE((byte) 0x02, (byte) 0xF3, TranslateExt.getTranslate(R.string.synchronize_intelligent_agent_call_status_4161d8)),
    //二级控制菜单：小智通话控制ser:0x02 cmd:0xF1  智能体通话控制
    INTELLIGHT_AGENT_COMMUTI((byte) 0x02, (byte) 0xF1, TranslateExt.getTranslate(R.string.intelligent_agent_call_control_1d0620)),
    //二级控制菜单：小智通话远程控制ser:0x02 cmd:0xF2  智能体远程通话控制
    REMOTE_INTELLIGHT_AGENT_COMMUTI((byte) 0x02, (byte) 0xF2, TranslateExt.getTranslate(R.string.intelligent_agent_call_remote_control_6800ad)),


    //上报发送自定义壁纸数据完成状态 ser:0x01	cmd:0x03
    SEND_DATA_COMPLETE_CUSTOM_WALLPAPER((byte) 0x01, (byte) 0x03, TranslateExt.getTranslate(R.string.sending_custom_wallpaper_data_completed_2fac59)),

    //上报发送自定义数据 ser:0x01 cmd:0x02
    SEND_DATA_CUSTOM_WALLPAPER((byte) 0x01, (byte) 0x02, TranslateExt.getTranslate(R.string.transfer_custom_data_7f07f7)),

    //上报询问更新自定义壁纸 ser:0x01 cmd:0x01
    ASK_CUSTOM_WALLPAPER((byte) 0x01, (byte) 0x01, TranslateExt.getTranslate(R.string.request_to_update_custom_wallpaper_76f806)),

    //通用壁纸设置请求ser:0x01cmd:0x00
    SET_NORMAL_WALLPAPER((byte) 0x01, (byte) 0x0, TranslateExt.getTranslate(R.string.general_wallpaper_settings_862520)),

    //获取当前单击右键功能 ser:0x00 cmd:0xF6
    GET_SINGLE_CLICK_RIGHT((byte) 0x00, (byte) 0xF6, TranslateExt.getTranslate(R.string.get_custom_rightclick_abb74e)),

    //获取当前长按右键功能 ser:0x00 cmd:0xF5
    GET_LONG_PRESSED_RIGHT((byte) 0x00, (byte) 0xF5, TranslateExt.getTranslate(R.string.get_settings_long_rightclick_526ae0)),

    //上报请求打开智能助手 ser:0x00 cmd:0x09
    NOTIFY_OPEN_AI((byte) 0x00, (byte) 0x09, TranslateExt.getTranslate(R.string.warehouse_request_to_open_the_app_6dad76)),

    //设备请求打开智能助手 ser:0x00 cmd:0x08
    REQUEST_OPEN_AI((byte) 0x00, (byte) 0x08, TranslateExt.getTranslate(R.string.app_requests_to_open_warehouse_app_bed30d)),

    //APP获取当前显示内容 ser:0x00 cmd:0x07
    SYNC_APP_STATE((byte) 0x00, (byte) 0x07, TranslateExt.getTranslate(R.string.get_app_frontend_status_77daf2)),

    //通知设置时间 ser:0x00 cmd:0x06
    SET_TIME((byte) 0x00, (byte) 0x06, TranslateExt.getTranslate(R.string.set_warehouse_time_e5084b)),

    //通知当前电量状态 ser:0x00 cmd:0x05
    NOTIFY_STATE((byte) 0x00, (byte) 0x05, TranslateExt.getTranslate(R.string.notification_status_8023ba)),

    //设置当前单击右键 ser:0x00 cmd:0x04
    SET_SINGLE_CLICK_RIGHT((byte) 0x00, (byte) 0x04, TranslateExt.getTranslate(R.string.custom_rightclick_function_083b22)),

    //设置当前长按右键 ser:0x00 cmd:0x03
    SET_LONG_PRESSED_RIGHT((byte) 0x00, (byte) 0x03, TranslateExt.getTranslate(R.string.set_long_rightclick_function_597380)),

    //获取耳机状态 ser:0x00 cmd:0x02
    GET_EARPHONE_STATE((byte) 0x00, (byte) 0x02, TranslateExt.getTranslate(R.string.get_headphone_status_645ebb)),

    //获取仓体状态 ser:0x00 cmd:0x01
    GET_STATE((byte) 0x00, (byte) 0x01, TranslateExt.getTranslate(R.string.get_charging_casecabin_status_877acc)),

    //获取设备信息 ser:0x00 cmd:0x00
    GET_DEVICE_INFO((byte) 0x00, (byte) 0x00, TranslateExt.getTranslate(R.string.get_device_information_81c1ca));

    /**
     * Held as signed bytes: serial 0x10 stays 16, but a command such as 0xF6 is held as -10.
     */
    private final byte ser_id;
    private final byte cmd_id;
    /**
     * Computed once, when the enum class initializes, and never recomputed afterwards.
     */
    private final String desc;

    CabID(byte ser_id, byte cmd_id, String desc) {
        this.ser_id = ser_id;
        this.cmd_id = cmd_id;
        this.desc = desc;
    }

    /**
     * Scans in declaration order and returns the constant whose serial and command both equal the
     * arguments; since pairs are distinct here, at most one can match. Example: (byte) 0x02,
     * (byte) 0xF3 returns INTELLIGHT_AGENT_COMMUTI_STATE, while (byte) 0x02, (byte) 0xF8 returns
     * UNKONWN.
     */
    public static CabID findCabID(byte ser_id, byte cmd_id) {
        // values() returns a fresh copy on each call, so every lookup allocates an array holding
        // all constants.
        final CabID[] ids = CabID.values();
        for (CabID id : ids) {
            if (id.cmd_id == cmd_id && id.ser_id == ser_id) {
                return id;
            }
        }
        // Never returns null; any unknown pair yields UNKONWN.
        return UNKONWN;
    }

    /**
     * Returns the signed byte, so compare it with (byte) 0xF4 or mask it with & 0xFF; the int 0xF4
     * never equals it.
     */
    @Override
    public byte getCmd_id() {
        return cmd_id;
    }

    @Override
    public byte getSer_id() {
        return ser_id;
    }

    /**
     * Returns the string resolved when the enum was loaded.
     */
    public String getDesc() {
        return desc;
    }
}
