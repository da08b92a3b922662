/*
 * Lists the wheel attribute IDs as one array, plus the index of each attribute within it.
 */
package com.galtavo.wheel;

public final class R$styleable {
    private R$styleable() {
    }

    public static int[] WheelView = {
            2130970387, 2130970388, 2130970389, 2130970390,
            2130970391, 2130970392, 2130970393, 2130970394,
            2130970395, 2130970396, 2130970397
    };
    /**
     * Each index follows the array order, for example WheelView_wheelCyclic 0 holds
     * R$attr.wheelCyclic's value and WheelView_wheelTextSize 10 the last entry.
     */
    public static int WheelView_wheelCyclic = 0;
    public static int WheelView_wheelDividerColor = 1;
    public static int WheelView_wheelEntries = 2;
    public static int WheelView_wheelHighlightColor = 3;
    public static int WheelView_wheelItemCount = 4;
    public static int WheelView_wheelItemHeight = 5;
    public static int WheelView_wheelItemWidth = 6;
    public static int WheelView_wheelSelectedTextColor = 7;
    public static int WheelView_wheelTextAlign = 8;
    public static int WheelView_wheelTextColor = 9;
    public static int WheelView_wheelTextSize = 10;
}
