/*
 * Describes the layout of a custom wallpaper data packet as enum constants, each holding a start
 * offset, a byte length and a translated label that a parser reads through the IRule getters.
 * OFFSET and LEN take four bytes each, at offsets 0 and 4, so FILE_DATA begins at byte 8. RESULT
 * also starts at offset 0, so it reads the same first byte as OFFSET.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.cab;

import com.dalsaria.aw01.R;
import com.dalsaria.aw01.TranslateExt;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.IRule;

/**
 * 自定义壁纸数据实体转换规则
 */
public enum CabSendDataCustomWallpaperPackRule implements IRule {
    RESULT(0, 1, TranslateExt.getTranslate(R.string.transfer_wallpaper_data_05378c)),
    OFFSET(0, 4, TranslateExt.getTranslate(R.string.wallpaper_file_offset_46ede4)),
    LEN(4, 4, TranslateExt.getTranslate(R.string.transmission_length_e9980c)),
    /**
     * Size -1 is stored instead of a byte count, because the length of this chunk is not fixed in
     * the table.
     */
    FILE_DATA(8, -1, TranslateExt.getTranslate(R.string.wallpaper_files_snippets_2c35a5))
    ;

    int index;
    int size;
    /**
     * Resolved through TranslateExt once, when the enum class is initialized; later calls do not
     * resolve it again.
     */
    String desc;
    boolean isEnd;

    CabSendDataCustomWallpaperPackRule(int index, int size, String desc) {
        this.index = index;
        this.size = size;
        this.desc = desc;
    }

    CabSendDataCustomWallpaperPackRule(boolean isEnd, int size, String desc) {
        this.size = size;
        this.desc = desc;
        this.isEnd = isEnd;
    }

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
     * Enum constants are singletons, so this changes the offset that every later user of the
     * constant sees.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public String toString() {
        return "Rule{" + "index=" + index + ", count=" + size + ", des='" + desc + '\'' + '}';
    }
}
