/*
 * Holds a flat table of named int identifiers as public static fields of one class that cannot be
 * instantiated, with no methods and no behaviour beyond the field initializers. Each value is
 * assigned once when the class is initialized, and readers fetch it by field name, so no call
 * order is needed. The fields are not final, so their values are not compile-time constants: other
 * classes read the current field content at run time, any code may reassign a field, and every
 * later reader then sees the new value. In declaration order the values only grow, which also
 * makes them unique, but they leave holes, so one field's value cannot be reached by arithmetic on
 * a neighbouring field's value.
 */
package com.galtavo.transaient;

/**
 * Being final with a private constructor as its only constructor, the class can be neither
 * subclassed nor instantiated from outside, so all access goes through the static fields. The 1600
 * fields fill only part of the span from the lowest value, 2131361811, to the highest, 2131364201,
 * which are 2390 apart. Because the fields are non-final, none of them can serve as a case label
 * in a switch statement, which requires constant expressions; such code has to compare with if and
 * else instead.
 */
public final class R$id {

  /**
   * Private and empty, so the language supplies no public default constructor; nothing in the
   * class calls it, so no instance is created here.
   */
  private R$id() {}

  /**
   * First and lowest value in the class. Java names are case-sensitive, so a lookup must match
   * this mixed-case spelling exactly, with the leading capital.
   */
  public static int UserRightsAndInterestsView = 2131361811;

  /**
   * From here to ac_search_rv the values rise by exactly 1 per field, 2131361812 through
   * 2131361818, so this group of seven fields has no holes.
   */
  public static int ac_search_cancel = 2131361812;

  public static int ac_search_clear = 2131361813;

  public static int ac_search_content = 2131361814;

  public static int ac_search_content_fl = 2131361815;

  public static int ac_search_et = 2131361816;

  public static int ac_search_fl = 2131361817;

  public static int ac_search_rv = 2131361818;

  /**
   * 2131361875 is 57 more than ac_search_rv's 2131361818, so 56 values in between belong to no
   * field in the class; treat every field as an opaque key instead of expecting consecutive
   * numbers across groups.
   */
  public static int activate_pop_up_window_btn = 2131361875;

  public static int activity_about_bottom_spacer = 2131361876;

  public static int activity_about_has_update_tv = 2131361877;

  public static int activity_about_logo_iv = 2131361878;

  public static int activity_about_no_update_tv = 2131361879;

  public static int activity_about_policy_divider = 2131361880;

  public static int activity_about_version_tv = 2131361881;

  public static int activity_about_version_update_container = 2131361882;

  public static int activity_about_version_update_row = 2131361883;

  public static int activity_agreement_agree = 2131361884;

  public static int activity_agreement_cancel = 2131361885;

  public static int activity_agreement_content_tv = 2131361886;

  public static int activity_agreement_ll = 2131361887;

  public static int activity_agreement_panel = 2131361888;

  public static int activity_ai_chat_call_iv = 2131361889;

  public static int activity_ai_chat_content = 2131361890;

  public static int activity_ai_chat_content_fl = 2131361891;

  public static int activity_ai_chat_content_fl2 = 2131361892;

  public static int activity_ai_chat_history_iv = 2131361893;

  public static int activity_ai_chat_play_iv = 2131361894;

  public static int activity_ai_chat_scene_back_iv = 2131361895;

  public static int activity_ai_chat_scene_bg = 2131361896;

  public static int activity_ai_chat_scene_iv = 2131361897;

  public static int activity_ai_history_edit_tv = 2131361898;

  public static int activity_ai_history_rv = 2131361899;

  public static int activity_ai_video_answer_tv = 2131361900;

  public static int activity_ai_video_ask_tv = 2131361901;

  public static int activity_ai_video_debug = 2131361902;

  public static int activity_ai_video_profilePicture = 2131361903;

  public static int activity_app_language_list_container = 2131361904;

  public static int activity_app_language_rv = 2131361905;

  public static int activity_audio_bottom_ll = 2131361906;

  public static int activity_audio_set_btn_more = 2131361907;

  public static int activity_audio_set_btn_net = 2131361908;

  public static int activity_av_translation_bottom_container = 2131361909;

  public static int activity_av_translation_bottom_control_view = 2131361910;

  public static int activity_av_translation_container = 2131361911;

  public static int activity_av_translation_more = 2131361912;

  public static int activity_av_translation_root = 2131361913;

  public static int activity_av_translation_source_scroll = 2131361914;

  public static int activity_av_translation_switch_language_content = 2131361915;

  public static int activity_av_translation_target_scroll = 2131361916;

  public static int activity_av_translation_toolbar = 2131361917;

  /**
   * The activity_begineer_ fields (2131361918 to 2131361920) and the activity_beginner_ fields
   * that follow (2131361921 to 2131361923) use different prefixes, so a text search for one prefix
   * does not find the other group.
   */
  public static int activity_begineer_confirm_button = 2131361918;

  public static int activity_begineer_confirm_line = 2131361919;

  public static int activity_begineer_ll = 2131361920;

  public static int activity_beginner_transcription_1 = 2131361921;

  public static int activity_beginner_transcription_2 = 2131361922;

  public static int activity_beginner_transcription_3 = 2131361923;

  public static int activity_call_translation_apps_hint_tv = 2131361924;

  public static int activity_call_translation_apps_row = 2131361925;

  public static int activity_call_translation_config_root = 2131361926;

  public static int activity_call_translation_hero_iv = 2131361927;

  public static int activity_call_translation_hero_subtitle_tv = 2131361928;

  public static int activity_call_translation_hero_title_tv = 2131361929;

  public static int activity_call_translation_more = 2131361930;

  public static int activity_call_translation_scroll = 2131361931;

  public static int activity_call_translation_start_btn = 2131361932;

  public static int activity_call_translation_title_tv = 2131361933;

  public static int activity_call_translation_toolbar = 2131361934;

  /**
   * Skips one value: activity_call_translation_toolbar holds 2131361934 and this field holds
   * 2131361936, so 2131361935 is not used by any field here.
   */
  public static int activity_comprehensive_list_container = 2131361936;

  public static int activity_comprehensive_offline_words_divider = 2131361937;

  public static int activity_conference_answer_bt = 2131361938;

  public static int activity_conference_answer_hangOn = 2131361939;

  public static int activity_conference_answer_hangUp = 2131361940;

  public static int activity_conference_answer_icon = 2131361941;

  public static int activity_conference_answer_tvc = 2131361942;

  public static int activity_crop_iv = 2131361943;

  public static int activity_customizable_preview_iv = 2131361944;

  public static int activity_customizable_preview_ll = 2131361945;

  public static int activity_customizable_preview_refresh_iv = 2131361946;

  public static int activity_customizable_preview_refresh_tv = 2131361947;

  /**
   * wallpapers_1 and wallpapers_2 sit on consecutive values 2131361948 and 2131361949, and
   * wallpapers_blur continues the run at 2131361950, so the digit in a name is not an offset from
   * any base value.
   */
  public static int activity_customizable_wallpapers_1 = 2131361948;

  public static int activity_customizable_wallpapers_2 = 2131361949;

  public static int activity_customizable_wallpapers_blur = 2131361950;

  public static int activity_device_list_ll = 2131361951;

  public static int activity_devices_manager_content = 2131361952;

  /**
   * The _l and _r storage fields are adjacent values, 2131361953 and 2131361954; they are separate
   * identifiers, and code that addresses one side does not reach the other.
   */
  public static int activity_earphone_storage_l = 2131361953;

  public static int activity_earphone_storage_r = 2131361954;

  public static int activity_equalizer_left_ll = 2131361955;

  public static int activity_equalizer_ll = 2131361956;

  public static int activity_equalizer_reset_iv = 2131361957;

  public static int activity_equalizer_reset_tv = 2131361958;

  public static int activity_equalizer_right_ll = 2131361959;

  public static int activity_equalizer_save_tv = 2131361960;

  public static int activity_equalizer_scroll_view = 2131361961;

  public static int activity_equipment_management_ll = 2131361962;

  public static int activity_firmawar_up_p = 2131361963;

  public static int activity_flash_record_deatils_content = 2131361964;

  public static int activity_flash_record_deatils_label_tv = 2131361965;

  public static int activity_flash_record_deatils_label_view = 2131361966;

  public static int activity_flash_record_deatils_menu_view = 2131361967;

  public static int activity_function_management_add_remove_icon = 2131361968;

  public static int activity_function_management_content_layout = 2131361969;

  public static int activity_function_management_drag_icon = 2131361970;

  public static int activity_function_management_hidden_recycler = 2131361971;

  public static int activity_function_management_hidden_title = 2131361972;

  public static int activity_function_management_home_recycler = 2131361973;

  public static int activity_function_management_home_title = 2131361974;

  public static int activity_function_management_item_layout = 2131361975;

  public static int activity_function_management_item_title = 2131361976;

  public static int activity_function_management_root = 2131361977;

  public static int activity_function_management_scroll_view = 2131361978;

  public static int activity_function_management_toolbar_headset = 2131361979;

  public static int activity_function_management_tv_save = 2131361980;

  public static int activity_function_management_tv_title = 2131361981;

  public static int activity_html_root_view = 2131361982;

  public static int activity_html_webView = 2131361983;

  public static int activity_image_iv = 2131361984;

  public static int activity_language_cancel = 2131361985;

  public static int activity_language_fl = 2131361986;

  public static int activity_language_sure = 2131361987;

  public static int activity_language_translate_bar = 2131361988;

  public static int activity_main_bg = 2131361989;

  public static int activity_manager_bottom_content_ll = 2131361990;

  public static int activity_manager_bottom_delete_iv = 2131361991;

  public static int activity_manager_bottom_delete_ll = 2131361992;

  public static int activity_manager_bottom_delete_tv = 2131361993;

  public static int activity_manager_bottom_down_iv = 2131361994;

  public static int activity_manager_bottom_down_ll = 2131361995;

  public static int activity_manager_bottom_down_tv = 2131361996;

  public static int activity_manager_cloud_space_view_v = 2131361997;

  public static int activity_offline_anim_v = 2131361998;

  public static int activity_offline_bar = 2131361999;

  public static int activity_offline_center_btn = 2131362000;

  public static int activity_offline_left_btn = 2131362001;

  public static int activity_offline_rec_ll = 2131362002;

  public static int activity_offline_right_btn = 2131362003;

  public static int activity_offline_time_btn = 2131362004;

  public static int activity_offline_title_tv = 2131362005;

  public static int activity_offline_transcription_language = 2131362006;

  public static int activity_offline_transcription_more = 2131362007;

  public static int activity_offline_volume_v = 2131362008;

  public static int activity_order_details_container = 2131362009;

  public static int activity_order_details_delete = 2131362010;

  public static int activity_order_details_tv = 2131362011;

  public static int activity_pay_pic_list = 2131362012;

  public static int activity_pay_pic_title = 2131362013;

  public static int activity_pay_record = 2131362014;

  public static int activity_pay_scrollView = 2131362015;

  public static int activity_preview_image_delete = 2131362016;

  public static int activity_timbre_cancel_tv = 2131362017;

  public static int activity_to_do_list_del_iv = 2131362018;

  public static int activity_to_do_list_del_ll = 2131362019;

  public static int activity_to_do_list_del_tv = 2131362020;

  public static int activity_to_do_list_del_v = 2131362021;

  public static int activity_to_do_list_edit_tv = 2131362022;

  public static int activity_to_do_list_rv = 2131362023;

  public static int activity_to_do_list_sl = 2131362024;

  public static int activity_to_do_list_title_tv = 2131362025;

  public static int activity_to_do_list_toolbar = 2131362026;

  public static int activity_transcription_bg_v = 2131362027;

  public static int activity_transcription_btn = 2131362028;

  public static int activity_transcription_close = 2131362029;

  public static int activity_transcription_earphone_files_btn = 2131362030;

  public static int activity_transcription_help_ll = 2131362031;

  public static int activity_transcription_language_tv = 2131362032;

  public static int activity_transcription_local_files_btn = 2131362033;

  public static int activity_transcription_mode_list = 2131362034;

  public static int activity_transcription_panel_drag = 2131362035;

  public static int activity_transcription_title = 2131362036;

  public static int activity_transcription_view_recordings_label = 2131362037;

  public static int activity_transcription_view_recordings_row = 2131362038;

  public static int activity_voice_translation_config_bg_v = 2131362039;

  public static int activity_voice_translation_config_btn = 2131362040;

  public static int activity_voice_translation_config_choose_mode_tv = 2131362041;

  public static int activity_voice_translation_config_divider = 2131362042;

  public static int activity_voice_translation_config_header_container = 2131362043;

  public static int activity_voice_translation_config_header_title_bar = 2131362044;

  public static int activity_voice_translation_config_help_icon_iv = 2131362045;

  public static int activity_voice_translation_config_help_ll = 2131362046;

  public static int activity_voice_translation_config_help_tv = 2131362047;

  public static int activity_voice_translation_config_language_chevron_iv = 2131362048;

  public static int activity_voice_translation_config_language_from_tv = 2131362049;

  public static int activity_voice_translation_config_language_label_tv = 2131362050;

  public static int activity_voice_translation_config_language_leading_iv = 2131362051;

  public static int activity_voice_translation_config_language_mid_placeholder = 2131362052;

