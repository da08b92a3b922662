/*
 * Contract for transient tip banners: warning and success tips, a configurable bottom tip and a
 * centered tip, addressed by a Context or by a window's decor view.
 */
package app.tip;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.jvm.functions.Function1;

public interface TipPresenter {
   void showWarningTip(@NonNull Context activity, @NonNull String msg);

   void showWarningTip(@NonNull View decorView, @NonNull String msg);

   void showBottomTip(@NonNull Context activity, @NonNull String msg, @Nullable Function1 configure);

   void showCenterTip(@NonNull Context activity, @NonNull String msg);

   void showSuccessTip(@NonNull View decorView, @NonNull String msg);
}
