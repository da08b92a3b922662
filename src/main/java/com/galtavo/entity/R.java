package com.galtavo.entity;

public final class R {
    private R() {/* cannot be instantiated */}

    public static final class drawable {
        private drawable() {/* cannot be instantiated */}

        public static int icon_sound_axophone = 2131231568;
        public static int icon_sound_guitar = 2131231569;
        public static int icon_sound_magic = 2131231570;
        public static int icon_sound_microphone = 2131231571;
        public static int icon_sound_piano = 2131231572;
        public static int icon_sound_soundwave = 2131231575;
        public static int icon_sound_surround_sound = 2131231576;
        public static int icon_touch_dot_1 = 2131231617;
        public static int icon_touch_dot_2 = 2131231618;
        public static int icon_touch_dot_3 = 2131231619;
        public static int icon_touch_dot_press = 2131231621;
    }
}