  public static int activity_voice_translation_config_language_pair_ll = 2131362053;

  public static int activity_voice_translation_config_language_section_tv = 2131362054;

  public static int activity_voice_translation_config_language_to_tv = 2131362055;

  public static int activity_voice_translation_config_language_tv = 2131362056;

  public static int activity_voice_translation_config_listen_mode_tv = 2131362057;

  public static int activity_voice_translation_config_mode_list = 2131362058;

  public static int activity_voice_translation_config_panel_drag = 2131362059;

  public static int activity_voice_translation_config_root = 2131362060;

  /**
   * 2131362062 follows activity_voice_translation_config_root's 2131362060, leaving 2131362061
   * outside every field.
   */
  public static int add_btn = 2131362062;

  public static int ai_agent_switch = 2131362063;

  public static int ai_agent_switch_content = 2131362064;

  public static int ai_chat_input_view = 2131362065;

  public static int ai_chat_role_arrow_iv = 2131362066;

  public static int ai_chat_role_title_row = 2131362067;

  public static int ai_chat_role_title_tv = 2131362068;

  public static int ai_chat_toolbar_end_actions = 2131362069;

  public static int ai_multiple_speaker_switch = 2131362070;

  /**
   * A separate field from ai_chat_input_view, with 2131362071 against 2131362065; the two names
   * differ only in underscores and case, so choosing the wrong one targets a different identifier
   * instead of failing to compile.
   */
  public static int aichatinputview = 2131362071;

  public static int aimodelview = 2131362072;

  public static int aimodelview_hs = 2131362073;

  /**
   * Jumps 8 from aimodelview_hs's 2131362073 to 2131362081, so seven values are unused between the
   * two fields.
   */
  public static int animPlayerView = 2131362081;

  public static int anim_id = 2131362082;

  /**
   * 2131362085 is 3 above anim_id's 2131362082; answer_tv follows at 2131362086, and appBar comes
   * 3 values later at 2131362089.
   */
  public static int answer_item_operate_content_ll = 2131362085;

  public static int answer_tv = 2131362086;

  public static int appBar = 2131362089;

  public static int ask_tv = 2131362093;

  public static int audioRecordRv = 2131362095;

  public static int audio_fun_select_btn1 = 2131362096;

  public static int audio_fun_select_btn2 = 2131362097;

  public static int audio_pag = 2131362098;

  /**
   * Each audio_tuning group in this run has four fields on consecutive values, current, recommend,
   * row and title, for example 2131362099 to 2131362102 here; the opus_quality group uses label_tv
   * instead of title_tv, so any lookup that builds a name by appending title_tv to a group prefix
   * finds no field for that group.
   */
  public static int audio_tuning_ack_current_tv = 2131362099;

  public static int audio_tuning_ack_recommend_tv = 2131362100;

  public static int audio_tuning_ack_row = 2131362101;

  public static int audio_tuning_ack_title_tv = 2131362102;

  public static int audio_tuning_bandwidth_current_tv = 2131362103;

  public static int audio_tuning_bandwidth_recommend_tv = 2131362104;

  public static int audio_tuning_bandwidth_row = 2131362105;

  public static int audio_tuning_bandwidth_title_tv = 2131362106;

  public static int audio_tuning_batch_current_tv = 2131362107;

  public static int audio_tuning_batch_recommend_tv = 2131362108;

  public static int audio_tuning_batch_row = 2131362109;

  public static int audio_tuning_batch_title_tv = 2131362110;

  public static int audio_tuning_complexity_current_tv = 2131362111;

  public static int audio_tuning_complexity_recommend_tv = 2131362112;

  public static int audio_tuning_complexity_row = 2131362113;

  public static int audio_tuning_complexity_title_tv = 2131362114;

  public static int audio_tuning_frame_size_current_tv = 2131362115;

  public static int audio_tuning_frame_size_recommend_tv = 2131362116;

  public static int audio_tuning_frame_size_row = 2131362117;

  public static int audio_tuning_frame_size_title_tv = 2131362118;

  public static int audio_tuning_margin_current_tv = 2131362119;

  public static int audio_tuning_margin_recommend_tv = 2131362120;

  public static int audio_tuning_margin_row = 2131362121;

  public static int audio_tuning_margin_title_tv = 2131362122;

  /**
   * In this group label_tv (2131362124) sits between current_tv (2131362123) and recommend_tv
   * (2131362125), so its fields are not in the same suffix order as the neighbouring groups, where
   * title_tv comes last.
   */
  public static int audio_tuning_opus_quality_current_tv = 2131362123;

  public static int audio_tuning_opus_quality_label_tv = 2131362124;

  public static int audio_tuning_opus_quality_recommend_tv = 2131362125;

  public static int audio_tuning_opus_quality_row = 2131362126;

  public static int audio_tuning_pad_tail_current_tv = 2131362127;

  public static int audio_tuning_pad_tail_recommend_tv = 2131362128;

  public static int audio_tuning_pad_tail_row = 2131362129;

  public static int audio_tuning_pad_tail_title_tv = 2131362130;

  public static int audio_tuning_single_lane_fallback_current_tv = 2131362131;

  public static int audio_tuning_single_lane_fallback_recommend_tv = 2131362132;

  public static int audio_tuning_single_lane_fallback_row = 2131362133;

  public static int audio_tuning_single_lane_fallback_title_tv = 2131362134;

  public static int audio_tuning_voice_hint_current_tv = 2131362135;

  public static int audio_tuning_voice_hint_recommend_tv = 2131362136;

  public static int audio_tuning_voice_hint_row = 2131362137;

  public static int audio_tuning_voice_hint_title_tv = 2131362138;

  /**
   * 2131362145 is 7 above audio_tuning_voice_hint_title_tv's 2131362138; the eight av_bottom_
   * fields then run without a hole up to 2131362152.
   */
  public static int av_bottom_center_group = 2131362145;

  public static int av_bottom_mic_iv = 2131362146;

  public static int av_bottom_pause_container = 2131362147;

  public static int av_bottom_pause_iv = 2131362148;

  public static int av_bottom_pip_iv = 2131362149;

  public static int av_bottom_stop_iv = 2131362150;

  public static int av_bottom_timer_tv = 2131362151;

  public static int av_bottom_wave_lottie = 2131362152;

  public static int b = 2131362153;

  public static int background_stub = 2131362155;

  public static int banner_downloading = 2131362156;

  /**
   * barrier_row_bottom holds 2131362158, and the next field listed is 5 higher at 2131362163.
   */
  public static int barrier_row_bottom = 2131362158;

  public static int bg = 2131362163;

  public static int bleConnectView = 2131362164;

  public static int bleDeviceView = 2131362165;

  public static int ble_edit_iv = 2131362166;

  public static int ble_iv = 2131362167;

  public static int ble_state_tv = 2131362168;

  public static int ble_title = 2131362169;

  public static int ble_trace_info = 2131362170;

  public static int bottom_blue = 2131362173;

  public static int bottom_container = 2131362174;

  public static int bottom_delete_btn_container = 2131362177;

  public static int bottom_delete_btn_iv = 2131362178;

  public static int bottom_delete_btn_tv = 2131362179;

  public static int bottom_delete_cancel = 2131362180;

  public static int bottom_delete_container = 2131362181;

  public static int bottom_fl = 2131362183;

  public static int bottom_fl2 = 2131362184;

  public static int bottom_navigation = 2131362188;

  public static int bottom_recyclerView = 2131362189;

  public static int bottom_shadow = 2131362190;

  public static int bottom_tips_tv = 2131362191;

  public static int bottom_words_tip_container = 2131362195;

  /**
   * 2131362200 is 5 above bottom_words_tip_container's 2131362195, and the btn fields that follow
   * run with small holes at 2131362202, 2131362208, 2131362231 and 2131362248 to 2131362249.
   */
  public static int bt_get_code_login = 2131362200;

  public static int btnNoiseReduction = 2131362203;

  public static int btnOpenFile = 2131362204;

  public static int btnPayChannelConfirm = 2131362205;

  public static int btnStart = 2131362206;

  public static int btnStop = 2131362207;

  public static int btn_action = 2131362209;

  public static int btn_ble = 2131362210;

  public static int btn_ble_dis = 2131362211;

  public static int btn_ble_msg_tv = 2131362212;

  public static int btn_ble_set = 2131362213;

  public static int btn_ble_trace = 2131362214;

  public static int btn_ble_trace_clear = 2131362215;

  /**
   * Not to be confused with cancel (2131362314), dialog_cancel (2131362496) or dialog_cancel_btn
   * (2131362497); each similar name has its own value, so substituting one for another changes
   * which identifier is used.
   */
  public static int btn_cancel = 2131362216;

  public static int btn_cancel_download = 2131362217;

  public static int btn_check_update = 2131362218;

  public static int btn_child_translate = 2131362219;

  public static int btn_clear_log = 2131362220;

  public static int btn_cmd_complete = 2131362221;

  public static int btn_cmd_delete = 2131362222;

  public static int btn_cmd_list = 2131362223;

  public static int btn_cmd_start = 2131362224;

  public static int btn_cmd_storage = 2131362225;

  public static int btn_cmd_transfer = 2131362226;

  public static int btn_confirm = 2131362227;

  public static int btn_confirm_remove_error = 2131362228;

  public static int btn_confirm_remove_tertiary = 2131362229;

  public static int btn_connect = 2131362230;

  /**
   * 2131362232 skips 2131362231, one above btn_connect's 2131362230, so connect and disconnect are
   * not adjacent values.
   */
  public static int btn_disconnect = 2131362232;

  public static int btn_edit_delete = 2131362233;

  public static int btn_edit_download = 2131362234;

  public static int btn_factory_opus_broadcast_test = 2131362235;

  public static int btn_factory_opus_end_session = 2131362236;

  public static int btn_factory_opus_run_test = 2131362237;

  public static int btn_factory_opus_start_session = 2131362238;

  public static int btn_force_spp_factory_audio = 2131362239;

  public static int btn_headset_tts_detailed_log = 2131362240;

  public static int btn_layout_record_chat_bar = 2131362241;

  public static int btn_net = 2131362244;

  public static int btn_notify_ai_call_recording_key_instruction = 2131362245;

  public static int btn_open_ble = 2131362246;

  public static int btn_page = 2131362247;

  /**
   * 2131362250 is 3 above btn_page's 2131362247, leaving two values unused between them.
   */
  public static int btn_record = 2131362250;

  public static int btn_refresh = 2131362251;

  public static int btn_remote_log_apply_port = 2131362252;

  public static int btn_remote_log_start = 2131362253;

  public static int btn_remote_log_stop = 2131362254;

  public static int btn_rescan = 2131362255;

  /**
   * Jumps 6 from btn_rescan's 2131362255 to 2131362261; the two rotate fields then sit side by
   * side at 2131362261 and 2131362262.
   */
  public static int btn_rotate_left = 2131362261;

  public static int btn_rotate_right = 2131362262;

  public static int btn_sco = 2131362263;

  public static int btn_screen_record = 2131362264;

  public static int btn_spp_record_download = 2131362265;

  public static int btn_test_logcat = 2131362266;

  public static int btn_theme = 2131362267;

  public static int btn_thfy_assets_pcm_broadcast_test = 2131362268;

  public static int btn_thfy_assets_pcm_end_session = 2131362269;

  public static int btn_thfy_assets_pcm_send_data = 2131362270;

  public static int btn_thfy_assets_pcm_start_session = 2131362271;

  public static int btn_toggle_headset_tts_log = 2131362272;

  public static int btn_toggle_out_log = 2131362273;

  public static int btn_update_cancel = 2131362274;

  public static int btn_update_confirm = 2131362275;

  public static int btn_video_pcm_asr_pick = 2131362276;

  public static int btn_video_pcm_asr_play_pause = 2131362277;

  public static int btn_video_pcm_asr_test = 2131362278;

  public static int btn_wuqi_record_debug = 2131362279;

  public static int btn_xmind = 2131362280;

  /**
   * The yspfy group (2131362281 to 2131362284) and the thfy group above (2131362268 to 2131362271)
   * hold the same four suffixes in the same order, broadcast_test, end_session, send_data,
   * start_session, each on its own value.
   */
  public static int btn_yspfy_assets_pcm_broadcast_test = 2131362281;

  public static int btn_yspfy_assets_pcm_end_session = 2131362282;

  public static int btn_yspfy_assets_pcm_send_data = 2131362283;

  public static int btn_yspfy_assets_pcm_start_session = 2131362284;

  /**
   * button, button2 and button3 hold consecutive values 2131362285 to 2131362287; the digit is
   * part of the name, and button itself carries no digit, so button2 is the second of the three,
   * not button plus 2.
   */
  public static int button = 2131362285;

  public static int button2 = 2131362286;

  public static int button3 = 2131362287;

  /**
   * 2131362292 is 5 above button3's 2131362287, and the call_recording_ and call_translation_
   * fields run without a hole from here to cancel at 2131362314.
   */
  public static int call_recording_bubble = 2131362292;

  public static int call_recording_content_tv = 2131362293;

  public static int call_recording_speaker_tv = 2131362294;

  public static int call_recording_time_tv = 2131362295;

  public static int call_translation_bottom_container = 2131362296;

  public static int call_translation_bottom_control_view = 2131362297;

