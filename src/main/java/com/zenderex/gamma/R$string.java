/*
 * Holds integer identifiers for named string resources as static fields, one per name, which other
 * code reads to refer to a string without holding its text.
 */
package com.zenderex.gamma;

/**
 * Declared final with only static members, so it serves as a namespace and cannot be subclassed.
 */
public final class R$string {
    /**
     * These fields are not final, so Java does not treat them as compile-time constants; each read
     * fetches the current field value instead of a number copied into the caller.
     */
    public static int abc_action_bar_home_description = 0x7f120129;
    public static int abc_action_bar_up_description = 0x7f12012a;
    public static int abc_action_menu_overflow_description = 0x7f12012b;
    public static int abc_action_mode_done = 0x7f12012c;
    public static int abc_activity_chooser_view_see_all = 0x7f12012d;
    public static int abc_activitychooserview_choose_application = 0x7f12012e;
    public static int abc_capital_off = 0x7f12012f;
    public static int abc_capital_on = 0x7f120130;
    public static int abc_menu_alt_shortcut_label = 0x7f120131;
    public static int abc_menu_ctrl_shortcut_label = 0x7f120132;
    public static int abc_menu_delete_shortcut_label = 0x7f120133;
    public static int abc_menu_enter_shortcut_label = 0x7f120134;
    public static int abc_menu_function_shortcut_label = 0x7f120135;
    public static int abc_menu_meta_shortcut_label = 0x7f120136;
    public static int abc_menu_shift_shortcut_label = 0x7f120137;
    public static int abc_menu_space_shortcut_label = 0x7f120138;
    public static int abc_menu_sym_shortcut_label = 0x7f120139;
    public static int abc_prepend_shortcut_label = 0x7f12013a;
    public static int abc_search_hint = 0x7f12013b;
    public static int abc_searchview_description_clear = 0x7f12013c;
    public static int abc_searchview_description_query = 0x7f12013d;
    public static int abc_searchview_description_search = 0x7f12013e;
    public static int abc_searchview_description_submit = 0x7f12013f;
    public static int abc_searchview_description_voice = 0x7f120140;
    public static int abc_shareactionprovider_share_with = 0x7f120141;
    public static int abc_shareactionprovider_share_with_application = 0x7f120142;
    public static int abc_toolbar_collapse_description = 0x7f120143;
    /**
     * Identifiers jump here and again on the next field, so no id can be computed from a neighbour
     * by adding an offset.
     */
    public static int search_menu_title = 0x7f120823;
    public static int status_bar_notification_info_overflow = 0x7f1208c8;

    /**
     * The private constructor prevents instances; callers reach the fields through the class name.
     */
    private R$string() {
    }
}
