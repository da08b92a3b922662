/*
 * Gives each named style a fixed int in static, non-final fields of a final class that can't be
 * instantiated. Values grow with declaration order, capitalised names before lowercase ones as in
 * character-code sorting.
 */
package com.galtavo.transaient;

public final class R$style {
    public static int Animation = 2131951619;

    /**
     * Jumps from Animation's 2131951619 to 2131951912, so style values aren't contiguous.
     */
    public static int CircleImageViewStyle = 2131951912;
    public static int RoundImageView_24 = 2131951957;
    public static int RoundImageView_50 = 2131951958;
    public static int Theme_Transaient_app = 2131952303;
    public static int Theme_Transaient_bg = 2131952304;
    public static int Theme_Transaient_video = 2131952305;
    public static int Widget_Transaient_SelvevioGuide_ActionButton = 2131952810;
    public static int Widget_Transaient_SelvevioGuide_ActionButtonIcon = 2131952811;
    public static int Widget_Transaient_SelvevioGuide_ActionButtonText = 2131952812;
    public static int dialog_more_settings_item_container_style = 2131952818;
    public static int dialog_more_settings_text_item_style = 2131952819;
    public static int dialog_more_settings_title_style = 2131952820;
    public static int like_toast_dialog_style = 2131952825;

    private R$style() {
    }
}