  public static int call_translation_bubble = 2131362298;

  public static int call_translation_content_divider = 2131362299;

  public static int call_translation_conversation_rv = 2131362300;

  public static int call_translation_from_language_shadow_v = 2131362301;

  public static int call_translation_line = 2131362302;

  public static int call_translation_remote_original_tv = 2131362303;

  public static int call_translation_remote_translation_tv = 2131362304;

  public static int call_translation_root = 2131362305;

  public static int call_translation_select_language = 2131362306;

  public static int call_translation_source_tv = 2131362307;

  public static int call_translation_state_card = 2131362308;

  public static int call_translation_switch_language_content = 2131362309;

  public static int call_translation_to_language_shadow_v = 2131362310;

  public static int call_translation_toolbar = 2131362311;

  public static int call_translation_trans_tv = 2131362312;

  public static int call_translation_windows_content_root = 2131362313;

  public static int cancel = 2131362314;

  /**
   * 2131362318 is 4 above cancel's 2131362314.
   */
  public static int cb_email_login_debug_override = 2131362318;

  /**
   * A jump of 9 from cb_email_login_debug_override's 2131362318 to 2131362327; fields whose names
   * contain ManageActivity are spread across the class, from here to srlManageActivityRefresh at
   * 2131363839, because each takes its own place in value order.
   */
  public static int cfManageActivityRefreshFooter = 2131362327;

  /**
   * 2131362335 is 8 above cfManageActivityRefreshFooter.
   */
  public static int circle = 2131362335;

  public static int cl_root_login = 2131362337;

  public static int cl_root_replace = 2131362338;

  public static int classicsfooter = 2131362339;

  public static int classicsheader = 2131362340;

  public static int close = 2131362345;

  /**
   * Jumps 8 from close's 2131362345 to 2131362353, and contact_us and container follow at
   * 2131362355 and 2131362356.
   */
  public static int connectHelp = 2131362353;

  public static int contact_us = 2131362355;

  public static int container = 2131362356;

  public static int container_button_layout = 2131362357;

  public static int container_content_layout = 2131362358;

  public static int container_header_layout = 2131362359;

  public static int container_layout = 2131362360;

  public static int container_main_layout = 2131362361;

  public static int container_title_frame = 2131362362;

  public static int container_update_layout = 2131362363;

  /**
   * 2131362369 is 6 above container_update_layout's 2131362363.
   */
  public static int content_parent = 2131362369;

  public static int context = 2131362371;

  public static int coordinator = 2131362374;

  public static int current_lang_arrow = 2131362379;

  public static int current_lang_prefix = 2131362380;

  public static int current_lang_row = 2131362381;

  public static int current_lang_value = 2131362382;

  public static int dashed = 2131362387;

  /**
   * date_recyclerview (2131362389) has counterparts hour_recyclerview (2131362839) and
   * minute_recyclerview (2131363303) far away in value; the three are unrelated numbers, not a
   * base plus a fixed stride.
   */
  public static int date_recyclerview = 2131362389;

  public static int db_frame_layout = 2131362390;

  public static int db_frame_layout_root = 2131362391;

  public static int db_linear_layout = 2131362392;

  public static int db_linear_layout_audio_recognition = 2131362393;

  public static int db_linear_layout_buttons_container = 2131362394;

  public static int db_linear_layout_camera = 2131362395;

  public static int db_linear_layout_container = 2131362396;

  public static int dcsc_card_black = 2131362400;

  public static int dcsc_card_white = 2131362401;

  /**
   * The gap from dcsc_card_white's 2131362401 to 2131362415 is 14, one of the wider holes in the
   * first half of the class.
   */
  public static int developmentInformation = 2131362415;

  public static int device_bg = 2131362416;

  public static int device_buy_bt = 2131362417;

  public static int device_container = 2131362418;

  public static int device_default_cab_iv = 2131362419;

  public static int device_default_wall_iv = 2131362420;

  public static int device_icon_pag = 2131362421;

  public static int device_info_ll = 2131362422;

  public static int device_list = 2131362423;

  public static int device_name_tv = 2131362424;

  public static int device_valid_time_tv = 2131362425;

  public static int dialectRecyclerView = 2131362426;

  public static int dialog_agency_time_cancel_btn = 2131362427;

  public static int dialog_agency_time_edit = 2131362428;

  public static int dialog_agency_time_editing_btn = 2131362429;

  public static int dialog_ai_summarize_btn = 2131362430;

  public static int dialog_ai_summarize_template_ll = 2131362431;

  public static int dialog_ai_summarize_template_rv = 2131362432;

  public static int dialog_ai_summarize_title_tv = 2131362433;

  public static int dialog_ai_teacher_container = 2131362434;

  public static int dialog_ai_teacher_root = 2131362435;

  public static int dialog_ai_teacher_title = 2131362436;

  /**
   * The six playback fields run from 050 to 200 in their names and from 2131362437 to 2131362442
   * in value; the digits in the names bear no arithmetic relation to the values, so 200 sits just
   * 5 above 050.
   */
  public static int dialog_audio_playback_050 = 2131362437;

  public static int dialog_audio_playback_075 = 2131362438;

  public static int dialog_audio_playback_100 = 2131362439;

  public static int dialog_audio_playback_125 = 2131362440;

  public static int dialog_audio_playback_150 = 2131362441;

  public static int dialog_audio_playback_200 = 2131362442;

  public static int dialog_audio_playback_seed_ll = 2131362443;

  public static int dialog_audio_transcription_set_iv = 2131362444;

  /**
   * 2131362446 skips 2131362445, one above dialog_audio_transcription_set_iv's 2131362444.
   */
  public static int dialog_call_translation_advanced_tuning_entry_card = 2131362446;

  public static int dialog_call_translation_advanced_tuning_entry_tv = 2131362447;

  public static int dialog_call_translation_audio_tuning_close_tv = 2131362448;

  public static int dialog_call_translation_audio_tuning_open_tv = 2131362449;

  public static int dialog_call_translation_audio_tuning_panel = 2131362450;

  public static int dialog_call_translation_audio_tuning_preview_tv = 2131362451;

  public static int dialog_call_translation_audio_tuning_restore_tv = 2131362452;

  public static int dialog_call_translation_audio_tuning_root = 2131362453;

  public static int dialog_call_translation_audio_tuning_save_tv = 2131362454;

  public static int dialog_call_translation_display_switch = 2131362455;

  public static int dialog_call_translation_font_row = 2131362456;

  public static int dialog_call_translation_font_title_tv = 2131362457;

  public static int dialog_call_translation_help_apps_tv = 2131362458;

  public static int dialog_call_translation_help_close = 2131362459;

  public static int dialog_call_translation_help_container = 2131362460;

  public static int dialog_call_translation_help_continue = 2131362461;

  public static int dialog_call_translation_help_desc = 2131362462;

  public static int dialog_call_translation_help_image = 2131362463;

  public static int dialog_call_translation_help_supported_tv = 2131362464;

  public static int dialog_call_translation_help_title = 2131362465;

  public static int dialog_call_translation_local_only_translation_switch = 2131362466;

  public static int dialog_call_translation_more_settings_root = 2131362467;

  public static int dialog_call_translation_p = 2131362468;

  public static int dialog_call_translation_pcm_pause_switch_tv = 2131362469;

  public static int dialog_call_translation_pcm_play_close_tv = 2131362470;

  public static int dialog_call_translation_pcm_play_entry_tv = 2131362471;

  public static int dialog_call_translation_pcm_play_panel = 2131362472;

  public static int dialog_call_translation_pcm_play_path_tv = 2131362473;

  public static int dialog_call_translation_pcm_play_pick_tv = 2131362474;

  public static int dialog_call_translation_pcm_play_root = 2131362475;

  public static int dialog_call_translation_pcm_play_send_tv = 2131362476;

  public static int dialog_call_translation_pcm_volume_action_row = 2131362477;

  public static int dialog_call_translation_pcm_volume_bottom_space = 2131362478;

  public static int dialog_call_translation_pcm_volume_close_tv = 2131362479;

  public static int dialog_call_translation_pcm_volume_content = 2131362480;

  public static int dialog_call_translation_pcm_volume_entry_tv = 2131362481;

  public static int dialog_call_translation_pcm_volume_hint_tv = 2131362482;

  public static int dialog_call_translation_pcm_volume_panel = 2131362483;

  public static int dialog_call_translation_pcm_volume_restore_tv = 2131362484;

  public static int dialog_call_translation_pcm_volume_root = 2131362485;

  public static int dialog_call_translation_pcm_volume_scroll = 2131362486;

  public static int dialog_call_translation_pcm_volume_title_row = 2131362487;

  public static int dialog_call_translation_pcm_volume_title_tv = 2131362488;

  public static int dialog_call_translation_remote_only_translation_switch = 2131362489;

  public static int dialog_call_translation_remote_switch_top_line = 2131362490;

  public static int dialog_call_translation_section_translation_tv = 2131362491;

  public static int dialog_call_translation_seekbar_wrap = 2131362492;

  public static int dialog_call_translation_title_tv = 2131362493;

  public static int dialog_call_translation_translation_card = 2131362494;

  public static int dialog_call_translation_tts_catch_up_switch_tv = 2131362495;

  /**
   * dialog_cancel (2131362496) and dialog_cancel_btn (2131362497) are adjacent but separate
   * identifiers.
   */
  public static int dialog_cancel = 2131362496;

  public static int dialog_cancel_btn = 2131362497;

  public static int dialog_confirm_bg = 2131362498;

  public static int dialog_confirm_btn = 2131362499;

  public static int dialog_confirm_cancel = 2131362500;

  public static int dialog_confirm_exit = 2131362501;

  public static int dialog_confirm_save = 2131362502;

  public static int dialog_confirm_save_close = 2131362503;

  public static int dialog_confirm_save_content = 2131362504;

  public static int dialog_confirm_save_subtitle = 2131362505;

  public static int dialog_confirm_save_title = 2131362506;

  public static int dialog_confirmation_of_agreement_tv = 2131362507;

  public static int dialog_container = 2131362508;

  public static int dialog_earphone_check_title = 2131362509;

  /**
   * 2131362514 is 5 above dialog_earphone_check_title's 2131362509.
   */
  public static int dialog_export_audio_option = 2131362514;

  public static int dialog_export_container = 2131362515;

  public static int dialog_export_note_v2_cancel_btn = 2131362516;

  public static int dialog_export_note_v2_content_ll = 2131362517;

  public static int dialog_export_note_v2_format_ll = 2131362518;

  public static int dialog_export_note_v2_ok_btn = 2131362519;

  public static int dialog_export_title = 2131362520;

  public static int dialog_export_title_container = 2131362521;

  public static int dialog_export_txt_option = 2131362522;

  /**
   * operate_1 through operate_5 take 2131362523 to 2131362527 in steps of 1, so in this listing
   * operate_n equals operate_1 plus n minus 1; nothing in the class enforces that, so it holds
   * only while the values stay as written.
   */
  public static int dialog_flash_record_operate_1 = 2131362523;

  public static int dialog_flash_record_operate_2 = 2131362524;

  public static int dialog_flash_record_operate_3 = 2131362525;

  public static int dialog_flash_record_operate_4 = 2131362526;

  public static int dialog_flash_record_operate_5 = 2131362527;

  public static int dialog_flash_record_operate_ll = 2131362528;

  public static int dialog_font_settings_smaller_larger = 2131362529;

  public static int dialog_font_settings_smaller_standard = 2131362530;

  public static int dialog_font_settings_smaller_superLarge = 2131362531;

  public static int dialog_font_settings_smaller_tv = 2131362532;

  public static int dialog_font_settings_title = 2131362533;

  public static int dialog_font_settings_toolbar = 2131362534;

  public static int dialog_hotword_anchor_iv = 2131362535;

  public static int dialog_hotword_mask_view = 2131362536;

  public static int dialog_hotword_operate_container = 2131362537;

  public static int dialog_hotword_operate_delete_ll = 2131362538;

  public static int dialog_hotword_operate_delete_tv = 2131362539;

  public static int dialog_hotword_operate_edit_ll = 2131362540;

  public static int dialog_hotword_operate_edit_tv = 2131362541;

  public static int dialog_lablel1 = 2131362542;

  public static int dialog_lablel2 = 2131362543;

  public static int dialog_lablel_ll = 2131362544;

  public static int dialog_language_beta = 2131362545;

  public static int dialog_language_close_icon = 2131362546;

  public static int dialog_language_confirm_button = 2131362547;

  public static int dialog_language_container = 2131362548;

  public static int dialog_language_container2 = 2131362549;

  public static int dialog_language_content = 2131362550;

  public static int dialog_language_header_container = 2131362551;

  public static int dialog_language_multiple_select_view = 2131362552;

  public static int dialog_language_recycler_view = 2131362553;

  public static int dialog_language_root = 2131362554;

  public static int dialog_language_subtitle = 2131362555;

  public static int dialog_language_title = 2131362556;

  public static int dialog_message = 2131362557;

  public static int dialog_more_setting_auto_play_ll = 2131362558;

  public static int dialog_more_setting_auto_play_mode_group = 2131362559;

  public static int dialog_more_setting_auto_play_mode_original = 2131362560;

  public static int dialog_more_setting_auto_play_mode_translation = 2131362561;

