/*
 * Holds integer IDs of the wheel's custom attributes, one per name. The same values appear, in
 * this order, in R$styleable.WheelView, so the two must stay in step.
 */
package com.galtavo.wheel;

public final class R$attr {
    private R$attr() {
    }

    public static int wheelCyclic = 2130970387;
    public static int wheelDividerColor = 2130970388;
    public static int wheelEntries = 2130970389;
    public static int wheelHighlightColor = 2130970390;
    public static int wheelItemCount = 2130970391;
    public static int wheelItemHeight = 2130970392;
    public static int wheelItemWidth = 2130970393;
    public static int wheelSelectedTextColor = 2130970394;
    public static int wheelTextAlign = 2130970395;
    public static int wheelTextColor = 2130970396;
    public static int wheelTextSize = 2130970397;
}
