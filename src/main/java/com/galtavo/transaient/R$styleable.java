/*
 * Pairs int arrays, one per view, with int index fields named ViewName_attribute, whose value is a
 * position in that view's array. Reading ChatFunItemView_fun_item_title (2) against
 * ChatFunItemView yields its third entry, 2130969470. Within each array the entries ascend, and
 * the indices follow the array order, so an index means something only with the array its prefix
 * names. All fields are static and non-final, and any code can overwrite the arrays' elements,
 * which would change what every later reader sees.
 */
package com.galtavo.transaient;

public final class R$styleable {
    /**
     * Index 0 of the one-entry BatteryLevelView array, so it selects 2130968700. Any other index
     * on that array would be out of bounds.
     */
    public static int BatteryLevelView_batter_level_title = 0;
    public static int BottomRecordControlView_bottom_record_control_title = 0;
    public static int ChatFunItemView_fun_item_icon = 0;
    public static int ChatFunItemView_fun_item_subtitle = 1;
    public static int ChatFunItemView_fun_item_title = 2;
    /**
     * The five CircleProgressBar indices run 0 to 4 in array order: backgroundColor picks
     * 2130968666 and textSize picks 2130970266.
     */
    public static int CircleProgressBar_backgroundColor = 0;
    public static int CircleProgressBar_progressColor = 1;
    public static int CircleProgressBar_progressWidth = 2;
    public static int CircleProgressBar_textColor = 3;
    public static int CircleProgressBar_textSize = 4;
    public static int CropImageView_cropBorderColor = 0;
    public static int CropImageView_cropBorderImage = 1;
    public static int CropImageView_cropBorderStyle = 2;
    public static int CropImageView_cropBorderWidth = 3;
    public static int CropImageView_cropFocusHeight = 4;
    public static int CropImageView_cropFocusWidth = 5;
    public static int CropImageView_cropMaskColor = 6;
    public static int CropImageView_cropStyle = 7;
    public static int DeviceColorSelectCard_colorImage = 0;
    public static int DeviceColorSelectCard_colorName = 1;
    public static int FlashItemBgView_flash_backgroundColor = 0;
    /**
     * NoteTabItemView repeats ChatFunItemView's first three values (2130969468 to 2130969470) at
     * the same indices, then adds fun_item_type at index 3, which gives 2130969471.
     */
    public static int NoteTabItemView_fun_item_icon = 0;
    public static int NoteTabItemView_fun_item_subtitle = 1;
    public static int NoteTabItemView_fun_item_title = 2;
    public static int NoteTabItemView_fun_item_type = 3;
    /**
     * Otp-named indices begin at 3 because positions 0 to 2 belong to the three android_ indices
     * declared after them. OtpViewType, index 16, picks 2130968589, the last of the seventeen
     * entries.
     */
    public static int OtpView_OtpCursorColor = 3;
    public static int OtpView_OtpCursorWidth = 4;
    public static int OtpView_OtpHideLineWhenFilled = 5;
    public static int OtpView_OtpItemCount = 6;
    public static int OtpView_OtpItemHeight = 7;
    public static int OtpView_OtpItemRadius = 8;
    public static int OtpView_OtpItemSpacing = 9;
    public static int OtpView_OtpItemWidth = 10;
    public static int OtpView_OtpLineColor = 11;
    public static int OtpView_OtpLineWidth = 12;
    public static int OtpView_OtpMaskingChar = 13;
    public static int OtpView_OtpRtlTextDirection = 14;
    public static int OtpView_OtpState_filled = 15;
    public static int OtpView_OtpViewType = 16;
    public static int OtpView_android_cursorVisible = 1;
    public static int OtpView_android_itemBackground = 0;
    public static int OtpView_android_textAllCaps = 2;
    public static int OtpViewTheme_otpViewStyle = 0;
    public static int SearchEditView_search_bg_color = 0;
    public static int SearchEditView_search_icon = 1;
    public static int SearchEditView_search_size = 2;
    public static int SearchEditView_search_title = 3;
    public static int SearchEditView_search_tv_marginLeft = 4;
    public static int SelectLanguageView_select_language_icon = 0;
    public static int SelectLanguageView_select_language_icon_padding = 1;
    public static int SetItemView_set_item_add_model_select = 0;
    public static int SetItemView_set_item_icon = 1;
    public static int SetItemView_set_item_icon_hide = 2;
    public static int SetItemView_set_item_option = 3;
    public static int SetItemView_set_item_option_color = 4;
    public static int SetItemView_set_item_option_icon = 5;
    public static int SetItemView_set_item_subtitle = 6;
    public static int SetItemView_set_item_title = 7;
    public static int SetItemView_set_item_title_color = 8;
    public static int SetItemView_set_item_title_icon_hide = 9;
    public static int SetItemView_set_item_title_max_width = 10;
    public static int StatusBarToolbar_status_padding_type = 0;
    public static int TranslatePlayView_translate_play_view = 0;
    public static int WaveView_baselineColor = 0;
    public static int WaveView_invalidateTime = 1;
    public static int WaveView_maxValue = 2;
    public static int WaveView_space = 3;
    public static int WaveView_waveColor = 4;
    public static int WaveView_waveStokeWidth = 5;

    /**
     * Each array's length is one more than its largest index field; for example, CropImageView
     * holds eight entries for indices 0 to 7.
     */
    public static int[] BatteryLevelView = {2130968700};
    public static int[] BottomRecordControlView = {2130968993};
    public static int[] ChatFunItemView = {2130969468, 2130969469, 2130969470};
    public static int[] CircleProgressBar = {2130968666, 2130969938, 2130969939, 2130970245, 2130970266};
    public static int[] CropImageView = {2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271};
    public static int[] DeviceColorSelectCard = {2130969134, 2130969135};
    public static int[] FlashItemBgView = {2130969415};
    public static int[] NoteTabItemView = {2130969468, 2130969469, 2130969470, 2130969471};
    /**
     * The first three entries, 16843056, 16843090 and 16843660, are far smaller than the rest.
     * They are the ones the android_-prefixed indices 0, 1 and 2 select.
     */
    public static int[] OtpView = {16843056, 16843090, 16843660, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589};
    public static int[] OtpViewTheme = {2130969889};
    public static int[] SearchEditView = {2130969982, 2130969983, 2130969984, 2130969985, 2130969986};
    public static int[] SelectLanguageView = {2130969988, 2130969989};
    public static int[] SetItemView = {2130969994, 2130969995, 2130969996, 2130969997, 2130969998, 2130969999, 2130970000, 2130970001, 2130970002, 2130970003, 2130970004};
    public static int[] StatusBarToolbar = {2130970141};
    public static int[] TranslatePlayView = {2130970355};
    /**
     * Index fields carry no link to their array. WaveView_maxValue (2) applied to
     * CircleProgressBar returns 2130969939, the progressWidth value, and compiles without warning.
     */
    public static int[] WaveView = {2130968699, 2130969529, 2130969783, 2130970049, 2130970379, 2130970385};

    private R$styleable() {
    }
}