  public static int dialog_more_setting_auto_play_mode_translation_original = 2131362562;

  public static int dialog_more_setting_auto_play_tv = 2131362563;

  public static int dialog_more_setting_speed_of_speech_tv = 2131362564;

  public static int dialog_more_setting_voice_broadcast_card = 2131362565;

  public static int dialog_more_settings_bottom_divider = 2131362566;

  public static int dialog_more_settings_font_size_title_tv = 2131362567;

  public static int dialog_more_settings_header_column = 2131362568;

  public static int dialog_more_settings_help_icon_iv = 2131362569;

  public static int dialog_more_settings_help_ll = 2131362570;

  public static int dialog_more_settings_help_tv = 2131362571;

  public static int dialog_more_settings_iv = 2131362572;

  public static int dialog_more_settings_ll = 2131362573;

  public static int dialog_more_settings_record_method_row = 2131362574;

  public static int dialog_more_settings_root = 2131362575;

  public static int dialog_more_settings_size = 2131362576;

  public static int dialog_more_settings_size_big_tv = 2131362577;

  public static int dialog_more_settings_size_large_tv = 2131362578;

  public static int dialog_more_settings_size_normal_tv = 2131362579;

  public static int dialog_more_settings_size_small_tv = 2131362580;

  public static int dialog_more_settings_sound_source_title_tv = 2131362581;

  public static int dialog_more_settings_speed_fast_tv = 2131362582;

  public static int dialog_more_settings_speed_normal_tv = 2131362583;

  public static int dialog_more_settings_speed_of_speech = 2131362584;

  public static int dialog_more_settings_speed_of_speech_label = 2131362585;

  public static int dialog_more_settings_speed_slow_tv = 2131362586;

  public static int dialog_more_settings_title_row = 2131362587;

  public static int dialog_more_settings_translation = 2131362588;

  public static int dialog_note_operate_container = 2131362589;

  public static int dialog_note_operate_delete_icon_iv = 2131362590;

  public static int dialog_note_operate_delete_ll = 2131362591;

  public static int dialog_note_operate_delete_text_tv = 2131362592;

  public static int dialog_note_operate_divider_export_delete_v = 2131362593;

  public static int dialog_note_operate_divider_name_v = 2131362594;

  public static int dialog_note_operate_divider_upload_export_v = 2131362595;

  public static int dialog_note_operate_export_icon_iv = 2131362596;

  public static int dialog_note_operate_export_ll = 2131362597;

  public static int dialog_note_operate_export_text_tv = 2131362598;

  public static int dialog_note_operate_name_ll = 2131362599;

  public static int dialog_note_operate_upload_icon_iv = 2131362600;

  public static int dialog_note_operate_upload_ll = 2131362601;

  public static int dialog_note_operate_upload_text_tv = 2131362602;

  public static int dialog_offline_transcription_bg_v = 2131362603;

  public static int dialog_offline_transcription_btn = 2131362604;

  public static int dialog_offline_transcription_recycler = 2131362605;

  public static int dialog_offline_transcription_set_v = 2131362606;

  public static int dialog_online_call_setting_panel = 2131362607;

  public static int dialog_permission_btn = 2131362608;

  public static int dialog_permission_content_tv = 2131362609;

  public static int dialog_phonetic_translation_more_settings_ll = 2131362610;

  public static int dialog_phonetic_translation_select = 2131362611;

  public static int dialog_rename_button_container = 2131362612;

  /**
   * dialog_rename_cancel_btn (2131362613) and dialog_rename_canel (2131362614) are two separate
   * fields with different values; code that refers to one does not reach the other.
   */
  public static int dialog_rename_cancel_btn = 2131362613;

  public static int dialog_rename_canel = 2131362614;

  public static int dialog_rename_confirm_btn = 2131362615;

  public static int dialog_rename_container = 2131362616;

  public static int dialog_rename_input = 2131362617;

  public static int dialog_rename_title = 2131362618;

  public static int dialog_rename_title_container = 2131362619;

  public static int dialog_select_item_title = 2131362620;

  public static int dialog_select_note_bg = 2131362621;

  public static int dialog_select_note_complete_button = 2131362622;

  public static int dialog_select_note_container = 2131362623;

  public static int dialog_select_note_recycler_view = 2131362624;

  public static int dialog_select_note_root = 2131362625;

  public static int dialog_select_note_title = 2131362626;

  public static int dialog_select_note_title_container = 2131362627;

  public static int dialog_start_transcribe = 2131362628;

  public static int dialog_subtitle = 2131362629;

  public static int dialog_timbre_language_title = 2131362630;

  /**
   * 2131362632 skips 2131362631, one above dialog_timbre_language_title's 2131362630.
   */
  public static int dialog_title = 2131362632;

  public static int dialog_touch_settings_container = 2131362633;

  public static int dialog_touch_settings_root = 2131362634;

  public static int dialog_touch_settings_title = 2131362635;

  public static int dialog_voice_translation_help_close = 2131362636;

  public static int dialog_voice_translation_help_container = 2131362637;

  public static int dialog_voice_translation_help_continue = 2131362638;

  public static int dialog_voice_translation_help_desc = 2131362639;

  public static int dialog_voice_translation_help_image = 2131362640;

  /**
   * indicator_0 and indicator_1 count from zero, 2131362641 and 2131362642, while operate_1 and
   * wallpapers_1 elsewhere count from one, so the suffix base differs from group to group.
   */
  public static int dialog_voice_translation_help_indicator_0 = 2131362641;

  public static int dialog_voice_translation_help_indicator_1 = 2131362642;

  public static int dialog_voice_translation_help_tab_av = 2131362643;

  public static int dialog_voice_translation_help_tab_group = 2131362644;

  public static int dialog_voice_translation_help_tab_tscy = 2131362645;

  public static int dialog_voice_translation_help_title = 2131362646;

  public static int dilaog_language_help_ll = 2131362647;

  public static int dilaog_language_mode_iv = 2131362648;

  /**
   * A jump of 10 from dilaog_language_mode_iv's 2131362648 to 2131362658.
   */
  public static int dll_translate_settings_left_background = 2131362658;

  public static int dll_translate_settings_right_background = 2131362659;

  public static int domainRecyclerView = 2131362660;

  /**
   * Also 10 above domainRecyclerView's 2131362660, so two holes of nine unused values lie close
   * together here.
   */
  public static int duration_group = 2131362670;

  public static int earphone_check = 2131362671;

  /**
   * 2131362679 is 8 above earphone_check's 2131362671.
   */
  public static int edit_status_bar_toolbar = 2131362679;

  public static int edit_status_bar_toolbar_back = 2131362680;

  public static int edit_status_bar_toolbar_back_iv = 2131362681;

  public static int edit_status_bar_toolbar_cancel = 2131362682;

  public static int edit_status_bar_toolbar_forward = 2131362683;

  public static int edit_status_bar_toolbar_forward_iv = 2131362684;

  public static int edit_status_bar_toolbar_sure = 2131362685;

  public static int edit_text_feedback_content = 2131362686;

  public static int edit_text_feedback_ll = 2131362687;

  public static int emotion_toggle = 2131362692;

  public static int emotion_tv = 2131362693;

  public static int emotion_tv_container = 2131362694;

  /**
   * 2131362701 is 7 above emotion_tv_container's 2131362694.
   */
  public static int equalizer_view = 2131362701;

  public static int equity_map = 2131362702;

  public static int equity_map_scroll_bar = 2131362703;

  public static int equity_map_scroll_view = 2131362704;

  /**
   * 2131362706 skips 2131362705, one above equity_map_scroll_view's 2131362704.
   */
  public static int et_ai_chat_input_text = 2131362706;

  public static int et_ai_chat_scene_input_text = 2131362707;

  public static int et_bt_mac = 2131362708;

  public static int et_chunk_len = 2131362709;

  public static int et_complete_size = 2131362710;

  public static int et_file_id = 2131362711;

  public static int et_offset = 2131362712;

  public static int et_phone_number_login = 2131362713;

  public static int et_phone_number_login_additional = 2131362714;

  public static int et_phone_number_login_close = 2131362715;

  public static int et_remote_log_port = 2131362716;

  /**
   * 2131362722 is 6 above et_remote_log_port's 2131362716, and find_headPhone_left follows another
   * 6 higher at 2131362728.
   */
  public static int fadeOverlay = 2131362722;

  public static int find_headPhone_left = 2131362728;

  public static int find_headPhone_right = 2131362729;

  public static int find_headPhone_search = 2131362730;

  /**
   * The firmware_update_result_layout_ fields here (2131362731 to 2131362734) and the
   * layout_firmware_update_result_ fields at 2131363066 to 2131363069 arrange similar words in a
   * different order and are unrelated identifiers.
   */
  public static int firmware_update_result_layout_progress_view = 2131362731;

  public static int firmware_update_result_layout_root = 2131362732;

  public static int firmware_update_result_layout_status_desc = 2131362733;

  public static int firmware_update_result_layout_status_title = 2131362734;

  /**
   * 2131362742 is 8 above firmware_update_result_layout_status_title's 2131362734, and fl_end
   * skips one more value to land at 2131362744.
   */
  public static int flPayChannelRoot = 2131362742;

  public static int fl_end = 2131362744;

  public static int fl_headset_image = 2131362745;

  public static int fl_progress_row = 2131362746;

  public static int fl_spatial_audio_content = 2131362747;

  public static int fl_video_pcm_asr_player = 2131362748;

  /**
   * The name breaks the alphabetical run of fl_ and flash_ fields, yet its value 2131362749 sits
   * between fl_video_pcm_asr_player's 2131362748 and flash_navigation_iv's 2131362750; the class
   * is ordered by value, not by name.
   */
  public static int elneZoImageDecorationView = 2131362749;

  public static int flash_navigation_iv = 2131362750;

  public static int flash_record = 2131362751;

  public static int flash_record_bg = 2131362752;

  public static int flash_record_intercept = 2131362753;

  public static int flash_tip_1 = 2131362754;

  public static int flash_tip_2 = 2131362755;

  /**
   * 2131362759 is 4 above flash_tip_2's 2131362755.
   */
  public static int float_subtitle = 2131362759;

  public static int float_title = 2131362760;

  /**
   * 2131362763 is 3 above float_title's 2131362760, and fragment_devices_manager_content skips
   * 2131362765 after fragment_container.
   */
  public static int fragment_bg_fl = 2131362763;

  public static int fragment_container = 2131362764;

  public static int fragment_devices_manager_content = 2131362766;

  public static int fragment_devices_manager_lin_icon = 2131362767;

  public static int fragment_devices_manager_line = 2131362768;

  public static int fragment_devices_manager_link_bottom_ll = 2131362769;

  public static int fragment_devices_manager_link_bottom_tv1 = 2131362770;

  public static int fragment_devices_manager_link_bottom_tv2 = 2131362771;

  public static int fragment_devices_manager_link_title = 2131362772;

  /**
   * open_ble_btn through open_ble_btn5 are 2131362773 to 2131362777; the first carries no digit,
   * so btn2 is the second field, not the first plus 2.
   */
  public static int fragment_devices_manager_open_ble_btn = 2131362773;

  public static int fragment_devices_manager_open_ble_btn2 = 2131362774;

  public static int fragment_devices_manager_open_ble_btn3 = 2131362775;

  public static int fragment_devices_manager_open_ble_btn4 = 2131362776;

  public static int fragment_devices_manager_open_ble_btn5 = 2131362777;

  public static int fragment_devices_manager_open_ble_iv = 2131362778;

  public static int fragment_devices_manager_permission_back = 2131362779;

  public static int fragment_devices_manager_permission_ll = 2131362780;

  public static int fragment_devices_manager_permission_set = 2131362781;

  public static int fragment_devices_manager_search_btn = 2131362782;

  public static int fragment_devices_manager_search_content = 2131362783;

  public static int fragment_devices_manager_search_line = 2131362784;

  public static int fragment_devices_manager_start_link = 2131362785;

  public static int fragment_devices_manager_use_btn = 2131362786;

  public static int fragment_dialog_audio_transcription_multilingual_close = 2131362787;

  public static int fragment_home_title = 2131362788;

  public static int fragment_login_phone_line = 2131362789;

  public static int fragment_main = 2131362790;

  public static int fragment_my_about_container = 2131362791;

  public static int fragment_my_about_update_dot = 2131362792;

  public static int fragment_my_ai_tv = 2131362793;

  public static int fragment_my_cloud_control_divider = 2131362794;

  public static int fragment_my_help_feedback_divider = 2131362795;

  public static int fragment_my_language_about_divider = 2131362796;

  public static int fragment_my_sc = 2131362797;

  public static int fragment_my_space_tv = 2131362798;

  public static int fragment_my_time_tv = 2131362799;

  public static int fragment_note_ll = 2131362800;

  public static int fragment_offline_content_confirm_button = 2131362801;

  public static int fragment_offline_content_container = 2131362802;

  public static int fragment_offline_content_multiple_select_view = 2131362803;

  public static int fragment_offline_content_recycler_view = 2131362804;

  public static int fragment_offline_content_root = 2131362805;

  public static int fragment_offline_overview_ll = 2131362806;

  public static int fragment_online_content_root = 2131362807;

  public static int fragment_translation_check_iv = 2131362808;

