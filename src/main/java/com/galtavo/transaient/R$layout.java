/*
 * Maps layout names to fixed int values, one public static field per name, in a final class whose
 * private constructor stops instantiation. Values rise with declaration order, usually by one but
 * with jumps of varying size, and no two fields share a value. The fields are not final, so they
 * are not compile-time constants. Every use reads the field at run time, code in any package may
 * reassign one, and none can serve as a switch case label. The ints carry no type, so the compiler
 * won't flag a layout value passed where a style or xml value was meant.
 */
package com.galtavo.transaient;

/**
 * Every member is static, so nothing here depends on an instance. Being final, the class also
 * cannot be extended to add or shadow fields.
 */
public final class R$layout {
    /**
     * Starts the sequence at 2131558428. The next field, activity_agreement, is 2131558429, and
     * the values keep stepping by one through activity_login at 2131558470.
     */
    public static int activity_about_us = 2131558428;
    public static int activity_agreement = 2131558429;
    public static int activity_ai_chat = 2131558430;
    public static int activity_ai_chat_scene = 2131558431;
    public static int activity_ai_history = 2131558432;
    public static int activity_ai_video = 2131558433;
    public static int activity_app_language = 2131558434;
    public static int activity_audio_control = 2131558435;
    public static int activity_audio_fun_select = 2131558436;
    public static int activity_audio_transcription = 2131558437;
    public static int activity_audio_video_translation = 2131558438;
    public static int activity_begineer_phonetic = 2131558439;
    public static int activity_begineer_phonetic_translation = 2131558440;
    public static int activity_beginner_transcription = 2131558441;
    public static int activity_ble_scan = 2131558442;
    public static int activity_call_translation = 2131558443;
    public static int activity_call_translation_config = 2131558444;
    public static int activity_comprehensive = 2131558445;
    public static int activity_conference_answer = 2131558446;
    public static int activity_contact_us = 2131558447;
    public static int activity_crop = 2131558448;
    public static int activity_customizable_wallpapers = 2131558449;
    public static int activity_devices_list = 2131558450;
    public static int activity_devices_manager = 2131558451;
    public static int activity_earphone_record_download_demo = 2131558452;
    public static int activity_earphone_storage = 2131558453;
    public static int activity_edit = 2131558454;
    public static int activity_equalizer = 2131558455;
    public static int activity_equipment_management = 2131558456;
    public static int activity_factory_opus_broadcast_test = 2131558457;
    public static int activity_find_headphones = 2131558458;
    public static int activity_firmware_up = 2131558459;
    public static int activity_flash_record_deatils = 2131558460;
    public static int activity_function_management = 2131558461;
    public static int activity_headset_set = 2131558462;
    public static int activity_headset_set_spatial_audio = 2131558463;
    public static int activity_html = 2131558464;
    public static int activity_image = 2131558465;
    public static int activity_input_output_switch = 2131558466;
    public static int activity_language = 2131558467;
    public static int activity_language_translation = 2131558468;
    public static int activity_log_off = 2131558469;
    public static int activity_login = 2131558470;

