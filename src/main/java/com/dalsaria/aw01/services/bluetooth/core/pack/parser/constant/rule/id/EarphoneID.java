/*
 * Lists the earphone-side commands as fixed serial/command byte pairs, each with a description
 * resolved through TranslateExt when the enum class initializes. findEarphoneID maps a received
 * pair back to its constant by scanning the constants in declaration order, falling back to
 * UNKONWN. The IBaseID getters let a BusinessPackParser subclass key its payload parsers by these
 * constants. The pairs are unique within this enum but not across enums: 0x00/0x00 is
 * GET_FIRMWARE_INFO here and GET_DEVICE_INFO in CabID, so the enum consulted decides the meaning.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id;

import com.dalsaria.aw01.R;
import com.dalsaria.aw01.TranslateExt;

/**
 * Every SET_ entry uses a command byte with the top bit set (0x80 to 0x82), and every GET_ entry
 * uses a command below 0x80. For example, SET_EQ is 0x81/0x80 against GET_EQ_STATE 0x81/0x00, and
 * SET_REMOTE_CALL_TRANSLATION_OUTPUT_MODE is 0x8F/0x81 against
 * GET_REMOTE_CALL_TRANSLATION_OUTPUT_MODE 0x8F/0x01.
 */
public enum EarphoneID implements IBaseID {

    /**
     * Fallback returned by findEarphoneID when no pair matches; its own pair 0xFF/0xFF also
     * matches it directly, so a received 0xFF/0xFF and an unmatched pair give the same result.
     */
    UNKONWN((byte) 0xFF, (byte) 0xFF, TranslateExt.getTranslate(R.string.unknown_1622dc)),
    TEST_CONNECT((byte) 0xFE, (byte) 0xFE, TranslateExt.getTranslate(R.string.for_connection_instructions_only_cbd0e1)),

    /**
     * RECORD (0x01/0x01) and OTA (0x00/0x01) share the command byte, so a lookup must compare both
     * bytes, as findEarphoneID does.
     */
    RECORD((byte) 0x01, (byte) 0x01, TranslateExt.getTranslate(R.string.headphone_recording_d7d517)),

    /**
     * Differs from CabID.OTA (0x10/0x00). Same-named constants in the two enums carry different
     * bytes, as do the two GET_DEVICE_INFO entries (0x80/0x00 here, 0x00/0x00 in CabID).
     */
    OTA((byte) 0x00, (byte) 0x01, TranslateExt.getTranslate(R.string.firmware_ota_upgrade_7c6552)),

    // 获取固件信息 ser:0x00	cmd:0x00
    GET_FIRMWARE_INFO((byte) 0x00, (byte) 0x00, TranslateExt.getTranslate(R.string.get_firmware_information_ce0e54)),

    // 设置耳机音视频翻译功能
    SET_AUDIO_VIDEO_TRANSLATION_FUNCTION((byte) 0x8D, (byte) 0x80, TranslateExt.getTranslate(R.string.set_audio_video_translation_function_6f41ab)),
    
    // 查询指示耳机音视频翻译状态
    GET_AUDIO_VIDEO_TRANSLATION_STATE((byte) 0x8D, (byte) 0x00, TranslateExt.getTranslate(R.string.query_indicate_audio_video_translation_status_a09f15)),
    
    // 查询音视频翻译播放模式
    GET_AUDIO_VIDEO_TRANSLATION_PLAYBACK_MODE((byte) 0x8E, (byte) 0x00, TranslateExt.getTranslate(R.string.query_audio_video_translation_playback_mode_7e2c91)),
    
    // 设置音视频翻译播放模式
    SET_AUDIO_VIDEO_TRANSLATION_PLAYBACK_MODE((byte) 0x8E, (byte) 0x80, TranslateExt.getTranslate(R.string.set_audio_video_translation_playback_mode_b5a104)),
    
    // 查询通话翻译播放模式
    GET_CALL_TRANSLATION_PLAYBACK_MODE((byte) 0x8F, (byte) 0x00, TranslateExt.getTranslate(R.string.query_call_translation_playback_mode_0f2d9a)),
    
    // 设置通话翻译播放模式
    SET_CALL_TRANSLATION_PLAYBACK_MODE((byte) 0x8F, (byte) 0x80, TranslateExt.getTranslate(R.string.set_call_translation_playback_mode_91a2c7)),
    
    // 查询远程通话翻译输出模式
    GET_REMOTE_CALL_TRANSLATION_OUTPUT_MODE((byte) 0x8F, (byte) 0x01, TranslateExt.getTranslate(R.string.query_remote_call_translation_output_mode_b6e4a2)),
    