  public static int fragment_translation_switch_iv = 2131362809;

  public static int frame_layout = 2131362810;

  public static int frame_layout_title_container = 2131362811;

  /**
   * functionView holds 2131362814, and the values then jump by 5 and by 9 before
   * headphone_preview_container at 2131362828.
   */
  public static int functionView = 2131362814;

  public static int gps = 2131362819;

  public static int headphone_preview_container = 2131362828;

  public static int hint = 2131362831;

  /**
   * 2131362839 is 8 above hint's 2131362831; the value right after, 2131362840, is icon.
   */
  public static int hour_recyclerview = 2131362839;

  public static int icon = 2131362840;

  public static int icon_close_iv = 2131362842;

  public static int icon_left_earphone = 2131362844;

  public static int icon_main = 2131362845;

  public static int icon_main_forceground = 2131362846;

  public static int icon_right_earphone = 2131362847;

  public static int icon_state = 2131362849;

  public static int icon_warning = 2131362850;

  public static int image = 2131362854;

  public static int image_device = 2131362855;

  public static int image_headset = 2131362856;

  public static int image_left_earphone = 2131362857;

  public static int image_right_earphone = 2131362858;

  public static int image_view_arrow = 2131362861;

  public static int image_view_email_arrow = 2131362862;

  public static int image_view_email_icon = 2131362863;

  public static int image_view_notification = 2131362864;

  public static int image_view_phone_arrow = 2131362865;

  public static int image_view_phone_icon = 2131362866;

  public static int image_view_progress_bar = 2131362867;

  public static int image_view_todo = 2131362868;

  public static int image_view_total_icon = 2131362869;

  public static int image_view_used_icon = 2131362870;

  public static int image_view_user_avatar = 2131362871;

  public static int img_bar = 2131362872;

  public static int img_bar_bg = 2131362873;

  /**
   * indicator (2131362881), inspiration_guidance_btn (2131362885) and item_add_custom_effect
   * (2131362891) are spaced 4 and 6 apart.
   */
  public static int indicator = 2131362881;

  public static int inspiration_guidance_btn = 2131362885;

  public static int item_add_custom_effect = 2131362891;

  public static int item_audio_mode = 2131362892;

  public static int item_bottom_layout = 2131362893;

  public static int item_cab = 2131362894;

  public static int item_content = 2131362895;

  public static int item_content_tv = 2131362896;

  public static int item_control_media = 2131362897;

  public static int item_custom_wallpaper = 2131362898;

  public static int item_device_management = 2131362899;

  public static int item_duration = 2131362900;

  public static int item_earphone = 2131362901;

  public static int item_equalizer = 2131362902;

  public static int item_find_earphones = 2131362903;

  public static int item_language_v = 2131362904;

  public static int item_language_v_emoji = 2131362905;

  public static int item_more = 2131362906;

  public static int item_multiple_language_root = 2131362907;

  public static int item_multiple_language_select_icon = 2131362908;

  public static int item_multiple_language_text = 2131362909;

  public static int item_multiple_languiage_emoji = 2131362910;

  public static int item_navigation = 2131362911;

  public static int item_phonetic_translation_right2_paly_v = 2131362912;

  public static int item_phonetic_translation_right2_text = 2131362913;

  public static int item_side_key = 2131362914;

  public static int item_sound_experience = 2131362915;

  public static int item_sound_experience_anim = 2131362916;

  public static int item_sound_experience_bg = 2131362917;

  public static int item_sound_experience_label = 2131362918;

  public static int item_sound_experience_text = 2131362919;

  public static int item_spatial_audio = 2131362920;

  public static int item_subtitle = 2131362921;

  public static int item_timbre_language_container = 2131362922;

  public static int item_timbre_language_select_icon = 2131362923;

  public static int item_timbre_language_text = 2131362924;

  public static int item_timbre_language_timbre_iv = 2131362925;

  public static int item_title = 2131362926;

  public static int item_touch_control = 2131362927;

  /**
   * 2131362929 skips 2131362928, one above item_touch_control's 2131362927.
   */
  public static int item_tv = 2131362929;

  public static int item_view_app_language = 2131362930;

  public static int item_view_cloud_control = 2131362931;

  public static int item_view_contact_us = 2131362932;

  public static int item_view_email_address = 2131362933;

  public static int item_view_extended_features = 2131362934;

  public static int item_view_feedback = 2131362935;

  public static int item_view_help_center = 2131362936;

  public static int item_view_logout_account = 2131362937;

  public static int item_view_logout_logout = 2131362938;

  public static int item_view_phone_number = 2131362939;

  public static int item_view_privacy_policy = 2131362940;

  public static int item_view_terms_of_service = 2131362941;

  public static int item_view_version_update = 2131362942;

  public static int item_view_voice_actor = 2131362943;

  public static int item_vip_button = 2131362944;

  public static int item_vip_des1 = 2131362945;

  public static int item_vip_des2 = 2131362946;

  public static int item_vip_des_container = 2131362947;

  public static int item_vip_des_space = 2131362948;

  public static int item_vip_lottie = 2131362949;

  public static int item_vip_price = 2131362950;

  public static int item_vip_select = 2131362951;

  /**
   * Camel-case and underscore names share one numbering: ivPayChannelIcon at 2131362952 sits
   * directly before iv_action at 2131362953.
   */
  public static int ivPayChannelIcon = 2131362952;

  public static int iv_action = 2131362953;

  public static int iv_agree_checkbox_content_login = 2131362954;

  public static int iv_agree_checkbox_login = 2131362955;

  public static int iv_ai_chat_input = 2131362956;

  public static int iv_ai_chat_mic = 2131362957;

  public static int iv_ai_chat_scene_input = 2131362958;

  public static int iv_ai_scene_chat_mic = 2131362959;

  public static int iv_ai_scene_voice_loading = 2131362960;

  public static int iv_audio_off = 2131362961;

  public static int iv_audio_transcription_icon = 2131362962;

  public static int iv_bg = 2131362963;

  public static int iv_custom_image = 2131362964;

  public static int iv_device_color = 2131362965;

  public static int iv_device_preview = 2131362966;

  public static int iv_earphone_storage_cancel_download_close_icon = 2131362967;

  public static int iv_earphone_storage_downloading_warning_icon = 2131362968;

  public static int iv_edit_delete = 2131362969;

  public static int iv_edit_download = 2131362970;

  public static int iv_head_fixed = 2131362971;

  public static int iv_head_tracking = 2131362972;

  public static int iv_headphone_preview = 2131362973;

  public static int iv_icon = 2131362974;

  public static int iv_illustration = 2131362975;

  public static int iv_login_method_switch_icon = 2131362976;

  public static int iv_note_search_item = 2131362977;

  public static int iv_settings = 2131362978;

  public static int iv_toolbar_more = 2131362979;

  public static int iv_touch_control = 2131362980;

  public static int iv_touch_lock_switch = 2131362981;

  public static int iv_translate_settings_left_icon = 2131362982;

  public static int iv_translate_settings_right_icon = 2131362983;

  public static int iv_welcome_close = 2131362984;

  public static int iv_welcome_image = 2131362985;

  public static int iv_welcome_static_selvevio = 2131362986;

  /**
   * 2131362989 is 3 above iv_welcome_static_selvevio's 2131362986.
   */
  public static int label_container = 2131362989;

  /**
   * languageRecyclerView (2131362991) and language_rv (2131362997) are distinct identifiers 6
   * apart.
   */
  public static int languageRecyclerView = 2131362991;

  public static int language_back_bt = 2131362992;

  public static int language_group = 2131362993;

  public static int language_name = 2131362994;

  public static int language_national_2 = 2131362995;

  public static int language_national_flag = 2131362996;

  public static int language_rv = 2131362997;

  public static int language_select_iv = 2131362998;

  public static int last_tip_tv = 2131362999;

  public static int latency_container = 2131363000;

  public static int latency_iv = 2131363001;

  /**
   * 2131363004 is 3 above latency_iv's 2131363001.
   */
  public static int layout_ai_chat_big_btn = 2131363004;

  public static int layout_ai_chat_big_content_tv = 2131363005;

  public static int layout_ai_chat_error_view = 2131363006;

  public static int layout_ai_chat_small = 2131363007;

  public static int layout_ai_chat_small_icon_iv = 2131363008;

  public static int layout_ai_chat_small_subtitle_tv = 2131363009;

  public static int layout_ai_chat_small_title_tv = 2131363010;

  public static int layout_ai_chat_state_view = 2131363011;

  public static int layout_ai_summarize_btn = 2131363012;

  public static int layout_ai_summarize_content_v = 2131363013;

  public static int layout_ai_summarize_copy_btn = 2131363014;

  public static int layout_ai_summarize_view_content = 2131363015;

  public static int layout_ai_summarize_view_tv = 2131363016;

  public static int layout_ble_connect_arrow_iv = 2131363017;

  public static int layout_ble_connect_iv = 2131363018;

  public static int layout_ble_connect_quantity = 2131363019;

  public static int layout_ble_connect_quantity_left = 2131363020;

  public static int layout_ble_connect_quantity_level = 2131363021;

  public static int layout_ble_connect_quantity_right = 2131363022;

  public static int layout_ble_connect_tv = 2131363023;

  public static int layout_bottom_download = 2131363024;

  public static int layout_bottom_edit_actions = 2131363025;

  /**
   * navigation_1 to navigation_4 run from 2131363026 to 2131363029 without a hole.
   */
  public static int layout_bottom_navigation_1 = 2131363026;

  public static int layout_bottom_navigation_2 = 2131363027;

  public static int layout_bottom_navigation_3 = 2131363028;

  public static int layout_bottom_navigation_4 = 2131363029;

  public static int layout_buttons = 2131363030;

  /**
   * 2131363033 is 3 above layout_buttons' 2131363030.
   */
  public static int layout_callback_image = 2131363033;

  public static int layout_callback_subtitle = 2131363034;

  public static int layout_callback_title = 2131363035;

  public static int layout_chat_answer_item_content_ll = 2131363036;

  public static int layout_chat_answer_item_copy_v = 2131363037;

  public static int layout_chat_answer_item_depth_content = 2131363038;

  public static int layout_chat_answer_item_depth_content_tv = 2131363039;

  public static int layout_chat_answer_item_depth_iv = 2131363040;

  public static int layout_chat_answer_item_depth_ll = 2131363041;

  public static int layout_chat_answer_item_depth_tv = 2131363042;

  public static int layout_chat_answer_item_error_fl = 2131363043;

  public static int layout_chat_answer_item_recommend_fl = 2131363044;

  public static int layout_chat_answer_item_refresh_v = 2131363045;

  public static int layout_chat_answer_item_scene_content_ll = 2131363046;

  public static int layout_chat_answer_item_scene_error = 2131363047;

  public static int layout_chat_answer_scene_answer_tv = 2131363048;

  public static int layout_chat_recyclerview_audio_summary_ll = 2131363049;

  public static int layout_chat_recyclerview_audio_summary_title_tv = 2131363050;

  public static int layout_chat_recyclerview_note_ll = 2131363051;

  public static int layout_chat_recyclerview_picture_list = 2131363052;

  public static int layout_chat_title_tv = 2131363053;

  public static int layout_connected = 2131363054;

  public static int layout_content = 2131363055;

  public static int layout_current_version = 2131363056;

  public static int layout_device_preview = 2131363057;

  public static int layout_dialog_flash_record_guide_bg = 2131363058;

  public static int layout_dialog_flash_record_guide_button = 2131363059;

  public static int layout_dialog_flash_record_guide_iv = 2131363060;

  public static int layout_dialog_flash_space2 = 2131363061;

  public static int layout_edit_tabs = 2131363062;

  public static int layout_fast_operate_item_view_2 = 2131363063;

  public static int layout_fast_operate_item_view_3 = 2131363064;

  public static int layout_fast_operate_item_view_l1 = 2131363065;

  public static int layout_firmware_update_result_image = 2131363066;

  public static int layout_firmware_update_result_root = 2131363067;

  public static int layout_firmware_update_result_subtitle = 2131363068;

  public static int layout_firmware_update_result_title = 2131363069;

  public static int layout_flash_next_item_view_ll = 2131363070;

  public static int layout_flash_record_details_item_chief_of_staff = 2131363071;

  public static int layout_flash_record_details_item_content = 2131363072;

  public static int layout_flash_record_details_item_last = 2131363073;

  public static int layout_flash_record_details_item_last_progress = 2131363074;

  public static int layout_flash_record_details_item_loading = 2131363075;

  public static int layout_flash_record_details_item_next = 2131363076;

  public static int layout_flash_record_details_item_next_copy = 2131363077;

  public static int layout_flash_record_details_item_next_refresh = 2131363078;

  public static int layout_flash_record_details_item_play = 2131363079;

  public static int layout_flash_record_details_item_progress = 2131363080;

  public static int layout_flash_record_details_item_time = 2131363081;

  public static int layout_flash_record_edit_page_callback_sv = 2131363082;

  public static int layout_flash_record_edit_page_callback_tv = 2131363083;

  public static int layout_flash_record_item_1 = 2131363084;

  public static int layout_flash_record_item_2 = 2131363085;

  public static int layout_flash_record_item_bg = 2131363086;

  public static int layout_flash_record_item_content = 2131363087;

  public static int layout_flash_record_item_emoji = 2131363088;