    /**
     * activity_main is 2131558472, two above activity_login's 2131558470. An id therefore can't be
     * derived from a neighbouring field by adding its distance in the list; read the field itself.
     */
    public static int activity_main = 2131558472;
    public static int activity_manage = 2131558473;
    public static int activity_message = 2131558474;
    /**
     * Out of alphabetical order: activity_selvevio_guide (2131558475) and activity_selvevio_scan
     * (2131558476) sit between activity_message (2131558474) and activity_new (2131558477).
     * Sorting the names alphabetically does not reproduce the value order.
     */
    public static int activity_selvevio_guide = 2131558475;
    public static int activity_selvevio_scan = 2131558476;
    public static int activity_new = 2131558477;
    public static int activity_noise_reduction_method = 2131558478;
    public static int activity_note_details = 2131558479;
    /**
     * A distinct field one above activity_note_details. Neither refers to the other, so
     * reassigning one leaves the other unchanged.
     */
    public static int activity_note_details_v111 = 2131558480;
    public static int activity_offline_call_recording = 2131558481;
    public static int activity_offline_manager = 2131558482;
    public static int activity_offline_transcription = 2131558483;
    public static int activity_online_call_recording = 2131558484;
    public static int activity_order_details = 2131558485;
    public static int activity_order_list = 2131558486;
    public static int activity_pay = 2131558487;
    public static int activity_personal_words = 2131558488;
    public static int activity_preview_image_view = 2131558489;
    public static int activity_problem_feed_back = 2131558490;
    public static int activity_replace_phone = 2131558491;
    public static int activity_search = 2131558492;
    public static int activity_set = 2131558493;
    public static int activity_side_by_side = 2131558494;
    public static int activity_sound_record = 2131558495;
    public static int activity_soundeffect = 2131558496;
    public static int activity_soundeffect_experience = 2131558497;
    public static int activity_test_logcat = 2131558498;
    public static int activity_test_noise_main = 2131558499;
    public static int activity_test_record = 2131558500;
    public static int activity_thfy_assets_pcm_broadcast_test = 2131558501;
    public static int activity_timbre = 2131558502;
    public static int activity_to_do_list = 2131558503;
    public static int activity_touch_control = 2131558504;
    public static int activity_transcription = 2131558505;
    public static int activity_updates = 2131558506;
    public static int activity_updates_source = 2131558507;
    public static int activity_video_pcm_asr_test = 2131558508;
    public static int activity_voice_translation = 2131558509;
    public static int activity_voice_translation_config = 2131558510;
    public static int activity_welcome = 2131558511;

    /**
     * Steps by two, from activity_welcome's 2131558511 to 2131558513. The blank line above happens
     * to sit at that jump, but blank lines are no reliable guide, as the dialog entries below
     * show.
     */
    public static int activity_yspfy_assets_pcm_broadcast_test = 2131558513;

    /**
     * custom_popup_menu, at 2131558524, is eleven above the previous field, and
     * custom_task_list_item follows at 2131558525.
     */
    public static int custom_popup_menu = 2131558524;
    public static int custom_task_list_item = 2131558525;

    /**
     * The dialog entries start at 2131558543, eighteen above custom_task_list_item.
     */
    public static int dialog_agency_time_editing = 2131558543;
    public static int dialog_ai_summarize_template = 2131558544;
    public static int dialog_ai_teacher_select_item = 2131558545;
    public static int dialog_audio_playback_speed = 2131558546;
    public static int dialog_audio_transcription_set = 2131558547;

    /**
     * Follows dialog_audio_transcription_set (2131558547) with 2131558548, exactly one step, even
     * though a blank line separates them.
     */
    public static int dialog_call_translation_audio_tuning = 2131558548;
    public static int dialog_call_translation_help = 2131558549;
    public static int dialog_call_translation_more_settings = 2131558550;
    public static int dialog_call_translation_pcm_play = 2131558551;
    public static int dialog_call_translation_pcm_volume = 2131558552;
    /**
     * dialog_confirm, dialog_confirm_bottom_style, dialog_confirm_save and
     * dialog_confirmation_of_agreement share a prefix but hold four separate values. Picking the
     * wrong one still compiles.
     */
    public static int dialog_confirm = 2131558553;
    public static int dialog_confirm_bottom_style = 2131558554;
    /**
     * Jumps by three, from dialog_confirm_bottom_style's 2131558554 to 2131558557, with no blank
     * line before it.
     */
    public static int dialog_confirm_save = 2131558557;

