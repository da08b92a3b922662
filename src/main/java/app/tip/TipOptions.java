/*
 * Mutable tip settings that a configure callback fills before showTip builds the view; zero colors
 * or icon keep the defaults.
 */
package app.tip;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TipOptions {
   public boolean showAction;
   public int iconRes;
   public int iconTint;
   public int backgroundColor;
   public int textColor;
   public String actionText;
   public Function0<Unit> onAction;
}