  public static int layout_flash_record_item_time = 2131363089;

  public static int layout_flash_record_item_title = 2131363090;

  public static int layout_flash_record_root = 2131363091;

  public static int layout_flash_translate_item_view_copy = 2131363092;

  public static int layout_flash_translate_item_view_refresh = 2131363093;

  public static int layout_flash_translate_item_view_tv = 2131363094;

  public static int layout_goods_tab_item_bg_v = 2131363095;

  public static int layout_language_bottom_content_v = 2131363096;

  public static int layout_language_bottom_frame_bottom_v = 2131363097;

  public static int layout_language_bottom_frame_left = 2131363098;

  public static int layout_language_bottom_frame_left1 = 2131363099;

  public static int layout_language_bottom_frame_right = 2131363100;

  public static int layout_language_bottom_frame_right2 = 2131363101;

  public static int layout_language_bottom_frame_top_v = 2131363102;

  public static int layout_language_bottom_inner_view_left = 2131363103;

  public static int layout_language_bottom_mic_left = 2131363104;

  public static int layout_language_bottom_mic_right = 2131363105;

  public static int layout_language_bottom_mic_tv = 2131363106;

  public static int layout_language_bottom_more = 2131363107;

  public static int layout_language_bottom_sound_size = 2131363108;

  public static int layout_language_top_content_v = 2131363109;

  public static int layout_left_earphone = 2131363110;

  public static int layout_multiple_language_select_root = 2131363111;

  public static int layout_multiple_language_select_source_container = 2131363112;

  public static int layout_multiple_language_select_source_image = 2131363113;

  public static int layout_multiple_language_select_source_label = 2131363114;

  public static int layout_multiple_language_select_source_text = 2131363115;

  public static int layout_multiple_language_select_switch_icon = 2131363116;

  public static int layout_multiple_language_select_target_container = 2131363117;

  public static int layout_multiple_language_select_target_label = 2131363118;

  public static int layout_multiple_language_select_target_label_image = 2131363119;

  public static int layout_multiple_language_select_target_text = 2131363120;

  public static int layout_note_cloud_space_recyclerview_bg = 2131363121;

  public static int layout_note_item_db_view = 2131363122;

  public static int layout_note_item_db_view3 = 2131363123;

  public static int layout_note_item_describe_tv = 2131363124;

  public static int layout_note_item_draft_tv = 2131363125;

  public static int layout_note_item_icon_iv = 2131363126;

  public static int layout_note_item_long_space = 2131363127;

  public static int layout_note_item_long_tv = 2131363128;

  public static int layout_note_item_size_space = 2131363129;

  public static int layout_note_item_size_tv = 2131363130;

  public static int layout_note_item_state_tv = 2131363131;

  public static int layout_note_item_subtitle_content = 2131363132;

  public static int layout_note_item_tag = 2131363133;

  public static int layout_note_item_time_space = 2131363134;

  public static int layout_note_item_time_tv = 2131363135;

  public static int layout_note_item_title_ll = 2131363136;

  public static int layout_note_item_title_tv = 2131363137;

  public static int layout_other_login_method = 2131363138;

  /**
   * 2131363140 skips 2131363139, one above layout_other_login_method's 2131363138.
   */
  public static int layout_phonetic_translation2_play_v = 2131363140;

  public static int layout_right_earphone = 2131363141;

  public static int layout_root = 2131363142;

  public static int layout_seek_bar_view = 2131363143;

  public static int layout_select_note_select_view = 2131363144;

  public static int layout_select_note_view = 2131363145;

  public static int layout_set_item_navigation_line = 2131363146;

  public static int layout_sound_effect_item_view_line = 2131363147;

  public static int layout_storage_cards = 2131363148;

  public static int layout_swipeable_item_view_id = 2131363149;

  public static int layout_todo_item_del = 2131363150;

  public static int layout_todo_item_line = 2131363151;

  public static int layout_todo_item_line_ll = 2131363152;

  public static int layout_todo_item_time = 2131363153;

  public static int layout_todo_item_title = 2131363154;

  public static int layout_translate2_chat_left_content_layout = 2131363155;

  public static int layout_translate_chat_left_bottom_text = 2131363156;

  public static int layout_translate_chat_left_container = 2131363157;

  public static int layout_translate_chat_left_content = 2131363158;

  public static int layout_translate_chat_left_content_layout = 2131363159;

  public static int layout_translate_chat_left_divider = 2131363160;

  public static int layout_translate_chat_left_icon = 2131363161;

  public static int layout_translate_chat_left_top_text = 2131363162;

  /**
   * The trailing capital V belongs to the field name; with case-sensitive names, a lowercase
   * spelling does not resolve to this field.
   */
  public static int layout_translate_chat_one_bottom_right_play_V = 2131363163;

  public static int layout_translate_chat_right3_content = 2131363164;

  public static int layout_translate_chat_right3_play_v = 2131363165;

  public static int layout_translate_chat_right_bottom_text = 2131363166;

  public static int layout_translate_chat_right_bottom_text_a = 2131363167;

  public static int layout_translate_chat_right_bottom_text_b = 2131363168;

  public static int layout_translate_chat_right_container = 2131363169;

  public static int layout_translate_chat_right_content = 2131363170;

  public static int layout_translate_chat_right_content_layout = 2131363171;

  public static int layout_translate_chat_right_content_layout3 = 2131363172;

  public static int layout_translate_chat_right_divider = 2131363173;

  public static int layout_translate_chat_right_icon_c = 2131363174;

  public static int layout_translate_chat_right_top_text = 2131363175;

  public static int layout_translate_chat_top_content = 2131363176;

  public static int layout_translate_chat_top_icon = 2131363177;

  /**
   * leftButton (2131363179) and rightButton (2131363708) are 529 apart, so a left and right pair
   * need not be adjacent values.
   */
  public static int leftButton = 2131363179;

  /**
   * 2131363184 is 5 above leftButton's, and linear_layout_app_general_settings follows 4 higher at
   * 2131363188.
   */
  public static int line = 2131363184;

  public static int linear_layout_app_general_settings = 2131363188;

  public static int linear_layout_app_settings = 2131363189;

  public static int linear_layout_capacity_info = 2131363190;

  public static int linear_layout_contact_info = 2131363191;

  public static int linear_layout_content = 2131363192;

  public static int linear_layout_content_container = 2131363193;

  public static int linear_layout_description_header = 2131363194;

  public static int linear_layout_email_row = 2131363195;

  public static int linear_layout_feedback_form = 2131363196;

  public static int linear_layout_offline = 2131363197;

  public static int linear_layout_phone_row = 2131363198;

  public static int linear_layout_policy = 2131363199;

  public static int linear_layout_root = 2131363200;

  /**
   * 2131363203 is 3 above linear_layout_root's 2131363200.
   */
  public static int list_rv = 2131363203;

  public static int ll = 2131363204;

  public static int ll1 = 2131363205;

  public static int ll3 = 2131363206;

  public static int ll4 = 2131363207;

  public static int llPayChannelContainer = 2131363208;

  public static int llPayChannelWechat = 2131363209;

  public static int ll_agreement_checkbox_login = 2131363210;

  /**
   * 2131363212 skips 2131363211, one above ll_agreement_checkbox_login's 2131363210;
   * ll_call_settings likewise skips 2131363215.
   */
  public static int ll_audio_off = 2131363212;

  public static int ll_audio_settings = 2131363213;

  public static int ll_audio_transcription = 2131363214;

  public static int ll_call_settings = 2131363216;

  public static int ll_case_management = 2131363217;

  public static int ll_content = 2131363218;

  public static int ll_content_container = 2131363219;

  public static int ll_custom_effects = 2131363220;

  public static int ll_device_label = 2131363221;

  public static int ll_device_name = 2131363222;

  public static int ll_factory_opus_content = 2131363223;

  public static int ll_head_fixed = 2131363224;

  public static int ll_head_tracking = 2131363225;

  public static int ll_headset_settings = 2131363226;

  public static int ll_headset_tts_log = 2131363227;

  public static int ll_headset_tts_log_toggle = 2131363228;

  public static int ll_home_list = 2131363229;

  public static int ll_more = 2131363230;

  public static int ll_non_call_settings = 2131363231;

  public static int ll_out_log_toggle = 2131363232;

  public static int ll_preset_effects = 2131363233;

  public static int ll_remote_log_buttons = 2131363234;

  public static int ll_remote_log_port = 2131363235;

  public static int ll_remote_log_viewer = 2131363236;

  public static int ll_root_devices_list = 2131363237;

  public static int ll_root_phonetic_translation_note_details = 2131363238;

  public static int ll_sound_effect_root = 2131363239;

  public static int ll_spatial_audio_options = 2131363240;

  public static int ll_thfy_assets_pcm_content = 2131363241;

  public static int ll_touch_lock_container = 2131363242;

  public static int ll_touch_lock_text_container = 2131363243;

  public static int ll_translate_settings_left_header = 2131363244;

  public static int ll_translate_settings_right_header = 2131363245;

  public static int ll_video_pcm_asr_content = 2131363246;

  public static int ll_video_pcm_asr_controls = 2131363247;

  public static int ll_video_pcm_asr_wav_dump = 2131363248;

  public static int ll_yspfy_assets_pcm_content = 2131363249;

  public static int ll_yspfy_assets_pcm_test = 2131363250;

  public static int lll = 2131363251;

  public static int login_method_switch_container = 2131363252;

  public static int long_press_tv = 2131363254;

  public static int lottieView = 2131363255;

  /**
   * A jump of 39 from lottieView's 2131363255 to 2131363294.
   */
  public static int message_content = 2131363294;

  /**
   * 2131363303 is 9 above message_content's 2131363294.
   */
  public static int minute_recyclerview = 2131363303;

  /**
   * By name this block of selvevio_ fields would sort among the s fields, but its values
   * 2131363305 to 2131363342 lie between minute_recyclerview and msg; since the class is ordered
   * by value, find a name by searching rather than by expected alphabetical position.
   */
  public static int selvevio_account_dialog_title = 2131363305;

  public static int selvevio_account_unbind_btn = 2131363306;

  public static int selvevio_account_unbind_btn_icon = 2131363307;

  public static int selvevio_account_unbind_btn_text = 2131363308;

  public static int selvevio_account_value_mobile = 2131363309;

  public static int selvevio_account_value_time = 2131363310;

  public static int selvevio_barcode_view = 2131363311;

  public static int selvevio_credits_capsule = 2131363312;

  public static int selvevio_credits_space = 2131363313;

  public static int selvevio_guide_account_btn = 2131363314;

  public static int selvevio_guide_account_btn_text = 2131363315;

  public static int selvevio_guide_bottom_bar = 2131363316;

  public static int selvevio_guide_capsule = 2131363317;

  public static int selvevio_guide_main_title = 2131363318;

  public static int selvevio_guide_nav_title = 2131363319;

  public static int selvevio_guide_primary_btn = 2131363320;

  public static int selvevio_guide_primary_btn_icon = 2131363321;

  public static int selvevio_guide_primary_btn_text = 2131363322;

  public static int selvevio_guide_scroll = 2131363323;

  public static int selvevio_guide_space = 2131363324;

  public static int selvevio_guide_toolbar = 2131363325;

  public static int selvevio_role_check_dang = 2131363326;

  public static int selvevio_role_check_selvevio = 2131363327;

  public static int selvevio_role_item_dang = 2131363328;

  public static int selvevio_role_item_selvevio = 2131363329;

  public static int selvevio_scan_permission_denied = 2131363330;

  public static int selvevio_scan_permission_msg = 2131363331;

  public static int selvevio_scan_preview_container = 2131363332;

  public static int selvevio_scan_retry_permission = 2131363333;

  public static int selvevio_scan_toolbar = 2131363334;

  public static int selvevio_step1_banner = 2131363335;

  public static int selvevio_step1_desc = 2131363336;

  public static int selvevio_step1_label = 2131363337;

  public static int selvevio_step2_desc = 2131363338;

  public static int selvevio_step2_illustration = 2131363339;

  public static int selvevio_step2_label = 2131363340;

  public static int selvevio_step3_desc = 2131363341;

  public static int selvevio_step3_label = 2131363342;

  /**
   * Jump from 2131363342 (selvevio_step3_label) to 2131363411, a gap of 69.
   */
  public static int msg = 2131363411;

  /**
   * 2131363442 is 31 above msg's 2131363411.
   */
  public static int mtvManageActivityTab = 2131363442;

  public static int name = 2131363444;

  public static int navigation = 2131363447;

  /**
   * name (2131363444) and navigation (2131363447) are 3 apart, and this field jumps 9 more to
   * 2131363456.
   */
  public static int nested_scroll_content = 2131363456;

  public static int nested_scroll_view = 2131363457;

  /**
   * noiseReductionMethod, noiseReductionMethod2 and noise_reduction_method are three separate
   * fields on 2131363464, 2131363465 and 2131363466; code that names one does not reach the
   * others.
   */
  public static int noiseReductionMethod = 2131363464;

  public static int noiseReductionMethod2 = 2131363465;

  public static int noise_reduction_method = 2131363466;

  /**
   * 2131363468 skips 2131363467, and note_content skips two more to 2131363471.
   */
  public static int none = 2131363468;

  public static int note_content = 2131363471;