    public static int dialog_confirmation_of_agreement = 2131558558;
    public static int dialog_device_hint = 2131558559;
    public static int dialog_devices_operate = 2131558560;
    public static int dialog_earphone_check = 2131558561;
    /**
     * Another unmarked jump of three: dialog_earphone_check is 2131558561 and dialog_export_note
     * is 2131558564.
     */
    public static int dialog_export_note = 2131558564;
    /**
     * Continues by one from dialog_export_note, to 2131558565, as a separate field.
     */
    public static int dialog_export_note_v2 = 2131558565;
    public static int dialog_flash_record_operate = 2131558566;
    public static int dialog_flash_record_operate2 = 2131558567;
    public static int dialog_hotword_operate = 2131558568;
    public static int dialog_lablel = 2131558569;
    public static int dialog_language = 2131558570;
    /**
     * dialog_selvevio_account (2131558571) sits between dialog_language (2131558570) and
     * dialog_more_settings (2131558572), again outside alphabetical order.
     */
    public static int dialog_selvevio_account = 2131558571;
    public static int dialog_more_settings = 2131558572;
    public static int dialog_note_operate = 2131558573;
    public static int dialog_offline_call_retranscribe = 2131558574;
    public static int dialog_offline_language_more = 2131558575;
    public static int dialog_offline_transcription_init = 2131558576;
    public static int dialog_online_call_recording_setting = 2131558577;
    public static int dialog_pay_channel = 2131558578;
    public static int dialog_permission = 2131558579;
    public static int dialog_phonetic_translation_more_settings = 2131558580;
    public static int dialog_rename = 2131558581;
    public static int dialog_select_item = 2131558582;
    public static int dialog_select_language = 2131558583;
    public static int dialog_select_note = 2131558584;
    public static int dialog_sound_effect = 2131558585;
    public static int dialog_soundeffect_operate = 2131558586;
    public static int dialog_timbre_language = 2131558587;

    /**
     * Two above dialog_timbre_language, moving from 2131558587 to 2131558589.
     */
    public static int dialog_touch_select = 2131558589;
    public static int dialog_touch_settings = 2131558590;
    public static int dialog_voice_translation_help = 2131558591;
    public static int dialog_wallpaper_upload = 2131558592;
    /**
     * Distinct from layout_firmware_update_result further down, which holds 2131558684 against
     * 2131558593 here. The two similar names hold different values and can't be swapped.
     */
    public static int firmware_update_result_layout = 2131558593;
    public static int fragment_ai_chat = 2131558594;
    public static int fragment_devices_manager_link = 2131558595;
    public static int fragment_devices_manager_open_ble = 2131558596;
    public static int fragment_devices_manager_permission = 2131558597;
    public static int fragment_devices_manager_search = 2131558598;
    public static int fragment_devices_manager_start = 2131558599;
    public static int fragment_devices_manager_usage_introduction = 2131558600;
    public static int fragment_dialect_tab = 2131558601;

    /**
     * Steps by two, from fragment_dialect_tab's 2131558601 to 2131558603.
     */
    public static int fragment_dialog_audio_transcription_multilingual = 2131558603;
    public static int fragment_domain_tab = 2131558604;
    public static int fragment_empty = 2131558605;
    public static int fragment_face_to_face_one_side_random_translate = 2131558606;
    public static int fragment_face_to_face_two_side_random_translate = 2131558607;
    public static int fragment_home = 2131558608;
    public static int fragment_home_flash_record = 2131558609;
    public static int fragment_homonymous = 2131558610;
    public static int fragment_language_tab = 2131558611;
    public static int fragment_login_phone = 2131558612;
    public static int fragment_logoff_confirm = 2131558613;
    public static int fragment_logooff_success = 2131558614;
    public static int fragment_my = 2131558615;
    public static int fragment_note = 2131558616;
    public static int fragment_note_details_simultaneous_interpretation = 2131558617;
    public static int fragment_note_list = 2131558618;
    public static int fragment_offline_content = 2131558619;
    public static int fragment_offline_record_note_mind_map = 2131558620;
    public static int fragment_offline_record_note_origin_details = 2131558621;
    public static int fragment_offline_record_note_overview = 2131558622;
    public static int fragment_online_content = 2131558623;
    public static int fragment_phonetic_translation_note_details = 2131558624;
    public static int fragment_replace_ok = 2131558625;
    public static int fragment_test = 2131558626;
    public static int fragment_transcription_note_details = 2131558627;
    public static int fragment_two_direction_two_button = 2131558628;
    public static int fragment_verification_code = 2131558629;
    public static int fragment_verification_tip = 2131558630;
    public static int fragment_vip_layout = 2131558631;