    // 设置远程通话翻译输出模式
    SET_REMOTE_CALL_TRANSLATION_OUTPUT_MODE((byte) 0x8F, (byte) 0x81, TranslateExt.getTranslate(R.string.set_remote_call_translation_output_mode_d3c8f1)),

    // 查询bf_ext-00
    GET_BF_EXT_00((byte) 0xBF, (byte) 0x00, TranslateExt.getTranslate(R.string.query_bf_ext_slot_00_d8e4f1)),

    //APP设置当前模式 ser:0x8B,cmd:0x80
    SET_APP_MODE((byte) 0x8B, (byte) 0x80, TranslateExt.getTranslate(R.string.app_set_current_mode_4a2302)),

    //APP设置当前状态 ser:0x8B,cmd:0x81
    SET_APP_STATE((byte) 0x8B, (byte) 0x81, TranslateExt.getTranslate(R.string.app_set_current_status_66f8ec)),

    // 获取APP当前状态 ser:0x8b，cmd:0x03
    GET_APP_STATE((byte) 0x8B, (byte) 0x03, TranslateExt.getTranslate(R.string.query_app_current_status_7c91a4)),

    // 通知耳机AI翻译按键指示 ser:0x8b cmd:0x02
    NOTIFY_AI_TRANSLATION_KEY_INSTRUCTION((byte) 0x8B, (byte) 0x02, TranslateExt.getTranslate(R.string.notify_headset_ai_translation_key_instruction_b8e2a1)),
    // 通知耳机AI通话录音按键指示 ser:0x8b cmd:0x04
    NOTIFY_AI_CALL_RECORDING_KEY_INSTRUCTION((byte) 0x8B, (byte) 0x04, TranslateExt.getTranslate(R.string.notify_headset_ai_call_recording_key_instruction_c9f3b2)),

    //耳机按键功能指示 ser:0x8b cmd:0x01
    NOTIFY_KEYEVENT_INSTRUCTION((byte) 0x8B, (byte) 0x01, TranslateExt.getTranslate(R.string.headphone_button_function_indication_ebed35)),

    // 查询指示耳机按键功能状态 ser:0x8a cmd:0x00
    GET_KEYEVENT_STATE((byte) 0x8A, (byte) 0x00, TranslateExt.getTranslate(R.string.query_and_indicate_the_function_status_of_the_headset_button_c9841f)),

    // 设置耳机按键功能状态 ser:0x8a cmd:0x80
    SET_KEYEVENT_STATE((byte) 0x8A, (byte) 0x80, TranslateExt.getTranslate(R.string.set_headphone_button_function_status_68f807)),

    //设置耳机颈椎提示状态 ser:0x89 cmd:0x80
    SET_CERVICAL((byte) 0x89, (byte) 0x80, TranslateExt.getTranslate(R.string.set_cervical_fatigue_reminder_status_aefa50)),

    //查询指示耳机颈椎提示状态 ser:0x89 cmd:0x00
    GET_CERVICAL((byte) 0x89, (byte) 0x00, TranslateExt.getTranslate(R.string.queryindicate_the_status_of_cervical_fatigue_reminder_191120)),

    //颈椎提示状态上报 ser:0x89 cmd:0x01
    CERVICAL_INDICATOR((byte) 0x89, (byte) 0x01, TranslateExt.getTranslate(R.string.indicate_cervical_fatigue_05f149)),

    //设置左右声道自适应状态 ser:0x88 cmd:0x80
    SET_LEFT_RIGHT_CHANNELS_ADAPTER((byte) 0x88, (byte) 0x80, TranslateExt.getTranslate(R.string.set_left_and_right_channel_adaptive_state_99d866)),

    //查询指示左右声道自适应状态 ser:0x88 cmd:0x00
    GET_LEFT_RIGHT_CHANNELS_ADAPTER((byte) 0x88, (byte) 0x00, TranslateExt.getTranslate(R.string.queryindicate_left_and_right_channel_adaptive_status_c7fb8b)),

    //设置耳机掉落检测状态  ser:0x87 cmd:0x80
    SET_DROP_STATE((byte) 0x87, (byte) 0x80, TranslateExt.getTranslate(R.string.set_headphone_drop_detection_status_e3c6d4)),

    //查询指示耳机掉落检测状态  ser:0x87 cmd:0x00
    GET_DROP_STATE((byte) 0x87, (byte) 0x00, TranslateExt.getTranslate(R.string.queryindicate_headset_drop_detection_status_f17be5)),