  public static int note_detail_rv = 2131363472;

  public static int note_details_back_iv = 2131363473;

  public static int note_details_content_ll = 2131363474;

  public static int note_details_copy_iv = 2131363475;

  public static int note_details_edit = 2131363476;

  public static int note_details_edit_mode_title_scroll = 2131363477;

  public static int note_details_edit_mode_title_tv = 2131363478;

  public static int note_details_edit_v = 2131363479;

  public static int note_details_header_subtitle_layout = 2131363480;

  public static int note_details_header_title_scroll = 2131363481;

  public static int note_details_header_title_tv = 2131363482;

  public static int note_details_offline_call_lang_iv = 2131363483;

  public static int note_details_play_view = 2131363484;

  public static int note_details_refresh_iv = 2131363485;

  public static int note_details_search_iv = 2131363486;

  public static int note_details_share_iv = 2131363487;

  public static int note_details_text_sv = 2131363488;

  public static int note_details_text_tv = 2131363489;

  public static int note_details_title_v = 2131363490;

  public static int note_details_translate_iv = 2131363491;

  public static int note_details_translate_ll = 2131363492;

  public static int note_details_translate_tv = 2131363493;

  public static int note_download_entry = 2131363494;

  public static int note_duration = 2131363495;

  public static int note_duration_icon = 2131363496;

  public static int note_filter_icon = 2131363497;

  public static int note_import_edit_icon = 2131363498;

  public static int note_import_edit_tv = 2131363499;

  public static int note_item_layout = 2131363500;

  public static int note_language_arrow = 2131363501;

  public static int note_language_icon = 2131363502;

  public static int note_language_source = 2131363503;

  public static int note_language_target = 2131363504;

  public static int note_play_last_view = 2131363505;

  public static int note_play_next_view = 2131363506;

  public static int note_play_play_speed = 2131363507;

  public static int note_play_progress_view = 2131363508;

  public static int note_play_save_view = 2131363509;

  public static int note_play_set_view = 2131363510;

  public static int note_play_view_end_time_v = 2131363511;

  public static int note_play_view_start_time = 2131363512;

  public static int note_recycler_item = 2131363513;

  public static int note_recycler_select = 2131363514;

  public static int note_root_layout = 2131363515;

  public static int note_search_icon = 2131363516;

  public static int note_setting_clear_tv = 2131363517;

  public static int note_tab_all_tv = 2131363518;

  public static int note_tab_dialogue_tv = 2131363519;

  public static int note_tab_flash_record_tv = 2131363520;

  public static int note_tab_view = 2131363521;

  public static int note_time = 2131363522;

  public static int note_time_icon = 2131363523;

  public static int note_title = 2131363524;

  public static int note_update_id = 2131363525;

  public static int noteitemview = 2131363526;

  public static int noteitemview_select_v = 2131363527;

  /**
   * 2131363532 is 5 above noteitemview_select_v's 2131363527.
   */
  public static int nrvManageActivityList = 2131363532;

  public static int nsv_content = 2131363533;

  public static int nsv_factory_opus_root = 2131363534;

  public static int nsv_new_devices_tv = 2131363535;

  public static int nsv_thfy_assets_pcm_root = 2131363536;

  public static int nsv_video_pcm_asr_root = 2131363537;

  public static int nsv_yspfy_assets_pcm_root = 2131363538;

  /**
   * 2131363540 skips 2131363539, one above nsv_yspfy_assets_pcm_root's 2131363538.
   */
  public static int offline = 2131363540;

  public static int offline_call_anim_container = 2131363541;

  public static int offline_call_anim_v = 2131363542;

  public static int offline_call_bottom_actions = 2131363543;

  public static int offline_call_desc_tv = 2131363544;

  public static int offline_call_root = 2131363545;

  public static int offline_call_stop_btn = 2131363546;

  public static int offline_call_storage_tv = 2131363547;

  public static int offline_call_time_tv = 2131363548;

  public static int offline_call_title_tv = 2131363549;

  public static int offline_call_toolbar = 2131363550;

  public static int offline_item_multiple_language_et = 2131363551;

  public static int offline_item_multiple_language_national_flag = 2131363552;

  public static int offline_item_multiple_language_root = 2131363553;

  public static int offline_item_multiple_language_select_content = 2131363554;

  public static int offline_item_multiple_language_select_icon = 2131363555;

  public static int offline_item_multiple_language_text = 2131363556;

  public static int offline_item_multiple_language_tv = 2131363557;

  /**
   * 2131363560 is 3 above offline_item_multiple_language_tv's 2131363557.
   */
  public static int one_layout_soundRecording_content_ll = 2131363560;

  public static int one_layout_soundRecording_content_tv = 2131363561;

  public static int one_layout_soundRecording_tip_header_ll = 2131363562;

  public static int one_layout_soundRecording_tip_header_prompt_tv = 2131363563;

  public static int one_layout_soundRecording_tip_header_tv = 2131363564;

  public static int one_layout_soundRecording_tip_ll = 2131363565;

  public static int online_call_bottom_container = 2131363566;

  public static int online_call_bottom_control_view = 2131363567;

  public static int online_call_conversation_rv = 2131363568;

  public static int online_call_lang_iv = 2131363569;

  public static int online_call_mic_switch = 2131363570;

  public static int online_call_more_iv = 2131363571;

  public static int online_call_preview_container = 2131363572;

  public static int online_call_preview_iv = 2131363573;

  public static int online_call_preview_sub_title = 2131363574;

  public static int online_call_preview_title = 2131363575;

  public static int online_call_root = 2131363576;

  public static int online_call_state_card = 2131363577;

  public static int online_call_state_container = 2131363578;

  public static int online_call_time_tv = 2131363579;

  public static int online_call_title_tv = 2131363580;

  public static int online_call_toolbar = 2131363581;

  public static int open_long_click_to_flash = 2131363582;

  public static int p = 2131363601;

  public static int pagView = 2131363603;

  /**
   * 2131363620 is 17 above pagView's 2131363603.
   */
  public static int payGoodsRecyclerView = 2131363620;

  public static int pay_channel_des = 2131363621;

  public static int pay_channel_order = 2131363622;

  /**
   * Three groups, dl_recognition, dl_tts and ul_tts, each with label_tv, seek and value_tv, fill
   * 2131363623 to 2131363631 in that order, one value per field.
   */
  public static int pcm_volume_dl_recognition_label_tv = 2131363623;

  public static int pcm_volume_dl_recognition_seek = 2131363624;

  public static int pcm_volume_dl_recognition_value_tv = 2131363625;

  public static int pcm_volume_dl_tts_label_tv = 2131363626;

  public static int pcm_volume_dl_tts_seek = 2131363627;

  public static int pcm_volume_dl_tts_value_tv = 2131363628;

  public static int pcm_volume_ul_tts_label_tv = 2131363629;

  public static int pcm_volume_ul_tts_seek = 2131363630;

  public static int pcm_volume_ul_tts_value_tv = 2131363631;

  /**
   * A jump of 21 from pcm_volume_ul_tts_value_tv's 2131363631 to 2131363652.
   */
  public static int progress_bar = 2131363652;

  public static int progress_card_left = 2131363653;

  public static int progress_card_right = 2131363654;

  /**
   * 2131363662 is 8 above progress_card_right's 2131363654; the six radio fields then run without
   * a hole to 2131363667.
   */
  public static int radioBle = 2131363662;

  public static int radioBoth = 2131363663;

  public static int radioClassic = 2131363664;

  public static int radioGroup = 2131363665;

  public static int radioHeadset = 2131363666;

  public static int radioPhone = 2131363667;

  /**
   * 2131363669 skips 2131363668, one above radioPhone's 2131363667.
   */
  public static int rb_ear_left = 2131363669;

  public static int rb_ear_right = 2131363670;

  public static int real_time_back_title = 2131363671;

  public static int real_time_debug = 2131363672;

  public static int real_time_loading_content = 2131363673;

  public static int real_time_loading_subcontent = 2131363674;

  public static int real_time_view_with_anim = 2131363675;

  public static int recordButton = 2131363676;

  public static int recordControlView = 2131363677;

  public static int record_container = 2131363678;

  public static int record_container_bg = 2131363679;

  public static int record_control_backend_container = 2131363680;

  public static int record_control_backend_v = 2131363681;

  public static int record_control_idle_container = 2131363682;

  public static int record_control_no_play_ll = 2131363683;

  public static int record_control_view_lottie = 2131363684;

  public static int record_earphone = 2131363685;

  public static int record_phone = 2131363686;

  public static int record_record_method_v = 2131363687;

  public static int record_windows_amplify_tv = 2131363688;

  public static int record_windows_close_tv = 2131363689;

  public static int record_windows_content = 2131363690;

  public static int record_windows_onTrial_tv = 2131363691;

  /**
   * 2131363694 is 3 above record_windows_onTrial_tv's 2131363691.
   */
  public static int rectangle = 2131363694;

  /**
   * recyclerView (2131363696) and recyclerview (2131363697) differ only in letter case; Java keeps
   * them apart, so a wrong letter case selects the other identifier instead of failing to compile.
   */
  public static int recyclerView = 2131363696;

  public static int recyclerview = 2131363697;

  public static int registration_number_tv = 2131363698;

  public static int rename_tv = 2131363699;

  /**
   * 2131363705 is 6 above rename_tv's 2131363699, and rightButton follows 3 higher.
   */
  public static int rg_ear_side = 2131363705;

  public static int rightButton = 2131363708;

  /**
   * A jump of 16 from rightButton's 2131363708 to 2131363724.
   */
  public static int rvPayChannelList = 2131363724;

  public static int rv_audio_settings = 2131363725;

  public static int rv_available_devices = 2131363726;

  public static int rv_connected_devices = 2131363727;

  public static int rv_note_details_list = 2131363728;

  public static int rv_offline_packages = 2131363729;

  public static int rv_recordings = 2131363730;

  public static int s = 2131363731;

  /**
   * 2131363740 sits 9 values above rv_recordings' 2131363730.
   */
  public static int scanTypeRadioGroup = 2131363740;

  public static int scan_progress = 2131363741;

  public static int scan_status = 2131363742;

  /**
   * 2131363748 is 6 above scan_status' 2131363742; scroll_view11 is the next value, so its digits
   * are not an offset either.
   */
  public static int scroll_view = 2131363748;

  public static int scroll_view11 = 2131363749;

  public static int scroll_view_headset = 2131363750;

  public static int scroll_view_sound_effect = 2131363751;

  public static int scv = 2131363753;

  /**
   * search_close (2131363757) and search_status_back (2131363764) are 7 apart.
   */
  public static int search_close = 2131363757;

  public static int search_status_back = 2131363764;

  public static int search_status_bar_toolbar = 2131363765;

  public static int search_status_cancel = 2131363766;

  public static int search_status_edit = 2131363767;

  public static int search_status_edit_content = 2131363768;

  public static int search_status_forward = 2131363769;

  public static int search_status_num = 2131363770;

  public static int search_tip = 2131363771;

  public static int search_tip_title = 2131363772;

  /**
   * 2131363775 is 3 above search_tip_title's 2131363772.
   */
  public static int seekBarLeft = 2131363775;

  public static int seekBarRight = 2131363776;

  public static int seek_video_pcm_asr_progress = 2131363777;

  /**
   * 2131363781 is 4 above seek_video_pcm_asr_progress, and set_container follows 6 higher at
   * 2131363787.
   */
  public static int select_languaget_v = 2131363781;

  public static int set_container = 2131363787;

  public static int set_item_device_model = 2131363788;

  public static int set_item_device_name = 2131363789;

  public static int set_item_firmware_cab = 2131363790;

  public static int set_item_firmware_earphone = 2131363791;

  public static int set_item_help_center = 2131363792;

  public static int set_item_mac_address = 2131363793;

  public static int set_item_manual = 2131363794;

  public static int set_item_offline_translation_package = 2131363795;

  public static int set_item_personal_words = 2131363796;

  public static int shadow_left = 2131363797;

  public static int shadow_right = 2131363798;

  public static int shadowlayout = 2131363799;

  /**
   * 2131363806 is 7 above shadowlayout's 2131363799; smartRefreshlayout and solid follow 5 and 6
   * higher.
   */
  public static int silentCheck = 2131363806;

  public static int smartRefreshlayout = 2131363811;

  public static int solid = 2131363817;

  public static int sound_effect_container = 2131363818;

  public static int sound_effect_tv = 2131363819;

  /**
   * space_bottom (2131363823) and space_middle (2131363825) skip one value between them.
   */
  public static int space_bottom = 2131363823;

  public static int space_middle = 2131363825;

  public static int spatial_audio_container = 2131363827;

  public static int spatial_audio_iv = 2131363828;

  /**
   * 2131363839 is 11 above spatial_audio_iv's 2131363828.
   */
  public static int srlManageActivityRefresh = 2131363839;

  public static int ss = 2131363846;

  public static int sss = 2131363847;

  /**
   * star_view (2131363849), staticLayout (2131363856) and subtitle (2131363868) are spaced 7 and
   * 12 apart.
   */
  public static int star_view = 2131363849;

  public static int staticLayout = 2131363856;

  public static int subtitle = 2131363868;

  /**
   * switchLanguage (2131363873) and trans_switch_language (2131363979) are separate identifiers
   * 106 apart.
   */
  public static int switchLanguage = 2131363873;

