/*
 * Maps each name to an int identifier in the 0x7f08 range through a public static field, with no
 * methods and no instances, so its only use is reading fields by name. The values rise in step
 * with the alphabetical order of the names. The run starts at 0x7f08005b rather than 0x7f080000
 * and breaks into many separate blocks, so no identifier can be derived from a neighbour or from a
 * count of fields. Because the upper 16 bits differ from those in the anim, animator and bool
 * tables, a value from this table never equals one from those.
 */
package org.dalsaria.android.core;

public final class R$drawable {
    /**
     * This is the lowest value, 0x7f08005b, so the low 16 bits start at 91 rather than zero;
     * treating them as a position in this list would be off by 91 from the first entry onward.
     */
    public static int abc_ab_share_pack_mtrl_alpha = 0x7f08005b;
    /**
     * Like every field here, this one lacks final, so it is not inlined into callers at compile
     * time, cannot be a case label, and is read afresh on each access.
     */
    public static int abc_action_bar_item_background_material = 0x7f08005c;
    public static int abc_btn_borderless_material = 0x7f08005d;
    public static int abc_btn_check_material = 0x7f08005e;
    public static int abc_btn_check_material_anim = 0x7f08005f;
    /**
     * The numeric suffixes in these names do not follow the value spacing: _000 and _015 sit at
     * 0x7f080060 and 0x7f080061, one apart.
     */
    public static int abc_btn_check_to_on_mtrl_000 = 0x7f080060;
    public static int abc_btn_check_to_on_mtrl_015 = 0x7f080061;
    public static int abc_btn_colored_material = 0x7f080062;
    public static int abc_btn_default_mtrl_shape = 0x7f080063;
    public static int abc_btn_radio_material = 0x7f080064;
    public static int abc_btn_radio_material_anim = 0x7f080065;
    public static int abc_btn_radio_to_on_mtrl_000 = 0x7f080066;
    public static int abc_btn_radio_to_on_mtrl_015 = 0x7f080067;
    /**
     * The same holds here: _00001 and _00012 are adjacent values, 0x7f080068 and 0x7f080069.
     */
    public static int abc_btn_switch_to_on_mtrl_00001 = 0x7f080068;
    public static int abc_btn_switch_to_on_mtrl_00012 = 0x7f080069;
    public static int abc_cab_background_internal_bg = 0x7f08006a;
    public static int abc_cab_background_top_material = 0x7f08006b;
    public static int abc_cab_background_top_mtrl_alpha = 0x7f08006c;
    public static int abc_control_background_material = 0x7f08006d;
    public static int abc_dialog_material_background = 0x7f08006e;
    public static int abc_edit_text_material = 0x7f08006f;
    public static int abc_ic_ab_back_material = 0x7f080070;
    public static int abc_ic_arrow_drop_right_black_24dp = 0x7f080071;
    public static int abc_ic_clear_material = 0x7f080072;
    public static int abc_ic_commit_search_api_mtrl_alpha = 0x7f080073;
    public static int abc_ic_go_search_api_material = 0x7f080074;
    public static int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080075;
    public static int abc_ic_menu_cut_mtrl_alpha = 0x7f080076;
    public static int abc_ic_menu_overflow_material = 0x7f080077;
    public static int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080078;
    public static int abc_ic_menu_selectall_mtrl_alpha = 0x7f080079;
    public static int abc_ic_menu_share_mtrl_alpha = 0x7f08007a;
    public static int abc_ic_search_api_material = 0x7f08007b;
    public static int abc_ic_voice_search_api_material = 0x7f08007c;
    public static int abc_item_background_holo_dark = 0x7f08007d;
    public static int abc_item_background_holo_light = 0x7f08007e;
    public static int abc_list_divider_material = 0x7f08007f;
    public static int abc_list_divider_mtrl_alpha = 0x7f080080;
    public static int abc_list_focused_holo = 0x7f080081;
    public static int abc_list_longpressed_holo = 0x7f080082;
    public static int abc_list_pressed_holo_dark = 0x7f080083;
    public static int abc_list_pressed_holo_light = 0x7f080084;
    public static int abc_list_selector_background_transition_holo_dark = 0x7f080085;
    public static int abc_list_selector_background_transition_holo_light = 0x7f080086;
    public static int abc_list_selector_disabled_holo_dark = 0x7f080087;
    public static int abc_list_selector_disabled_holo_light = 0x7f080088;
    public static int abc_list_selector_holo_dark = 0x7f080089;
    public static int abc_list_selector_holo_light = 0x7f08008a;
    public static int abc_menu_hardkey_panel_mtrl_mult = 0x7f08008b;
    public static int abc_popup_background_mtrl_mult = 0x7f08008c;
    public static int abc_ratingbar_indicator_material = 0x7f08008d;
    public static int abc_ratingbar_material = 0x7f08008e;
    public static int abc_ratingbar_small_material = 0x7f08008f;
    public static int abc_scrubber_control_off_mtrl_alpha = 0x7f080090;
    public static int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080091;
    public static int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080092;
    public static int abc_scrubber_primary_mtrl_alpha = 0x7f080093;
    public static int abc_scrubber_track_mtrl_alpha = 0x7f080094;
    public static int abc_seekbar_thumb_material = 0x7f080095;
    public static int abc_seekbar_tick_mark_material = 0x7f080096;
    public static int abc_seekbar_track_material = 0x7f080097;
    public static int abc_spinner_mtrl_am_alpha = 0x7f080098;
    public static int abc_spinner_textfield_background_material = 0x7f080099;
    public static int abc_star_black_48dp = 0x7f08009a;
    public static int abc_star_half_black_48dp = 0x7f08009b;
    public static int abc_switch_thumb_material = 0x7f08009c;
    public static int abc_switch_track_mtrl_alpha = 0x7f08009d;
    public static int abc_tab_indicator_material = 0x7f08009e;
    public static int abc_tab_indicator_mtrl_alpha = 0x7f08009f;
    public static int abc_text_cursor_material = 0x7f0800a0;
    public static int abc_text_select_handle_left_mtrl = 0x7f0800a1;
    public static int abc_text_select_handle_middle_mtrl = 0x7f0800a2;
    public static int abc_text_select_handle_right_mtrl = 0x7f0800a3;
    public static int abc_textfield_activated_mtrl_alpha = 0x7f0800a4;
    public static int abc_textfield_default_mtrl_alpha = 0x7f0800a5;
    public static int abc_textfield_search_activated_mtrl_alpha = 0x7f0800a6;
    public static int abc_textfield_search_default_mtrl_alpha = 0x7f0800a7;
    public static int abc_textfield_search_material = 0x7f0800a8;
    /**
     * This closes the first block at 0x7f0800a9; the next field jumps to 0x7f0800b3, a step of 10,
     * so a loop that adds 1 from here lands on values that no field holds.
     */
    public static int abc_vector_test = 0x7f0800a9;
    public static int avd_hide_password = 0x7f0800b3;
    public static int avd_show_password = 0x7f0800b4;
    /**
     * Gap of 11, from 0x7f0800b4 to 0x7f0800bf.
     */
    public static int btn_checkbox_checked_mtrl = 0x7f0800bf;
    public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800c0;
    public static int btn_checkbox_unchecked_mtrl = 0x7f0800c1;
    public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800c2;
    public static int btn_radio_off_mtrl = 0x7f0800c3;
    public static int btn_radio_off_to_on_mtrl_animation = 0x7f0800c4;
    public static int btn_radio_on_mtrl = 0x7f0800c5;
    public static int btn_radio_on_to_off_mtrl_animation = 0x7f0800c6;
    /**
     * Jump from 0x7f0800c6 to 0x7f08014f, which is 198 to 335 in the low bits, a step of 137.
     */
    public static int design_fab_background = 0x7f08014f;
    public static int design_ic_visibility = 0x7f080150;
    public static int design_ic_visibility_off = 0x7f080151;
    public static int design_password_eye = 0x7f080152;
    public static int design_snackbar_background = 0x7f080153;
    /**
     * Another break, from 0x7f080153 to 0x7f080168, a step of 21.
     */
    public static int ic_arrow_back_black_24 = 0x7f080168;
    public static int ic_call_answer = 0x7f08016b;
    public static int ic_call_answer_low = 0x7f08016c;
    public static int ic_call_answer_video = 0x7f08016d;
    public static int ic_call_answer_video_low = 0x7f08016e;
    public static int ic_call_decline = 0x7f08016f;
    public static int ic_call_decline_low = 0x7f080170;
    /**
     * 0x7f080171 lies between ic_call_decline_low and this field, and no field holds it.
     */
    public static int ic_clear_black_24 = 0x7f080172;
    public static int ic_clock_black_24dp = 0x7f080173;
    /**
     * Step of 35, from 0x7f080173 to 0x7f080196.
     */
    public static int ic_keyboard_black_24dp = 0x7f080196;
    public static int ic_launcher_background = 0x7f080197;
    public static int ic_launcher_foreground = 0x7f080198;
    public static int ic_m3_chip_check = 0x7f08019a;
    public static int ic_m3_chip_checked_circle = 0x7f08019b;
    public static int ic_m3_chip_close = 0x7f08019c;
    /**
     * Step of 138, from 0x7f08019c to 0x7f080226.
     */
    public static int ic_mtrl_checked_circle = 0x7f080226;
    public static int ic_mtrl_chip_checked_black = 0x7f080227;
    public static int ic_mtrl_chip_checked_circle = 0x7f080228;
    public static int ic_mtrl_chip_close_circle = 0x7f080229;
    public static int ic_search_black_24 = 0x7f08022b;
    /**
     * Step of 393, from 0x7f08022b to 0x7f0803b4, the widest gap in this table.
     */
    public static int m3_avd_hide_password = 0x7f0803b4;
    public static int m3_avd_show_password = 0x7f0803b5;
    /**
     * 0x7f0803b6 is skipped between m3_avd_show_password and this field.
     */
    public static int m3_password_eye = 0x7f0803b7;
    public static int m3_popupmenu_background_overlay = 0x7f0803b8;
    public static int m3_radiobutton_ripple = 0x7f0803b9;
    public static int m3_selection_control_ripple = 0x7f0803ba;
    public static int m3_tabs_background = 0x7f0803bb;
    public static int m3_tabs_line_indicator = 0x7f0803bc;
    public static int m3_tabs_rounded_line_indicator = 0x7f0803bd;
    public static int m3_tabs_transparent_background = 0x7f0803be;
    public static int material_cursor_drawable = 0x7f0803bf;
    public static int material_ic_calendar_black_24dp = 0x7f0803c0;
    public static int material_ic_clear_black_24dp = 0x7f0803c1;
    public static int material_ic_edit_black_24dp = 0x7f0803c2;
    public static int material_ic_keyboard_arrow_left_black_24dp = 0x7f0803c3;
    public static int material_ic_keyboard_arrow_next_black_24dp = 0x7f0803c4;
    public static int material_ic_keyboard_arrow_previous_black_24dp = 0x7f0803c5;
    public static int material_ic_keyboard_arrow_right_black_24dp = 0x7f0803c6;
    public static int material_ic_menu_arrow_down_black_24dp = 0x7f0803c7;
    public static int material_ic_menu_arrow_up_black_24dp = 0x7f0803c8;
    /**
     * Step of 47, from 0x7f0803c8 to 0x7f0803f7.
     */
    public static int mtrl_bottomsheet_drag_handle = 0x7f0803f7;
    public static int mtrl_checkbox_button = 0x7f0803f8;
    public static int mtrl_checkbox_button_checked_unchecked = 0x7f0803f9;
    public static int mtrl_checkbox_button_icon = 0x7f0803fa;
    public static int mtrl_checkbox_button_icon_checked_indeterminate = 0x7f0803fb;
    public static int mtrl_checkbox_button_icon_checked_unchecked = 0x7f0803fc;
    public static int mtrl_checkbox_button_icon_indeterminate_checked = 0x7f0803fd;
    public static int mtrl_checkbox_button_icon_indeterminate_unchecked = 0x7f0803fe;
    public static int mtrl_checkbox_button_icon_unchecked_checked = 0x7f0803ff;
    public static int mtrl_checkbox_button_icon_unchecked_indeterminate = 0x7f080400;
    public static int mtrl_checkbox_button_unchecked_checked = 0x7f080401;
    public static int mtrl_dialog_background = 0x7f080402;
    public static int mtrl_dropdown_arrow = 0x7f080403;
    public static int mtrl_ic_arrow_drop_down = 0x7f080404;
    public static int mtrl_ic_arrow_drop_up = 0x7f080405;
    public static int mtrl_ic_cancel = 0x7f080406;
    public static int mtrl_ic_check_mark = 0x7f080407;
    public static int mtrl_ic_checkbox_checked = 0x7f080408;
    public static int mtrl_ic_checkbox_unchecked = 0x7f080409;
    public static int mtrl_ic_error = 0x7f08040a;
    public static int mtrl_ic_indeterminate = 0x7f08040b;
    public static int mtrl_navigation_bar_item_background = 0x7f08040c;
    public static int mtrl_popupmenu_background = 0x7f08040d;
    public static int mtrl_popupmenu_background_overlay = 0x7f08040e;
    public static int mtrl_switch_thumb = 0x7f08040f;
    public static int mtrl_switch_thumb_checked = 0x7f080410;
    public static int mtrl_switch_thumb_checked_pressed = 0x7f080411;
    public static int mtrl_switch_thumb_checked_unchecked = 0x7f080412;
    public static int mtrl_switch_thumb_pressed = 0x7f080413;
    public static int mtrl_switch_thumb_pressed_checked = 0x7f080414;
    public static int mtrl_switch_thumb_pressed_unchecked = 0x7f080415;
    public static int mtrl_switch_thumb_unchecked = 0x7f080416;
    public static int mtrl_switch_thumb_unchecked_checked = 0x7f080417;
    public static int mtrl_switch_thumb_unchecked_pressed = 0x7f080418;
    public static int mtrl_switch_track = 0x7f080419;
    public static int mtrl_switch_track_decoration = 0x7f08041a;
    public static int mtrl_tabs_default_indicator = 0x7f08041b;
    public static int navigation_empty_icon = 0x7f08041c;
    public static int notification_action_background = 0x7f08041d;
    public static int notification_bg = 0x7f08041e;
    public static int notification_bg_low = 0x7f08041f;
    public static int notification_bg_low_normal = 0x7f080420;
    public static int notification_bg_low_pressed = 0x7f080421;
    public static int notification_bg_normal = 0x7f080422;
    public static int notification_bg_normal_pressed = 0x7f080423;
    public static int notification_icon_background = 0x7f080424;
    /**
     * 0x7f080425 is skipped after notification_icon_background.
     */
    public static int notification_template_icon_bg = 0x7f080426;
    public static int notification_template_icon_low_bg = 0x7f080427;
    public static int notification_tile_bg = 0x7f080428;
    public static int notify_panel_notification_icon_bg = 0x7f080429;
    /**
     * Step of 41, from 0x7f080429 to 0x7f080452; the next field then steps by 3 to 0x7f080455.
     */
    public static int test_level_drawable = 0x7f080452;
    public static int tooltip_frame_dark = 0x7f080455;
    /**
     * This is the highest value, 0x7f080456. Only some values between 0x7f08005b and here belong
     * to a field, so any range check must be followed by a name lookup.
     */
    public static int tooltip_frame_light = 0x7f080456;

    /**
     * The private constructor keeps the class uninstantiable, so the fields are reached only
     * through the class name.
     */
    private R$drawable() {
    }
}