    //耳机掉落指示  ser:0x87 cmd:0x01
    DROP_INDICATOR((byte) 0x87, (byte) 0x01, TranslateExt.getTranslate(R.string.headphone_drop_indicator_f61dde)),

    //查询空间音频 ser:0x85, cmd:0x00
    GET_SPATIAL_AUDIO((byte) 0x85, (byte) 0x00, TranslateExt.getTranslate(R.string.search_for_spatial_audio_9c4719)),

    //设置空间音频 ser:0x85, cmd:0x80
    SET_SPATIAL_AUDIO((byte) 0x85, (byte) 0x80, TranslateExt.getTranslate(R.string.set_spatial_audio_2200de)),

    //设置左右耳非通话切换自定义按键功能 ser:0x84 cmd:0x81
    SET_NO_CALL_CUSTOM_KEYEVENT((byte) 0x84, (byte) 0x81, TranslateExt.getTranslate(R.string.set_non_call_custom_button_function_ef2136)),

    //查询非通话自定义按键设置 ser:0x84 cmd:0x01
    GET_NO_CALL_CUSTOM_KEYEVENT((byte) 0x84, (byte) 0x01, TranslateExt.getTranslate(R.string.find_noncall_custom_buttons_f3c6c8)),

    //设置左右耳自定义按键功能 ser:0x84 cmd:0x80
    SET_CUSTOM_KEYEVENT((byte) 0x84, (byte) 0x80, TranslateExt.getTranslate(R.string.set_custom_button_function_b550e7)),
    //查询左右耳自定义按键功能 ser:0x84 cmd:0x00
    GET_CUSTOM_KEYEVENT((byte) 0x84, (byte) 0x00, TranslateExt.getTranslate(R.string.search_for_new_custom_button_function_0b7268)),
    //查询通话模式下录音自定义按键  ser:0x84 cmd:0x02
    GET_CALL_MODE_RECORDING_CUSTOM_KEY((byte) 0x84, (byte) 0x02, TranslateExt.getTranslate(R.string.get_call_mode_recording_custom_key_7d9e41)),
    //设置通话模式下录音自定义按键 ser:0x84 cmd:0x82
    SET_CALL_MODE_RECORDING_CUSTOM_KEY((byte) 0x84, (byte) 0x82, TranslateExt.getTranslate(R.string.set_call_mode_recording_custom_key_8eaf52)),

    //设置耳机 寻找耳机 ser:0x83 cmd:0x80
    SET_EARPHONE_FIND_STATE((byte) 0x83, (byte) 0x80, TranslateExt.getTranslate(R.string.set_headphone_search_status_8a5132)),
    //查询耳机 寻找耳机 ser:0x83 cmd:0x00
    GET_EARPHONE_FIND_STATE((byte) 0x83, (byte) 0x00, TranslateExt.getTranslate(R.string.get_headphone_search_status_c09be9)),

    //设置低延迟状态 ser:0x82 cmd:0x80
    SET_LOW_LATENCY_STATE((byte) 0x82, (byte) 0x80, TranslateExt.getTranslate(R.string.set_low_latency_status_d77b12)),
    //查询低延迟状态  ser:0x82 cmd:0x00
    GET_LOW_LATENCY_STATE((byte) 0x82, (byte) 0x00, TranslateExt.getTranslate(R.string.get_low_latency_status_828e41)),

    //修改当前自定义EQ名称 ser:0x81 cmd:0x81
    RENAME_CUSTOM_EQ((byte) 0x81, (byte) 0x81, TranslateExt.getTranslate(R.string.rename_the_current_custom_eq_name_59e7dc)),

    //设置当前EQ ser:0x81 cmd:0x80
    SET_EQ((byte) 0x81, (byte) 0x80, TranslateExt.getTranslate(R.string.set_current_eq_3e68da)),
    //查询当前自定EQ名称 ser:0x81 cmd:0x02
    GET_EQ_CUSTOM_NAME((byte) 0x81, (byte) 0x02, TranslateExt.getTranslate(R.string.query_current_custom_eq_name_30815a)),
    //查询当前自定EQ ser:0x81 cmd:0x01
    GET_EQ_CUSTOM_STATE((byte) 0x81, (byte) 0x01, TranslateExt.getTranslate(R.string.query_current_custom_eq_7a99fa)),
    //查询当前EQ ser:0x81 cmd:0x00
    GET_EQ_STATE((byte) 0x81, (byte) 0x00, TranslateExt.getTranslate(R.string.query_current_eq_2c2b09)),