    /**
     * item_audio_record, at 2131558635, is four above fragment_vip_layout (2131558631).
     */
    public static int item_audio_record = 2131558635;
    public static int item_ble_bean_item_view_binder = 2131558636;
    public static int item_bluetooth_device = 2131558637;
    public static int item_call_translation_message = 2131558638;
    /**
     * One above item_call_translation_message (2131558638 and 2131558639), and a separate value.
     */
    public static int item_call_translation_message2 = 2131558639;
    public static int item_earphone_recording = 2131558640;
    public static int item_flash_title = 2131558641;
    public static int item_home_function = 2131558642;
    public static int item_home_note_more_v = 2131558643;
    public static int item_language_v = 2131558644;
    public static int item_language_v_offline = 2131558645;

    /**
     * Three above item_language_v_offline, moving from 2131558645 to 2131558648.
     */
    public static int item_multiple_languiage = 2131558648;
    public static int item_navigation_language_view = 2131558649;
    public static int item_offline_note = 2131558650;
    public static int item_offline_package = 2131558651;
    public static int item_online_call_recording_message = 2131558652;
    public static int item_online_call_recording_message_inner = 2131558653;
    public static int item_pay_bottom_view = 2131558654;
    public static int item_pay_more_view = 2131558655;
    public static int item_phonetic_translation2 = 2131558656;
    public static int item_phonetic_translation_right2 = 2131558657;
    public static int item_support_language_v = 2131558658;
    public static int item_timbre_language_view = 2131558659;
    public static int item_timbre_multiple_languiage = 2131558660;
    public static int layout_ai_chat_big_note_item_view = 2131558661;
    public static int layout_ai_chat_small_note_item_view = 2131558662;
    public static int layout_ai_summarize_view = 2131558663;

    /**
     * Three above layout_ai_summarize_view, moving from 2131558663 to 2131558666.
     */
    public static int layout_ble_connect_view = 2131558666;
    public static int layout_ble_device = 2131558667;
    public static int layout_bottom_navigation = 2131558668;

    public static int layout_callback_manger_error = 2131558671;

    public static int layout_chat_answer_item = 2131558673;
    public static int layout_chat_answer_item_scene = 2131558674;
    public static int layout_chat_ask_item = 2131558675;
    public static int layout_chat_recyclerview_audio_summary = 2131558676;
    public static int layout_chat_recyclerview_note = 2131558677;
    public static int layout_chat_recyclerview_picture = 2131558678;
    public static int layout_dialog_flash_record_guide = 2131558679;
    public static int layout_edit_status_bar_toolbar = 2131558680;

    /**
     * Three above layout_edit_status_bar_toolbar, moving from 2131558680 to 2131558683.
     */
    public static int layout_fast_operate_item_view = 2131558683;
    public static int layout_firmware_update_result = 2131558684;
    public static int layout_flash_next_item_view = 2131558685;
    public static int layout_flash_record_details_item = 2131558686;
    public static int layout_flash_record_edit_page_callback = 2131558687;
    public static int layout_flash_record_item = 2131558688;
    public static int layout_flash_translate_item_view = 2131558689;
    public static int layout_flexbox_item = 2131558690;
    public static int layout_function_item_view = 2131558691;
    public static int layout_goods_tab_item_view = 2131558692;
    public static int layout_home_function_view = 2131558693;
    public static int layout_item_language_v = 2131558694;
    public static int layout_language_bottom2 = 2131558695;