  public static int switch_cab_ai = 2131363874;

  public static int switch_cab_ai_devide = 2131363875;

  public static int switch_cervical = 2131363876;

  public static int switch_direction_iv = 2131363877;

  public static int switch_drop = 2131363878;

  public static int switch_smart_low_latency = 2131363879;

  public static int switch_video_pcm_asr_wav_dump = 2131363880;

  public static int tabLayout = 2131363883;

  public static int tab_left = 2131363886;

  public static int tab_right = 2131363887;

  /**
   * tag (2131363888) and the tag_ fields after it, at 2131363893, 2131363894 and 2131363898, are
   * not a base with small offsets; each is an independent value.
   */
  public static int tag = 2131363888;

  public static int tag_animator_set = 2131363893;

  public static int tag_device_color = 2131363894;

  public static int tag_pagview_file_name = 2131363898;

  /**
   * 2131363905 is 7 above tag_pagview_file_name's 2131363898.
   */
  public static int task_checkbox = 2131363905;

  public static int task_text = 2131363906;

  public static int text = 2131363907;

  public static int textView = 2131363914;

  public static int textView2 = 2131363915;

  public static int textView_choose_language = 2131363916;

  /**
   * textView_ and text_view_ are different prefixes; this field at 2131363920 is 4 above
   * textView_choose_language's 2131363916.
   */
  public static int text_view_cloud_title = 2131363920;

  public static int text_view_description = 2131363921;

  public static int text_view_email_label = 2131363922;

  public static int text_view_email_value = 2131363923;

  public static int text_view_personal_words_tips = 2131363924;

  public static int text_view_phone_label = 2131363925;

  public static int text_view_phone_value = 2131363926;

  public static int text_view_problem_description_label = 2131363927;

  public static int text_view_remaining_chars = 2131363928;

  public static int text_view_title = 2131363929;

  public static int text_view_toolbar_back_iv = 2131363930;

  public static int text_view_toolbar_edit = 2131363931;

  public static int text_view_toolbar_title = 2131363932;

  public static int text_view_total_capacity = 2131363933;

  public static int text_view_used_capacity = 2131363934;

  public static int text_view_username = 2131363935;

  /**
   * 2131363943 is 8 above text_view_username's 2131363935; tip_view, title, title_textview and
   * toolbar follow 4, 4, 3 and 3 apart.
   */
  public static int texture_video_pcm_asr_player = 2131363943;

  public static int tip_view = 2131363947;

  public static int title = 2131363951;

  public static int title_textview = 2131363954;

  public static int toolbar = 2131363957;

  public static int toolbarLayout = 2131363958;

  public static int toolbar_device_list = 2131363959;

  public static int toolbar_headset = 2131363960;

  public static int toolbar_phonetic_translation_note_details = 2131363961;

  public static int toolbar_sound_effect = 2131363962;

  public static int toolbar_status_login = 2131363963;

  /**
   * 2131363966 is 3 above toolbar_status_login's 2131363963, with small holes before
   * top_drag_handle_container and top_recyclerView.
   */
  public static int top_bar = 2131363966;

  public static int top_drag_handle_container = 2131363968;

  public static int top_recyclerView = 2131363970;

  public static int trans_from_info_tv = 2131363973;

  public static int trans_from_language = 2131363974;

  public static int trans_from_language_shadow_v = 2131363975;

  public static int trans_from_language_v = 2131363976;

  public static int trans_from_tv = 2131363977;

  public static int trans_from_tv_content = 2131363978;

  public static int trans_switch_language = 2131363979;

  public static int trans_switch_language_menu = 2131363980;

  public static int trans_to_info_tv = 2131363981;

  public static int trans_to_language = 2131363982;

  public static int trans_to_language_shadow_v = 2131363983;

  public static int trans_to_language_v = 2131363984;

  public static int trans_to_tv = 2131363985;

  /**
   * On the to side the name reads tx_content where the from side reads tv_content, so a name built
   * from the from-side pattern, trans_to_tv_content, matches no field in the class.
   */
  public static int trans_to_tx_content = 2131363986;

  public static int trans_to_tx_content2 = 2131363987;

  /**
   * A jump of 43 from trans_to_tx_content2's 2131363987 to 2131364030.
   */
  public static int tvPayChannelPrice = 2131364030;

  public static int tv_agreement_text_login = 2131364031;

  public static int tv_agreement_verificationCode_login = 2131364032;

  public static int tv_audio_off = 2131364033;

  public static int tv_audio_settings_title = 2131364034;

  public static int tv_audio_transcription_subtitle = 2131364035;

  public static int tv_audio_transcription_title = 2131364036;

  public static int tv_available_devices_title = 2131364037;

  public static int tv_call_title = 2131364038;

  public static int tv_card_left_time = 2131364039;

  public static int tv_card_left_title = 2131364040;

  public static int tv_card_right_time = 2131364041;

  public static int tv_card_right_title = 2131364042;

  public static int tv_case_management_title = 2131364043;

  /**
   * 2131364046 skips 2131364044 and 2131364045 after tv_case_management_title's 2131364043, and
   * tv_current_version_title skips 2131364047.
   */
  public static int tv_connected_devices_title = 2131364046;

  public static int tv_current_version_title = 2131364048;

  public static int tv_current_version_value = 2131364049;

  public static int tv_custom_effects_title = 2131364050;

  public static int tv_description = 2131364051;

  public static int tv_description_content = 2131364052;

  public static int tv_description_note = 2131364053;

  public static int tv_description_title = 2131364054;

  public static int tv_device_color_name = 2131364055;

  /**
   * 2131364057 skips 2131364056, one above tv_device_color_name's 2131364055.
   */
  public static int tv_dialog_confirm_subtitle = 2131364057;

  public static int tv_dialog_confirm_title = 2131364058;

  public static int tv_duration_sub = 2131364059;

  public static int tv_edit_delete = 2131364060;

  public static int tv_edit_download = 2131364061;

  public static int tv_factory_opus_hint = 2131364062;

  public static int tv_factory_opus_status = 2131364063;

  public static int tv_factory_opus_title = 2131364064;

  public static int tv_firmware_label = 2131364065;

  public static int tv_head_fixed = 2131364066;

  public static int tv_head_tracking = 2131364067;

  public static int tv_headset_name = 2131364068;

  public static int tv_headset_settings_title = 2131364069;

  public static int tv_headset_tts_log_status = 2131364070;

  public static int tv_home_list_desc = 2131364071;

  public static int tv_layout_note_search_iv = 2131364072;

  public static int tv_layout_note_search_title = 2131364073;

  public static int tv_left_right_ear_mode = 2131364074;

  public static int tv_left_subtitle = 2131364075;

  public static int tv_left_title = 2131364076;

  /**
   * tv_log (2131364078) and tv_more_title (2131364080) each skip one value after the field before
   * them.
   */
  public static int tv_log = 2131364078;

  public static int tv_more_title = 2131364080;

  public static int tv_non_call_title = 2131364081;

  public static int tv_note_search_item_desc = 2131364082;

  public static int tv_note_search_item_time = 2131364083;

  public static int tv_note_search_item_title = 2131364084;

  public static int tv_other_login_method = 2131364085;

  public static int tv_out_log_status = 2131364086;

  public static int tv_package_content = 2131364087;

  public static int tv_package_name = 2131364088;

  public static int tv_package_size = 2131364089;

  public static int tv_phone_headset_mode = 2131364090;

  public static int tv_phone_mode = 2131364091;

  public static int tv_progress = 2131364092;

  public static int tv_register_error_login = 2131364093;

  public static int tv_register_info_login = 2131364094;

  public static int tv_remote_log_port_label = 2131364095;

  public static int tv_remote_log_status = 2131364096;

  public static int tv_remote_log_url = 2131364097;

  public static int tv_right_subtitle = 2131364098;

  public static int tv_right_title = 2131364099;

  public static int tv_select_color_label = 2131364100;

  /**
   * 2131364102 skips 2131364101, one above tv_select_color_label's 2131364100.
   */
  public static int tv_status = 2131364102;

  public static int tv_thfy_assets_pcm_hint = 2131364103;

  public static int tv_thfy_assets_pcm_status = 2131364104;

  public static int tv_thfy_assets_pcm_title = 2131364105;

  public static int tv_title = 2131364106;

  public static int tv_toolbar_edit = 2131364107;

  public static int tv_toolbar_right = 2131364108;

  public static int tv_toolbar_title = 2131364109;

  public static int tv_touch_description = 2131364110;

  public static int tv_touch_lock_description = 2131364111;

  public static int tv_touch_lock_title = 2131364112;

  public static int tv_translate_settings_left_content = 2131364113;

  public static int tv_translate_settings_left_content2 = 2131364114;

  public static int tv_translate_settings_left_ll = 2131364115;

  public static int tv_translate_settings_left_title = 2131364116;

  public static int tv_translate_settings_left_translate_content = 2131364117;

  public static int tv_translate_settings_right_content = 2131364118;

  public static int tv_translate_settings_right_content2 = 2131364119;

  public static int tv_translate_settings_right_ll = 2131364120;

  public static int tv_translate_settings_right_title = 2131364121;

  public static int tv_translate_settings_right_translate_content = 2131364122;

  /**
   * 2131364124 skips 2131364123, one above tv_translate_settings_right_translate_content's
   * 2131364122.
   */
  public static int tv_update_content = 2131364124;

  public static int tv_update_title = 2131364125;

  public static int tv_video_pcm_asr_current_time = 2131364126;

  public static int tv_video_pcm_asr_file = 2131364127;

  public static int tv_video_pcm_asr_hint = 2131364128;

  public static int tv_video_pcm_asr_status = 2131364129;

  public static int tv_video_pcm_asr_subtitle = 2131364130;

  public static int tv_video_pcm_asr_subtitle_label = 2131364131;

  public static int tv_video_pcm_asr_title = 2131364132;

  public static int tv_video_pcm_asr_total_time = 2131364133;

  public static int tv_video_pcm_asr_wav_dump_label = 2131364134;

  public static int tv_welcome_contact_customer_service_login = 2131364135;

  public static int tv_welcome_subtitle = 2131364136;

  public static int tv_welcome_title = 2131364137;

  public static int tv_welcome_title_login = 2131364138;

  public static int tv_welcome_title_login1 = 2131364139;

  public static int tv_welcome_title_login2 = 2131364140;

  public static int tv_yspfy_assets_pcm_hint = 2131364141;

  public static int tv_yspfy_assets_pcm_status = 2131364142;

  public static int tv_yspfy_assets_pcm_title = 2131364143;

  /**
   * 2131364149 is 6 above tv_yspfy_assets_pcm_title's 2131364143.
   */
  public static int updates_progress_bar = 2131364149;

  public static int uploadingview = 2131364150;

  /**
   * The four utv fields take 2131364153 to 2131364156 in name order, Bottom, Left, Right, Top, so
   * their values follow the spelling of the names, not any layout of sides.
   */
  public static int utvBottomIconView = 2131364153;

  public static int utvLeftIconView = 2131364154;

  public static int utvRightIconView = 2131364155;

  public static int utvTopIconView = 2131364156;

  /**
   * 2131364160 is 4 above utvTopIconView's 2131364156.
   */
  public static int view = 2131364160;

  public static int viewPager = 2131364161;

  public static int view_ai_chat_input_root = 2131364162;

  public static int view_ai_chat_scene_input_view = 2131364163;

  /**
   * 2131364165 skips 2131364164, one above view_ai_chat_scene_input_view's 2131364163.
   */
  public static int view_audio_indicator = 2131364165;

  /**
   * view_divider_email_phone (2131364167) and view_divider_phone_email (2131364168) use the same
   * words in mirrored order and are separate fields.
   */
  public static int view_divider_email_phone = 2131364167;

  public static int view_divider_phone_email = 2131364168;

  public static int view_note_title = 2131364169;

  public static int view_notify_play_icon = 2131364170;

  public static int view_notify_play_state = 2131364171;

  public static int view_notify_play_time = 2131364172;

  public static int view_notify_play_title = 2131364173;

  /**
   * 2131364176 is 3 above view_notify_play_title's 2131364173.
   */
  public static int view_select_fill = 2131364176;

  public static int view_select_language_iv = 2131364177;

  /**
   * 2131364183 is 6 above view_select_language_iv's 2131364177.
   */
  public static int view_user_right_vip_bt = 2131364183;

  public static int view_waiting_line = 2131364184;

  public static int vip_content = 2131364185;

  public static int vip_tab_1 = 2131364186;

  public static int vip_tab_2 = 2131364187;

  public static int vip_tab_view = 2131364188;

  /**
   * 2131364191 is 3 above vip_tab_view's 2131364188.
   */
  public static int voice_translation_seekbar = 2131364191;

  public static int voice_translation_translate_content = 2131364192;

  public static int waveView = 2131364194;

  /**
   * 2131364199 is 5 above waveView's 2131364194.
   */
  public static int words_container = 2131364199;

  public static int words_count_tv = 2131364200;

  /**
   * Last and highest value, 2131364201, well below the int maximum of 2147483647. Values stay
   * unique only while each one differs from all those above it, so any field added after this one
   * needs a value that no field in the class already holds.
   */
  public static int words_flexbox = 2131364201;
}