    //录音文件列表查询 SPP（0x90/0x00）
    RECORD_FILE_LIST((byte) 0x90, (byte) 0x00, TranslateExt.getTranslate(R.string.record_file_list_spp_90_00)),
    //通话录音文件列表查询
    CALL_RECORD_FILE_LIST((byte) 0x90, (byte) 0x04, TranslateExt.getTranslate(R.string.record_file_call_list_spp_90_04)),
    //录音文件空间查询 SPP（0x90/0x01）
    RECORD_FILE_STORAGE_QUERY((byte) 0x90, (byte) 0x01, TranslateExt.getTranslate(R.string.record_file_storage_query_spp_90_01)),
    //离线录制状态查询（busy/ready）
    OFFLINE_RECORDING_STATUS_QUERY((byte) 0x90, (byte) 0x05, TranslateExt.getTranslate(R.string.offline_recording_status_query_spp_90_05)),
    //录音文件下载（开始/继续）SPP（0x90/0x02）
    RECORD_FILE_DOWNLOAD_START((byte) 0x90, (byte) 0x02, TranslateExt.getTranslate(R.string.record_file_download_start_spp_90_80)),
    //录音文件删除 SPP（0x90/0x80）
    RECORD_FILE_DELETE((byte) 0x90, (byte) 0x80, TranslateExt.getTranslate(R.string.record_file_delete_spp_90_81)),
    //录音文件传输（开始/继续）SPP（0x90/0xAA）
    RECORD_FILE_TRANSFER((byte) 0x90, (byte) 0xAA, TranslateExt.getTranslate(R.string.record_file_transfer_spp_90_82)),
    //录音文件传输完成 SPP（0x90/0x03）
    RECORD_FILE_TRANSFER_COMPLETE((byte) 0x90, (byte) 0x03, TranslateExt.getTranslate(R.string.record_file_transfer_complete_spp_90_83)),
    //暂停录音 SPP（0x90/0x81）
    OFFLINE_RECORDING_PAUSE((byte) 0x90, (byte) 0x81, TranslateExt.getTranslate(R.string.offline_recording_pause_spp_90_81)),

    //AVRCP/HFP 命令遥控（开始录音/停止录音/暂停录音/调节音量/音量加/音量减） 控制 ser:0x91, cmd: 0x80
    AVRCP_HFP_COMMAND_CONTROL((byte) 0x91, (byte) 0x80, TranslateExt.getTranslate(R.string.avrcp_hfp_command_control_5f2a1b)),


    //获取设备信息 ser:0x80 cmd:0x00
    GET_DEVICE_INFO((byte) 0x80, (byte) 0x00, TranslateExt.getTranslate(R.string.earphone_get_device_information_desc));


    /**
     * Stored as signed bytes: 0x8B is held as -117, and every serial from 0x80 upward, including
     * 0x90, 0x91 and 0xBF, is negative.
     */
    private final byte ser_id;
    private final byte cmd_id;
    /**
     * Computed once by TranslateExt when the enum class initializes, and not refreshed later.
     */
    private final String desc;

    EarphoneID(byte ser_id, byte cmd_id, String desc) {
        this.ser_id = ser_id;
        this.cmd_id = cmd_id;
        this.desc = desc;
    }

    /**
     * Returns the first constant, in declaration order, whose serial and command both equal the
     * arguments. values() copies the array on each call, so each lookup costs one allocation plus
     * a pass over the constants. Example: (byte) 0x84, (byte) 0x82 returns
     * SET_CALL_MODE_RECORDING_CUSTOM_KEY, while (byte) 0x84, (byte) 0x83 matches nothing and
     * returns UNKONWN.
     */
    public static EarphoneID findEarphoneID(byte ser_id, byte cmd_id) {
        final EarphoneID[] ids = EarphoneID.values();
        for (EarphoneID id : ids) {
            // Both sides are bytes, so (byte) 0xAA matches RECORD_FILE_TRANSFER's command even
            // though it reads as -86.
            if (id.cmd_id == cmd_id && id.ser_id == ser_id) {
                return id;
            }
        }
        // Never returns null; any unknown pair yields UNKONWN.
        return UNKONWN;
    }

    /**
     * Returns the signed byte, so compare it with (byte) 0x80 or mask it with & 0xFF; comparing
     * with the int 0x80 never matches.
     */
    @Override
    public byte getCmd_id() {
        return cmd_id;
    }

    /**
     * Same signedness rule: 0x8F comes back as -113, not 143.
     */
    @Override
    public byte getSer_id() {
        return ser_id;
    }

    /**
     * Returns the string resolved at class initialization.
     */
    public String getDesc() {
        return desc;
    }

}