    public static int layout_lottie_header = 2131558697;
    public static int layout_message_view = 2131558698;
    /**
     * layout_selvevio_role_popup (2131558699) sits between layout_message_view (2131558698) and
     * layout_multiple_language_select_v (2131558700), out of alphabetical order like the other
     * selvevio entries.
     */
    public static int layout_selvevio_role_popup = 2131558699;
    public static int layout_multiple_language_select_v = 2131558700;
    public static int layout_narration_callback = 2131558701;
    public static int layout_note_cloud_space_recyclerview_item = 2131558702;
    public static int layout_note_detail_title = 2131558703;
    public static int layout_note_item = 2131558704;
    public static int layout_note_play_view = 2131558705;
    public static int layout_note_recyclerview_item = 2131558706;
    public static int layout_note_search_item = 2131558707;
    public static int layout_note_search_recyclerview_item = 2131558708;

    public static int layout_pay_channel_item = 2131558710;

    public static int layout_record_chat_bar = 2131558712;
    public static int layout_record_to_text_callback = 2131558713;
    public static int layout_scroll_bar = 2131558714;
    public static int layout_search_edit_view = 2131558715;
    public static int layout_search_status_bar_toolbar = 2131558716;
    public static int layout_seek_bar_view = 2131558717;
    public static int layout_select_note = 2131558718;
    public static int layout_set_item_navigation_line = 2131558719;
    public static int layout_simultaneous_interpretation = 2131558720;
    public static int layout_sound_effect_item_view = 2131558721;
    public static int layout_sound_effect_item_view_line = 2131558722;
    public static int layout_sound_effect_item_view_swipe = 2131558723;
    public static int layout_status_bar = 2131558724;

    public static int layout_swipeable_item_view = 2131558726;

    public static int layout_todo_item = 2131558728;
    public static int layout_translate_chat_left = 2131558729;
    public static int layout_translate_chat_one_bottom_left = 2131558730;
    public static int layout_translate_chat_one_bottom_right = 2131558731;
    public static int layout_translate_chat_right3 = 2131558732;
    public static int layout_translate_settings_left = 2131558733;
    public static int layout_voice_sound_recording_view = 2131558734;

    /**
     * The widest jump in the class: note_tab_view is 2131558805, seventy-one above
     * layout_voice_sound_recording_view at 2131558734.
     */
    public static int note_tab_view = 2131558805;

    public static int offline_item_multiple_language = 2131558821;
    public static int one_layout_translate_settings_right = 2131558822;

    /**
     * record_control_view, at 2131558828, is six above one_layout_translate_settings_right
     * (2131558822).
     */
    public static int record_control_view = 2131558828;

    /**
     * Jumps twenty-five to 2131558853. From here the values step by one again through
     * view_device_color_select_card at 2131558861.
     */
    public static int two_layout_translate_settings_right = 2131558853;
    public static int utils_toast_view = 2131558854;
    public static int view_ai_chat_input_scene_view = 2131558855;
    public static int view_ai_chat_input_view = 2131558856;
    public static int view_audio_video_translation_bottom_control = 2131558857;
    public static int view_chat_fun_item_view = 2131558858;
    public static int view_cloud_space_right_view = 2131558859;
    public static int view_cloud_space_view = 2131558860;
    public static int view_device_color_select_card = 2131558861;

    public static int view_recording_notification = 2131558863;
    /**
     * One above view_recording_notification (2131558863 and 2131558864), and a separate field.
     */
    public static int view_recording_notification_34 = 2131558864;
    public static int view_select_language = 2131558865;
    public static int view_user_rights_interests = 2131558866;
    public static int vip_tab_view = 2131558867;
    public static int windows_call_translation_content = 2131558868;
    /**
     * Holds the highest value, 2131558869, so every value in this class lies between 2131558428
     * and 2131558869 inclusive.
     */
    public static int windows_reccord = 2131558869;

    private R$layout() {
    }
}
