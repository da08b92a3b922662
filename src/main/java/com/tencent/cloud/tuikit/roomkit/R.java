package com.tencent.cloud.tuikit.roomkit;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int tuiroomkit_anim_bottom_view_dismiss = 2130772022;
        public static int tuiroomkit_anim_bottom_view_show = 2130772023;
        public static int tuiroomkit_anim_horizontal_dismiss = 2130772024;
        public static int tuiroomkit_anim_horizontal_show = 2130772025;

        private anim() {
        }
    }

    public static final class array {
        public static int solution = 2130903040;
        public static int video_fps = 2130903041;

        private array() {
        }
    }

    public static final class attr {
        public static int backgroundStateClose = 2130968674;
        public static int backgroundStateOpen = 2130968675;
        public static int boardLineWidth = 2130968979;
        public static int bottomLeftRadius = 2130968987;
        public static int bottomRightRadius = 2130968989;
        public static int durationMS = 2130969344;
        public static int radius = 2130969947;
        public static int topLeftRadius = 2130970330;
        public static int topRightRadius = 2130970331;
        public static int wheel_atmospheric = 2130970398;
        public static int wheel_curtain = 2130970399;
        public static int wheel_curtain_color = 2130970400;
        public static int wheel_curved = 2130970401;
        public static int wheel_cyclic = 2130970402;
        public static int wheel_data = 2130970403;
        public static int wheel_indicator = 2130970404;
        public static int wheel_indicator_color = 2130970405;
        public static int wheel_indicator_size = 2130970406;
        public static int wheel_item_align = 2130970407;
        public static int wheel_item_space = 2130970408;
        public static int wheel_item_text_color = 2130970409;
        public static int wheel_item_text_size = 2130970410;
        public static int wheel_maximum_width_text = 2130970411;
        public static int wheel_maximum_width_text_position = 2130970412;
        public static int wheel_same_width = 2130970413;
        public static int wheel_selected_item_position = 2130970414;
        public static int wheel_selected_item_text_color = 2130970415;
        public static int wheel_visible_item_count = 2130970416;

        private attr() {
        }
    }

    public static final class color {
        public static int tuiroomkit_bg_bottom_dialog = 2131100739;
        public static int tuiroomkit_bg_copy = 2131100740;
        public static int tuiroomkit_bg_dividing_line_grey = 2131100741;
        public static int tuiroomkit_bg_guide_line_grey = 2131100742;
        public static int tuiroomkit_bg_main_color_black = 2131100743;
        public static int tuiroomkit_bg_main_light_black = 2131100744;
        public static int tuiroomkit_chat_navigation_bar_color = 2131100745;
        public static int tuiroomkit_color_bg_base_dialog = 2131100746;
        public static int tuiroomkit_color_bg_bottom_black = 2131100747;
        public static int tuiroomkit_color_bg_bottom_red = 2131100748;
        public static int tuiroomkit_color_bg_bottom_tip = 2131100749;
        public static int tuiroomkit_color_bg_call = 2131100750;
        public static int tuiroomkit_color_bg_dialog = 2131100751;
        public static int tuiroomkit_color_bg_item_checked = 2131100752;
        public static int tuiroomkit_color_bg_user_list_btn_seat = 2131100753;
        public static int tuiroomkit_color_black = 2131100754;
        public static int tuiroomkit_color_blue = 2131100755;
        public static int tuiroomkit_color_button_schedule_conference = 2131100756;
        public static int tuiroomkit_color_cancel_scheduled_room = 2131100757;
        public static int tuiroomkit_color_dialog_cancel_scheduled_room = 2131100758;
        public static int tuiroomkit_color_divide_line = 2131100759;
        public static int tuiroomkit_color_duration_picker_line = 2131100760;
        public static int tuiroomkit_color_enter_scheduled_room_and_invite = 2131100761;
        public static int tuiroomkit_color_float_Window_bg = 2131100762;
        public static int tuiroomkit_color_float_chat_item_back_color = 2131100763;
        public static int tuiroomkit_color_float_chat_user_name_color = 2131100764;
        public static int tuiroomkit_color_gradient_end = 2131100765;
        public static int tuiroomkit_color_gradient_start = 2131100766;
        public static int tuiroomkit_color_hint = 2131100767;
        public static int tuiroomkit_color_info_title = 2131100768;
        public static int tuiroomkit_color_kick_red = 2131100769;
        public static int tuiroomkit_color_main_background = 2131100770;
        public static int tuiroomkit_color_main_scheduled_room_info = 2131100771;
        public static int tuiroomkit_color_owner_name = 2131100772;
        public static int tuiroomkit_color_room_manager_name = 2131100773;
        public static int tuiroomkit_color_schedule_conference_text = 2131100774;
        public static int tuiroomkit_color_second_text = 2131100775;
        public static int tuiroomkit_color_stroke_blue = 2131100776;
        public static int tuiroomkit_color_text_hint_search = 2131100777;
        public static int tuiroomkit_color_text_light_grey = 2131100778;
        public static int tuiroomkit_color_text_red = 2131100779;
        public static int tuiroomkit_color_user_list_panel_btn = 2131100780;
        public static int tuiroomkit_color_white = 2131100781;
        public static int tuiroomkit_item_btn = 2131100782;
        public static int tuiroomkit_room_msg_btn_text_color_join = 2131100783;
        public static int tuiroomkit_room_msg_btn_text_color_joined = 2131100784;
        public static int tuiroomkit_room_msg_title_created = 2131100785;
        public static int tuiroomkit_room_msg_title_creating = 2131100786;
        public static int tuiroomkit_room_msg_title_destroyed = 2131100787;
        public static int tuiroomkit_text_color_second = 2131100788;
        public static int tuiroomkit_transparent = 2131100789;
        public static int tuivideoseat_color_blue = 2131100790;
        public static int tuivideoseat_color_grey = 2131100791;
        public static int tuivideoseat_color_indicator_un_select = 2131100792;
        public static int tuivideoseat_color_user_talking = 2131100793;
        public static int tuivideoseat_color_white = 2131100794;

        private color() {
        }
    }

    public static final class dimen {
        public static int tuiroomkit_bottom_extension_view_margin_top = 2131166079;
        public static int tuiroomkit_bottom_extension_width = 2131166080;
        public static int tuiroomkit_bottom_item_icon_height = 2131166081;
        public static int tuiroomkit_bottom_item_icon_width = 2131166082;
        public static int tuiroomkit_bottom_item_view_height = 2131166083;
        public static int tuiroomkit_bottom_item_view_width = 2131166084;
        public static int tuiroomkit_bottom_list_view_height = 2131166085;
        public static int tuiroomkit_bottom_main_view_width = 2131166086;
        public static int tuiroomkit_bottom_view_height = 2131166087;
        public static int tuiroomkit_bottom_view_margin_bottom = 2131166088;
        public static int tuiroomkit_bottom_view_margin_end = 2131166089;
        public static int tuiroomkit_bottom_view_margin_start = 2131166090;
        public static int tuiroomkit_bottom_view_width = 2131166091;
        public static int tuiroomkit_conference_item_margin_bottom = 2131166092;
        public static int tuiroomkit_create_room_margin_bottom = 2131166093;
        public static int tuiroomkit_enter_room_margin_bottom = 2131166094;
        public static int tuiroomkit_item_title_size = 2131166095;
        public static int tuiroomkit_panel_corner = 2131166096;
        public static int tuiroomkit_radio_button_bounds_horizon = 2131166097;
        public static int tuiroomkit_radio_button_bounds_vertical = 2131166098;
        public static int tuiroomkit_radio_button_padding_horizon = 2131166099;
        public static int tuiroomkit_radio_button_padding_vertical = 2131166100;
        public static int tuiroomkit_radio_button_text_size = 2131166101;
        public static int tuiroomkit_room_float_view_size = 2131166102;
        public static int tuiroomkit_room_video_float_view_height = 2131166103;
        public static int tuiroomkit_room_video_float_view_width = 2131166104;
        public static int tuiroomkit_top_view_item_height = 2131166105;
        public static int tuiroomkit_top_view_item_width = 2131166106;
        public static int tuiroomkit_top_view_margin_end = 2131166107;
        public static int tuiroomkit_top_view_margin_start = 2131166108;
        public static int tuiroomkit_top_view_margin_top = 2131166109;
        public static int tuiroomkit_transfer_master_list_item_height = 2131166110;
        public static int tuiroomkit_video_seat_margin_bottom = 2131166111;
        public static int tuiroomkit_video_seat_margin_end = 2131166112;
        public static int tuiroomkit_video_seat_margin_start = 2131166113;
        public static int tuiroomkit_video_seat_margin_top = 2131166114;
        public static int tuiroomkit_wheel_indication_size = 2131166115;
        public static int tuiroomkit_wheel_item_space = 2131166116;
        public static int tuiroomkit_wheel_margins = 2131166117;
        public static int tuiroomkit_wheel_text_size = 2131166118;
        public static int tuivideoseat_page_dot_radius = 2131166119;
        public static int tuivideoseat_video_view_conor = 2131166120;
        public static int tuivideoseat_video_view_margin = 2131166121;
        public static int tuivideoseat_video_view_size_middle = 2131166122;
        public static int tuivideoseat_video_view_size_small = 2131166123;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int tuiroomkit_bg_gradient_bottom = 2131231833;
        public static int tuiroomkit_bg_gradient_top = 2131231834;
        public static int tuiroomkit_bg_red = 2131231835;
        public static int tuiroomkit_chat_access_room_icon = 2131231836;
        public static int tuiroomkit_icon_arrow_history = 2131231837;
        public static int tuiroomkit_icon_arrow_left = 2131231838;
        public static int tuiroomkit_icon_arrow_left_right = 2131231839;
        public static int tuiroomkit_icon_call_end_filled = 2131231840;
        public static int tuiroomkit_icon_camera_flip_filled = 2131231841;
        public static int tuiroomkit_icon_conference = 2131231842;
        public static int tuiroomkit_icon_down_drop = 2131231843;
        public static int tuiroomkit_icon_mic_close = 2131231844;
        public static int tuiroomkit_icon_mic_filled = 2131231845;
        public static int tuiroomkit_icon_room_translation = 2131231846;
        public static int tuiroomkit_icon_smartphone = 2131231847;
        public static int tuiroomkit_icon_speaker_close = 2131231848;
        public static int tuiroomkit_icon_speaker_filled = 2131231849;
        public static int tuiroomkit_icon_text_square_close = 2131231850;
        public static int tuiroomkit_icon_videocam_close = 2131231851;
        public static int tuiroomkit_icon_videocam_filled = 2131231852;
        public static int tuiroomkit_room_main = 2131231853;
        public static int tuiroomkit_room_msg_loading = 2131231854;
        public static int tuiroomkit_room_msg_loading_icon = 2131231855;
        public static int tuiroomkit_video_bg_other = 2131231856;
        public static int tuiroomkit_video_bg_owner = 2131231857;
        public static int tuivideoseat_head = 2131231858;

        private drawable() {
        }
    }

    public static final class ViewId {
        public static int app_fl_conference_main = 2131362090;
        public static int bottom_tv = 2131362192;
        public static int bottom_tv_left = 2131362193;
        public static int bottom_tv_right = 2131362194;
        public static int center = 2131362319;
        public static int center_tv = 2131362324;
        public static int center_tv_right = 2131362325;
        public static int classicsfooter = 2131362339;
        public static int classicsheader = 2131362340;
        public static int content_container = 2131362366;
        public static int content_empty = 2131362367;
        public static int fl_container = 2131362743;
        public static int icon = 2131362840;
        public static int icon_back_room = 2131362841;
        public static int icon_room_history = 2131362848;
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
        public static int left = 2131363178;
        public static int line = 2131363184;
        public static int logo = 2131363253;
        public static int recyclerview = 2131363697;
        public static int right = 2131363706;
        public static int rl_content = 2131363717;
        public static int smartRefreshlayout = 2131363811;
        public static int startVideo = 2131363854;
        public static int time_count = 2131363946;
        public static int tips = 2131363948;
        public static int tips_content = 2131363949;
        public static int toast_tv = 2131363955;
        public static int top_tv = 2131363971;
        public static int tuiroomkit_bottom_blur = 2131364000;
        public static int tuiroomkit_bottom_container = 2131364001;
        public static int tuiroomkit_bottom_tv = 2131364002;
        public static int tuiroomkit_container_top = 2131364003;
        public static int tuiroomkit_extension_setting = 2131364004;
        public static int tuiroomkit_fl_main_conference = 2131364005;
        public static int tuiroomkit_fl_main_view = 2131364006;
        public static int tuiroomkit_fragment_main_conference_qr = 2131364007;
        public static int tuiroomkit_icon_camera_revert = 2131364008;
        public static int tuiroomkit_icon_exit = 2131364009;
        public static int tuiroomkit_icon_language_translation = 2131364010;
        public static int tuiroomkit_icon_microphone = 2131364011;
        public static int tuiroomkit_icon_room_img = 2131364012;
        public static int tuiroomkit_icon_speaker = 2131364013;
        public static int tuiroomkit_icon_translation = 2131364014;
        public static int tuiroomkit_icon_video = 2131364015;
        public static int tuiroomkit_master_avatar_iv = 2131364016;
        public static int tuiroomkit_room_float_avatar_view = 2131364017;
        public static int tuiroomkit_room_float_video_view = 2131364018;
        public static int tuiroomkit_select_language = 2131364019;
        public static int tuiroomkit_source_language = 2131364020;
        public static int tuiroomkit_source_language_label = 2131364021;
        public static int tuiroomkit_target_language = 2131364022;
        public static int tuiroomkit_target_language_label = 2131364023;
        public static int tuiroomkit_top_blur = 2131364024;
        public static int tuiroomkit_user_info_ll = 2131364025;
        public static int tuiroomkit_user_name_tv = 2131364026;
        public static int tuivideoseat_user_talking_video_translation = 2131364027;
        public static int tuivideoseat_user_talking_video_view_big = 2131364028;
        public static int tuivideoseat_user_talking_video_view_small = 2131364029;

        private ViewId() {
        }
    }

    public static final class layout {
        public static int tuiroomkit_activity_conference_history = 2131558841;
        public static int tuiroomkit_activity_conference_main = 2131558842;
        public static int tuiroomkit_fragment_language = 2131558843;
        public static int tuiroomkit_fragment_main_conference = 2131558844;
        public static int tuiroomkit_layout_conference_item = 2131558845;
        public static int tuiroomkit_layout_multiple_language_select_v = 2131558846;
        public static int tuiroomkit_layout_other_item = 2131558847;
        public static int tuiroomkit_layout_owner_item = 2131558848;
        public static int tuiroomkit_room_setting_extention_layout = 2131558849;
        public static int tuiroomkit_room_video_float_layout = 2131558850;
        public static int tuivideoseat_item_member = 2131558851;
        public static int tuivideoseat_two_view = 2131558852;

        private layout() {
        }
    }

    public static final class string {
        public static int tuiroomkit_accept_invite = 2131888524;
        public static int tuiroomkit_add = 2131888525;
        public static int tuiroomkit_add_user = 2131888526;
        public static int tuiroomkit_advanced_settings = 2131888527;
        public static int tuiroomkit_agree = 2131888528;
        public static int tuiroomkit_agree_on_stage = 2131888529;
        public static int tuiroomkit_agree_to_all = 2131888530;
        public static int tuiroomkit_ai_cat_live_record = 2131888531;
        public static int tuiroomkit_ai_close_live_subtitle = 2131888532;
        public static int tuiroomkit_ai_open_live_subtitle = 2131888533;
        public static int tuiroomkit_ai_speech_to_text_record = 2131888534;
        public static int tuiroomkit_ai_tool = 2131888535;
        public static int tuiroomkit_all_participant = 2131888536;
        public static int tuiroomkit_all_users_enable_share = 2131888537;
        public static int tuiroomkit_already_entered_room = 2131888538;
        public static int tuiroomkit_already_in_another_room = 2131888539;
        public static int tuiroomkit_amend_conference_text = 2131888540;
        public static int tuiroomkit_app_running = 2131888541;
        public static int tuiroomkit_apply_take_seat_time_out = 2131888542;
        public static int tuiroomkit_assign_new_master = 2131888543;
        public static int tuiroomkit_attendees_avatar_display_unit = 2131888544;
        public static int tuiroomkit_beauty = 2131888545;
        public static int tuiroomkit_btn_return = 2131888546;
        public static int tuiroomkit_btn_start_recording = 2131888547;
        public static int tuiroomkit_call = 2131888548;
        public static int tuiroomkit_call_everyone = 2131888549;
        public static int tuiroomkit_calling = 2131888550;
        public static int tuiroomkit_camera = 2131888551;
        public static int tuiroomkit_can_not_join_room_tip = 2131888554;
        public static int tuiroomkit_can_not_open_camera = 2131888555;
        public static int tuiroomkit_can_not_open_mic = 2131888556;
        public static int tuiroomkit_cancel = 2131888557;
        public static int tuiroomkit_chat_access_room = 2131888558;
        public static int tuiroomkit_chat_access_room_creating = 2131888559;
        public static int tuiroomkit_chat_access_room_ended = 2131888560;
        public static int tuiroomkit_chat_access_room_extension_settings = 2131888561;
        public static int tuiroomkit_chat_access_room_extension_settings_audio = 2131888562;
        public static int tuiroomkit_chat_access_room_extension_settings_video = 2131888563;
        public static int tuiroomkit_chat_access_room_invite_accept = 2131888564;
        public static int tuiroomkit_chat_access_room_invite_reject = 2131888565;
        public static int tuiroomkit_chat_access_room_invite_to_join = 2131888566;
        public static int tuiroomkit_check = 2131888567;
        public static int tuiroomkit_conference_already_started_and_cannot_be_cancel = 2131888568;
        public static int tuiroomkit_conference_already_started_and_cannot_be_modified = 2131888569;
        public static int tuiroomkit_conference_canceled = 2131888570;
        public static int tuiroomkit_conference_host = 2131888571;
        public static int tuiroomkit_conference_modify_success = 2131888572;
        public static int tuiroomkit_conference_name_empty = 2131888573;
        public static int tuiroomkit_conference_name_exceeds_max_length = 2131888574;
        public static int tuiroomkit_conference_status_finished = 2131888575;
        public static int tuiroomkit_conference_status_not_start = 2131888576;
        public static int tuiroomkit_conference_status_running = 2131888577;
        public static int tuiroomkit_confirm = 2131888578;
        public static int tuiroomkit_confirm_dialog_count_down_text = 2131888579;
        public static int tuiroomkit_confirm_leave_tip = 2131888580;
        public static int tuiroomkit_confirm_select_participant = 2131888581;
        public static int tuiroomkit_copy_invitation_link = 2131888582;
        public static int tuiroomkit_copy_room_id_and_link = 2131888583;
        public static int tuiroomkit_copy_room_id_success = 2131888584;
        public static int tuiroomkit_copy_room_invitation_link_success = 2131888585;
        public static int tuiroomkit_copy_room_line_success = 2131888586;
        public static int tuiroomkit_copy_room_password_success = 2131888587;
        public static int tuiroomkit_copy_success = 2131888588;
        public static int tuiroomkit_create_room = 2131888589;
        public static int tuiroomkit_day_text = 2131888590;
        public static int tuiroomkit_default_water_mark_text = 2131888591;
        public static int tuiroomkit_dialog_cancel = 2131888592;
        public static int tuiroomkit_dialog_logout_title = 2131888593;
        public static int tuiroomkit_dialog_mute_all_audio_content = 2131888594;
        public static int tuiroomkit_dialog_mute_all_audio_title = 2131888595;
        public static int tuiroomkit_dialog_mute_all_video_content = 2131888596;
        public static int tuiroomkit_dialog_mute_all_video_title = 2131888597;
        public static int tuiroomkit_dialog_off_seat_content = 2131888598;
        public static int tuiroomkit_dialog_off_seat_title = 2131888599;
        public static int tuiroomkit_dialog_ok = 2131888600;
        public static int tuiroomkit_dialog_transfer_owner_confirm = 2131888601;
        public static int tuiroomkit_dialog_transfer_owner_content = 2131888602;
        public static int tuiroomkit_dialog_transfer_owner_title = 2131888603;
        public static int tuiroomkit_dialog_unmute_all_audio_content = 2131888604;
        public static int tuiroomkit_dialog_unmute_all_audio_title = 2131888605;
        public static int tuiroomkit_dialog_unmute_all_confirm = 2131888606;
        public static int tuiroomkit_dialog_unmute_all_video_content = 2131888607;
        public static int tuiroomkit_dialog_unmute_all_video_title = 2131888608;
        public static int tuiroomkit_disable_general_share = 2131888609;
        public static int tuiroomkit_disable_general_share_by_admin_dialog_hint = 2131888610;
        public static int tuiroomkit_disable_general_share_dialog_hint = 2131888611;
        public static int tuiroomkit_disable_general_share_dialog_title = 2131888612;
        public static int tuiroomkit_do_not_enter_for_now = 2131888613;
        public static int tuiroomkit_enter_conference_password_title = 2131888614;
        public static int tuiroomkit_enter_room = 2131888615;
        public static int tuiroomkit_finish_room = 2131888616;
        public static int tuiroomkit_float_chat_btn_send = 2131888617;
        public static int tuiroomkit_float_chat_enable = 2131888618;
        public static int tuiroomkit_float_chat_hint = 2131888619;
        public static int tuiroomkit_float_chat_warning_not_empty = 2131888620;
        public static int tuiroomkit_format_add_attendee = 2131888621;
        public static int tuiroomkit_format_conference_next_day_time = 2131888622;
        public static int tuiroomkit_format_conference_start_time = 2131888623;
        public static int tuiroomkit_format_conference_time = 2131888624;
        public static int tuiroomkit_format_copy_room_info_out_room = 2131888625;
        public static int tuiroomkit_format_copy_room_info_out_room_with_password = 2131888626;
        public static int tuiroomkit_format_copy_room_info_with_password = 2131888627;
        public static int tuiroomkit_format_copy_room_info_without_password = 2131888628;
        public static int tuiroomkit_format_select_participant = 2131888629;
        public static int tuiroomkit_forward_master_to = 2131888630;
        public static int tuiroomkit_friday_text = 2131888631;
        public static int tuiroomkit_get_image_failed = 2131888632;
        public static int tuiroomkit_hands_down = 2131888633;
        public static int tuiroomkit_have_become_manager = 2131888634;
        public static int tuiroomkit_have_become_master = 2131888635;
        public static int tuiroomkit_have_been_cancel_manager = 2131888636;
        public static int tuiroomkit_hint_search_member = 2131888637;
        public static int tuiroomkit_hint_search_member_id_or_name = 2131888638;
        public static int tuiroomkit_hint_stop_live_screen = 2131888639;
        public static int tuiroomkit_hint_stop_live_screen_cancel = 2131888640;
        public static int tuiroomkit_hint_stop_live_screen_stop = 2131888641;
        public static int tuiroomkit_hour_text = 2131888642;
        public static int tuiroomkit_i_see = 2131888643;
        public static int tuiroomkit_invitation_has_been_sent = 2131888644;
        public static int tuiroomkit_invite_member_to_stage = 2131888645;
        public static int tuiroomkit_invite_take_seat_time_out = 2131888646;
        public static int tuiroomkit_invite_to_stage = 2131888647;
        public static int tuiroomkit_invite_yout_to_join_conference = 2131888648;
        public static int tuiroomkit_invited_take_seat_time_out = 2131888649;
        public static int tuiroomkit_is_not_supported_in_room_type = 2131888650;
        public static int tuiroomkit_item_chat = 2131888651;
        public static int tuiroomkit_item_close = 2131888652;
        public static int tuiroomkit_item_close_camera = 2131888653;
        public static int tuiroomkit_item_close_microphone = 2131888654;
        public static int tuiroomkit_item_expand = 2131888655;
        public static int tuiroomkit_item_float = 2131888656;
        public static int tuiroomkit_item_invite = 2131888657;
        public static int tuiroomkit_item_leave = 2131888658;
        public static int tuiroomkit_item_member = 2131888659;
        public static int tuiroomkit_item_open_camera = 2131888660;
        public static int tuiroomkit_item_open_microphone = 2131888661;
        public static int tuiroomkit_item_record = 2131888662;
        public static int tuiroomkit_item_request_open_camera = 2131888663;
        public static int tuiroomkit_item_request_open_microphone = 2131888664;
        public static int tuiroomkit_item_stage_control = 2131888665;
        public static int tuiroomkit_join = 2131888666;
        public static int tuiroomkit_join_now = 2131888667;
        public static int tuiroomkit_kick_off_stage = 2131888668;
        public static int tuiroomkit_kick_out_of_room = 2131888669;
        public static int tuiroomkit_kick_user_confirm = 2131888670;
        public static int tuiroomkit_kicked_by_master = 2131888671;
        public static int tuiroomkit_kicked_off_line = 2131888672;
        public static int tuiroomkit_layout_grid = 2131888673;
        public static int tuiroomkit_layout_speaker = 2131888674;
        public static int tuiroomkit_leave_room = 2131888675;
        public static int tuiroomkit_leave_room_tips = 2131888676;
        public static int tuiroomkit_leave_stage = 2131888677;
        public static int tuiroomkit_local_user_disable_send_message = 2131888678;
        public static int tuiroomkit_local_user_enable_send_message = 2131888679;
        public static int tuiroomkit_logout = 2131888680;
        public static int tuiroomkit_make_user_as_general = 2131888681;
        public static int tuiroomkit_make_user_as_manager = 2131888682;
        public static int tuiroomkit_manager_add = 2131888683;
        public static int tuiroomkit_manager_remove = 2131888684;
        public static int tuiroomkit_master = 2131888685;
        public static int tuiroomkit_me = 2131888686;
        public static int tuiroomkit_meeting_info_copy = 2131888687;
        public static int tuiroomkit_meeting_invite_title = 2131888688;
        public static int tuiroomkit_meeting_title = 2131888689;
        public static int tuiroomkit_microphone = 2131888692;
        public static int tuiroomkit_minimum_duration_is_fifteen_minutes = 2131888693;
        public static int tuiroomkit_minute_text = 2131888694;
        public static int tuiroomkit_modify_name = 2131888695;
        public static int tuiroomkit_modify_name_success = 2131888696;
        public static int tuiroomkit_monday_text = 2131888697;
        public static int tuiroomkit_month_text = 2131888698;
        public static int tuiroomkit_multi_raise_hand_notification = 2131888699;
        public static int tuiroomkit_mute_all_audio = 2131888700;
        public static int tuiroomkit_mute_all_camera_toast = 2131888701;
        public static int tuiroomkit_mute_all_mic_toast = 2131888702;
        public static int tuiroomkit_mute_all_video = 2131888703;
        public static int tuiroomkit_mute_audio_by_master = 2131888704;
        public static int tuiroomkit_mute_user = 2131888705;
        public static int tuiroomkit_mute_video_by_master = 2131888706;
        public static int tuiroomkit_no_member_apply = 2131888707;
        public static int tuiroomkit_no_participants_yet = 2131888708;
        public static int tuiroomkit_not_entered = 2131888709;
        public static int tuiroomkit_not_join_for_now = 2131888710;
        public static int tuiroomkit_not_mute_all_audio = 2131888711;
        public static int tuiroomkit_not_mute_all_video = 2131888712;
        public static int tuiroomkit_open_camera_agree = 2131888713;
        public static int tuiroomkit_open_camera_reject = 2131888714;
        public static int tuiroomkit_open_mic_agree = 2131888715;
        public static int tuiroomkit_open_mic_reject = 2131888716;
        public static int tuiroomkit_other_user_in_screen_sharing = 2131888717;
        public static int tuiroomkit_participant = 2131888718;
        public static int tuiroomkit_participant_name_and_id = 2131888719;
        public static int tuiroomkit_password_is_empty = 2131888720;
        public static int tuiroomkit_permission_camera_reason = 2131888721;
        public static int tuiroomkit_permission_camera_reason_title = 2131888722;
        public static int tuiroomkit_permission_mic_reason = 2131888723;
        public static int tuiroomkit_permission_mic_reason_title = 2131888724;
        public static int tuiroomkit_permission_storage_reason = 2131888725;
        public static int tuiroomkit_permission_storage_reason_title = 2131888726;
        public static int tuiroomkit_please_enter_six_digit_password = 2131888727;
        public static int tuiroomkit_please_input_conference_password = 2131888728;
        public static int tuiroomkit_please_input_room_number = 2131888729;
        public static int tuiroomkit_please_raise_hand = 2131888730;
        public static int tuiroomkit_raise_hand = 2131888731;
        public static int tuiroomkit_raise_hand_applies = 2131888732;
        public static int tuiroomkit_raise_hand_notification = 2131888733;
        public static int tuiroomkit_raise_hand_tip = 2131888734;
        public static int tuiroomkit_receive_invitation_content = 2131888735;
        public static int tuiroomkit_receive_invitation_title = 2131888736;
        public static int tuiroomkit_refuse = 2131888737;
        public static int tuiroomkit_refuse_on_stage = 2131888738;
        public static int tuiroomkit_reject_all = 2131888739;
        public static int tuiroomkit_reject_invite = 2131888740;
        public static int tuiroomkit_repeat_start_room_dialog_content = 2131888741;
        public static int tuiroomkit_repeat_start_room_dialog_title = 2131888742;
        public static int tuiroomkit_request_open_camera = 2131888743;
        public static int tuiroomkit_request_open_microphone = 2131888744;
        public static int tuiroomkit_rights = 2131888745;
        public static int tuiroomkit_role_manager = 2131888746;
        public static int tuiroomkit_role_owner = 2131888747;
        public static int tuiroomkit_room_free_speech = 2131888751;
        public static int tuiroomkit_room_id = 2131888752;
        public static int tuiroomkit_room_id_is_invalid = 2131888753;
        public static int tuiroomkit_room_id_is_occupied = 2131888754;
        public static int tuiroomkit_room_is_full = 2131888756;
        public static int tuiroomkit_room_link = 2131888761;
        public static int tuiroomkit_room_link_params = 2131888762;
        public static int tuiroomkit_room_manager = 2131888764;
        public static int tuiroomkit_room_msg_display_suffix = 2131888765;
        public static int tuiroomkit_room_msg_join = 2131888766;
        public static int tuiroomkit_room_msg_joined = 2131888767;
        public static int tuiroomkit_room_msg_meeting = 2131888768;
        public static int tuiroomkit_room_msg_meeting_in_progress = 2131888769;
        public static int tuiroomkit_room_msg_members_has_joined = 2131888770;
        public static int tuiroomkit_room_msg_waiting_for_members = 2131888771;
        public static int tuiroomkit_room_name_is_invalid = 2131888772;
        public static int tuiroomkit_room_not_exit = 2131888775;
        public static int tuiroomkit_room_password_error = 2131888776;
        public static int tuiroomkit_room_password_format_error = 2131888777;
        public static int tuiroomkit_room_password_title = 2131888778;
        public static int tuiroomkit_room_qr_code = 2131888779;
        public static int tuiroomkit_room_qr_code_save = 2131888780;
        public static int tuiroomkit_room_qr_code_tip = 2131888781;
        public static int tuiroomkit_room_raise_hand = 2131888782;
        public static int tuiroomkit_room_room_destroyed = 2131888783;
        public static int tuiroomkit_room_time = 2131888785;
        public static int tuiroomkit_room_tips = 2131888786;
        public static int tuiroomkit_room_type = 2131888787;
        public static int tuiroomkit_saturday_text = 2131888790;
        public static int tuiroomkit_save_conference = 2131888791;
        public static int tuiroomkit_save_image_failed = 2131888792;
        public static int tuiroomkit_save_image_success = 2131888793;
        public static int tuiroomkit_schedule_room_btn = 2131888794;
        public static int tuiroomkit_schedule_success_and_invite_text = 2131888795;
        public static int tuiroomkit_scheduled_attendees = 2131888796;
        public static int tuiroomkit_scheduled_cancel_room = 2131888797;
        public static int tuiroomkit_scheduled_duration = 2131888798;
        public static int tuiroomkit_scheduled_enter_room = 2131888799;
        public static int tuiroomkit_scheduled_hint_cancel_message = 2131888800;
        public static int tuiroomkit_scheduled_hint_cancel_room = 2131888801;
        public static int tuiroomkit_scheduled_hint_cancel_room_title = 2131888802;
        public static int tuiroomkit_scheduled_hint_not_cancel = 2131888803;
        public static int tuiroomkit_scheduled_host = 2131888804;
        public static int tuiroomkit_scheduled_invite_members = 2131888805;
        public static int tuiroomkit_scheduled_modify_text = 2131888806;
        public static int tuiroomkit_scheduled_room_btn_enter = 2131888807;
        public static int tuiroomkit_scheduled_room_detail_text = 2131888808;
        public static int tuiroomkit_scheduled_room_encrypt_text = 2131888809;
        public static int tuiroomkit_scheduled_room_id = 2131888810;
        public static int tuiroomkit_scheduled_room_image_tag = 2131888811;
        public static int tuiroomkit_scheduled_room_name = 2131888812;
        public static int tuiroomkit_scheduled_room_password_text = 2131888813;
        public static int tuiroomkit_scheduled_room_title_text = 2131888814;
        public static int tuiroomkit_scheduled_room_type = 2131888815;
        public static int tuiroomkit_scheduled_start_time = 2131888816;
        public static int tuiroomkit_scheduled_time_zone_title_text = 2131888817;
        public static int tuiroomkit_scheduled_waiting_room_text = 2131888818;
        public static int tuiroomkit_select_schedule_participant = 2131888819;
        public static int tuiroomkit_selected_participant_size = 2131888820;
        public static int tuiroomkit_selected_text = 2131888821;
        public static int tuiroomkit_sent = 2131888822;
        public static int tuiroomkit_sent_a_picture = 2131888823;
        public static int tuiroomkit_sent_a_video = 2131888824;
        public static int tuiroomkit_setting_before_room = 2131888825;
        public static int tuiroomkit_settings = 2131888826;
        public static int tuiroomkit_share_fail_cause_of_admin_disable = 2131888827;
        public static int tuiroomkit_share_room = 2131888828;
        public static int tuiroomkit_share_screen_stopped = 2131888829;
        public static int tuiroomkit_specify_and_leave = 2131888832;
        public static int tuiroomkit_stage_full_of_admin = 2131888833;
        public static int tuiroomkit_stage_full_of_general = 2131888834;
        public static int tuiroomkit_start_time_earlier_than_current_time = 2131888835;
        public static int tuiroomkit_start_time_hour_text = 2131888836;
        public static int tuiroomkit_start_time_minute_text = 2131888837;
        public static int tuiroomkit_sunday_text = 2131888838;
        public static int tuiroomkit_switch_layout = 2131888839;
        public static int tuiroomkit_temporary_conference_name = 2131888840;
        public static int tuiroomkit_thursday_text = 2131888841;
        public static int tuiroomkit_time_zone_text = 2131888842;
        public static int tuiroomkit_tip_creating_room_id = 2131888843;
        public static int tuiroomkit_tip_exit_first_title = 2131888844;
        public static int tuiroomkit_tip_kicked_off_seat = 2131888845;
        public static int tuiroomkit_tips_start_audio = 2131888846;
        public static int tuiroomkit_tips_start_camera = 2131888847;
        public static int tuiroomkit_tips_start_storage = 2131888848;
        public static int tuiroomkit_title_audio = 2131888849;
        public static int tuiroomkit_title_audio_recording = 2131888850;
        public static int tuiroomkit_title_bitrate = 2131888851;
        public static int tuiroomkit_title_collection_volume = 2131888852;
        public static int tuiroomkit_title_disable = 2131888853;
        public static int tuiroomkit_title_enable = 2131888854;
        public static int tuiroomkit_title_frame_rate = 2131888855;
        public static int tuiroomkit_title_local_mirror = 2131888856;
        public static int tuiroomkit_title_network = 2131888857;
        public static int tuiroomkit_title_network_delay = 2131888858;
        public static int tuiroomkit_title_other_setting = 2131888859;
        public static int tuiroomkit_title_packet_loss_rate = 2131888860;
        public static int tuiroomkit_title_play_volume = 2131888861;
        public static int tuiroomkit_title_quality_check = 2131888862;
        public static int tuiroomkit_title_resolution = 2131888863;
        public static int tuiroomkit_title_sharing = 2131888864;
        public static int tuiroomkit_title_trtc_statistics_audio = 2131888865;
        public static int tuiroomkit_title_trtc_statistics_video = 2131888866;
        public static int tuiroomkit_title_video = 2131888867;
        public static int tuiroomkit_title_volume_reminder = 2131888868;
        public static int tuiroomkit_toast_agreed_invitation = 2131888869;
        public static int tuiroomkit_toast_agreed_on_stage_by_master = 2131888870;
        public static int tuiroomkit_toast_become_to_owner = 2131888871;
        public static int tuiroomkit_toast_conference_id_invalid = 2131888872;
        public static int tuiroomkit_toast_conference_id_not_exist = 2131888873;
        public static int tuiroomkit_toast_conference_id_occupied = 2131888874;
        public static int tuiroomkit_toast_conference_name_invalid = 2131888875;
        public static int tuiroomkit_toast_end_room = 2131888876;
        public static int tuiroomkit_toast_hands_down = 2131888877;
        public static int tuiroomkit_toast_invite_audience_to_stage = 2131888878;
        public static int tuiroomkit_toast_kick_stage_by_master = 2131888879;
        public static int tuiroomkit_toast_need_floating_window_permission = 2131888880;
        public static int tuiroomkit_toast_not_mute_all_audio = 2131888881;
        public static int tuiroomkit_toast_not_mute_all_video = 2131888882;
        public static int tuiroomkit_toast_off_stage_by_self = 2131888883;
        public static int tuiroomkit_toast_raised_hand = 2131888884;
        public static int tuiroomkit_toast_recording_file_path_copied = 2131888885;
        public static int tuiroomkit_toast_request_repeated = 2131888886;
        public static int tuiroomkit_toast_take_seat_rejected = 2131888887;
        public static int tuiroomkit_toast_take_seat_success = 2131888888;
        public static int tuiroomkit_toast_transfer_owner_success = 2131888889;
        public static int tuiroomkit_today = 2131888890;
        public static int tuiroomkit_tuesday_text = 2131888891;
        public static int tuiroomkit_turn_on_audio = 2131888892;
        public static int tuiroomkit_turn_on_speaker = 2131888893;
        public static int tuiroomkit_turn_on_video = 2131888894;
        public static int tuiroomkit_tv_enable_audio = 2131888895;
        public static int tuiroomkit_tv_member_list = 2131888896;
        public static int tuiroomkit_tv_screen_capture = 2131888897;
        public static int tuiroomkit_tv_screen_recording = 2131888898;
        public static int tuiroomkit_tv_stop_screen_capture = 2131888899;
        public static int tuiroomkit_un_mute_audio_by_master = 2131888900;
        public static int tuiroomkit_un_mute_user = 2131888901;
        public static int tuiroomkit_un_mute_video_by_master = 2131888902;
        public static int tuiroomkit_use_function_need_enter_room = 2131888903;
        public static int tuiroomkit_user_list_more_options = 2131888904;
        public static int tuiroomkit_user_list_off_seat = 2131888905;
        public static int tuiroomkit_user_list_on_seat = 2131888906;
        public static int tuiroomkit_video_resolution_hd = 2131888907;

        public static int tuiroomkit_video_resolution_sd = 2131888908;
        public static int tuiroomkit_video_resolution_smooth = 2131888909;
        public static int tuiroomkit_video_resolution_uhd = 2131888910;
        public static int tuiroomkit_wednesday_text = 2131888911;
        public static int tuiroomkit_year_text = 2131888912;
        public static int tuiroomkit_you_have_transferred_master = 2131888913;
        public static int tuiroomkit_your_name = 2131888914;

        private string() {
        }
    }

    public static final class style {
        public static int RoomKitBarrageInputDialog = 2131951956;
        public static int TUIRoomActivityTransparent = 2131952050;
        public static int TUIRoomBottomDialogHorizontalAnim = 2131952051;
        public static int TUIRoomBottomDialogVerticalAnim = 2131952052;
        public static int TUIRoomButtonTheme = 2131952053;
        public static int TUIRoomDialogFragmentTheme = 2131952054;
        public static int TUIRoomDialogTheme = 2131952055;
        public static int TUIRoomMsgLoadingAnim = 2131952056;
        public static int TUIRoomTabFragmentTabText = 2131952057;

        private style() {
        }
    }

    public static final class styleable {
        public static int NotificationView_durationMS = 0;
        public static int RoundRelativeLayout_bottomLeftRadius = 0;
        public static int RoundRelativeLayout_bottomRightRadius = 1;
        public static int RoundRelativeLayout_radius = 2;
        public static int RoundRelativeLayout_topLeftRadius = 3;
        public static int RoundRelativeLayout_topRightRadius = 4;
        public static int UserVolumePromptView_backgroundStateClose = 0;
        public static int UserVolumePromptView_backgroundStateOpen = 1;
        public static int UserVolumePromptView_boardLineWidth = 2;
        public static int WheelPicker_wheel_atmospheric = 0;
        public static int WheelPicker_wheel_curtain = 1;
        public static int WheelPicker_wheel_curtain_color = 2;
        public static int WheelPicker_wheel_curved = 3;
        public static int WheelPicker_wheel_cyclic = 4;
        public static int WheelPicker_wheel_data = 5;
        public static int WheelPicker_wheel_indicator = 6;
        public static int WheelPicker_wheel_indicator_color = 7;
        public static int WheelPicker_wheel_indicator_size = 8;
        public static int WheelPicker_wheel_item_align = 9;
        public static int WheelPicker_wheel_item_space = 10;
        public static int WheelPicker_wheel_item_text_color = 11;
        public static int WheelPicker_wheel_item_text_size = 12;
        public static int WheelPicker_wheel_maximum_width_text = 13;
        public static int WheelPicker_wheel_maximum_width_text_position = 14;
        public static int WheelPicker_wheel_same_width = 15;
        public static int WheelPicker_wheel_selected_item_position = 16;
        public static int WheelPicker_wheel_selected_item_text_color = 17;
        public static int WheelPicker_wheel_visible_item_count = 18;
        public static int[] NotificationView = {2130969344};
        public static int[] RoundRelativeLayout = {
            2130968987,
                    2130968989,
                    2130969947,
                    2130970330,
                    2130970331
        };
        public static int[] UserVolumePromptView = {
            2130968674,
                    2130968675,
                    2130968979
        };
        public static int[] WheelPicker = {
            2130970398,
                    2130970399,
                    2130970400,
                    2130970401,
                    2130970402,
                    2130970403,
                    2130970404,
                    2130970405,
                    2130970406,
                    2130970407,
                    2130970408,
                    2130970409,
                    2130970410,
                    2130970411,
                    2130970412,
                    2130970413,
                    2130970414,
                    2130970415,
                    2130970416
        };

        private styleable() {
        }
    }
}
