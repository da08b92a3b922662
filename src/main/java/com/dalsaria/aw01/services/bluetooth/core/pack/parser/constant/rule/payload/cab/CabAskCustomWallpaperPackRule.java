/*
 * Lays out the payload of a custom wallpaper request. RESULT is the one-byte reply at byte 0, and
 * WALLPAPER_SIZE is a four-byte size that also starts at byte 0 and covers bytes 0–3. The two
 * overlap, so a given payload is read either as the reply or as the size.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.cab;

import com.dalsaria.aw01.R;
import com.dalsaria.aw01.TranslateExt;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.IRule;

public enum CabAskCustomWallpaperPackRule implements IRule {


    /**
     * result：壁纸设置回复
     */
    RESULT(0, 1, TranslateExt.getTranslate(R.string.general_wallpaper_settings_reply_1c58d8)),


    /**
     * size：壁纸尺寸
     */
    WALLPAPER_SIZE(0, 4, TranslateExt.getTranslate(R.string.general_wallpaper_settings_862520)),

    /**
     * Both constants use the index form, so isEnd is false for each.
     */
    ;


    CabAskCustomWallpaperPackRule(int index, int size, String desc) {
        this.index = index;
        this.size = size;
        this.desc = desc;
    }

    CabAskCustomWallpaperPackRule(boolean isEnd, int size, String desc) {
        this.size = size;
        this.desc = desc;
        this.isEnd = isEnd;
    }

    int index;
    int size;
    String desc;
    boolean isEnd;


    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public int getSize() {
        return size;
    }

    @Override
    public boolean isEnd() {
        return isEnd;
    }

    /**
     * Mutates the enum constant, which is shared across the whole process.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public String toString() {
        return "Rule{" +
                "index=" + index +
                ", count=" + size +
                ", des='" + desc + '\'' +
                '}';
    }


}
