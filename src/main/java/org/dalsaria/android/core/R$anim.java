/*
 * Holds named int identifiers as public static fields that callers read by name; the class has no
 * methods and cannot be instantiated. Every value shares the upper 16 bits 0x7f01, and the values
 * rise in the same order as the alphabetically sorted names. The values are not contiguous, so
 * code must refer to a field by name rather than compute one identifier from another.
 */
package org.dalsaria.android.core;

public final class R$anim {
    /**
     * None of these fields is final, so none is a compile-time constant: they cannot be switch
     * case labels, callers read the current value each time, and any code may reassign them.
     */
    public static int abc_fade_in = 0x7f010000;
    public static int abc_fade_out = 0x7f010001;
    public static int abc_grow_fade_in_from_bottom = 0x7f010002;
    public static int abc_popup_enter = 0x7f010003;
    public static int abc_popup_exit = 0x7f010004;
    public static int abc_shrink_fade_out_from_bottom = 0x7f010005;
    public static int abc_slide_in_bottom = 0x7f010006;
    public static int abc_slide_in_top = 0x7f010007;
    public static int abc_slide_out_bottom = 0x7f010008;
    public static int abc_slide_out_top = 0x7f010009;
    public static int abc_tooltip_enter = 0x7f01000a;
    public static int abc_tooltip_exit = 0x7f01000b;
    /**
     * The values jump here from 0x7f01000b to 0x7f01000e, a step of 3, so adding 1 to the previous
     * field gives a value that no field holds.
     */
    public static int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f01000e;
    public static int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f01000f;
    public static int btn_checkbox_to_checked_icon_null_animation = 0x7f010010;
    public static int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f010011;
    public static int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f010012;
    public static int btn_checkbox_to_unchecked_icon_null_animation = 0x7f010013;
    public static int btn_radio_to_off_mtrl_dot_group_animation = 0x7f010014;
    public static int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f010015;
    public static int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f010016;
    public static int btn_radio_to_on_mtrl_dot_group_animation = 0x7f010017;
    public static int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f010018;
    public static int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f010019;
    /**
     * Another step of 3, from 0x7f010019 to 0x7f01001c.
     */
    public static int design_bottom_sheet_slide_in = 0x7f01001c;
    public static int design_bottom_sheet_slide_out = 0x7f01001d;
    public static int design_snackbar_in = 0x7f01001e;
    public static int design_snackbar_out = 0x7f01001f;
    /**
     * Step of 3 again, from 0x7f01001f to 0x7f010022.
     */
    public static int fragment_fast_out_extra_slow_in = 0x7f010022;
    public static int linear_indeterminate_line1_head_interpolator = 0x7f010023;
    public static int linear_indeterminate_line1_tail_interpolator = 0x7f010024;
    public static int linear_indeterminate_line2_head_interpolator = 0x7f010025;
    public static int linear_indeterminate_line2_tail_interpolator = 0x7f010026;
    /**
     * Step of 3, from 0x7f010026 to 0x7f010029.
     */
    public static int m3_bottom_sheet_slide_in = 0x7f010029;
    public static int m3_bottom_sheet_slide_out = 0x7f01002a;
    public static int m3_motion_fade_enter = 0x7f01002b;
    public static int m3_motion_fade_exit = 0x7f01002c;
    /**
     * Step of 5, from 0x7f01002c to 0x7f010031.
     */
    public static int mtrl_bottom_sheet_slide_in = 0x7f010031;
    public static int mtrl_bottom_sheet_slide_out = 0x7f010032;
    public static int mtrl_card_lowers_interpolator = 0x7f010033;

    /**
     * The private constructor stops instantiation, so the fields are reached only through the
     * class name.
     */
    private R$anim() {
    }
}
