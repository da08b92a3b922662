/*
 * Renders one battery snapshot onto a BatteryLevelView when run, using charging, connection and
 * level values fixed at construction. It sets the right icon from charging, then the left icon and
 * text alpha from the earphone and case pair, then the bar's visibility and drawable from the
 * level band, and finally the bar progress and percentage text. Later steps can override earlier
 * ones: a level outside 1..100 replaces the charging icon with the disconnect icon. Each view
 * field is null-checked before use, and an unset one throws an exception carrying the name given
 * in that check.
 */
package app.home.headset;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.insets.ViewExtensions;

import com.galtavo.transaient.R;
import com.galtavo.transaient.ui.main.home.view.BatteryLevelView;
import com.galtavo.transaient.ui.view.DbTextView;

public final class BatteryLevelViewUpdater implements Runnable {

    /**
     * True shows the right icon with the flash drawable; false hides it, though an out-of-range
     * level shows it again later in the same run.
     */
    public final boolean charging;

    public final BatteryLevelView view;

    /**
     * Combined with caseConnected into four cases that pick the left icon and whether the level
     * text is dimmed.
     */
    public final boolean earphoneConnected;

    public final boolean caseConnected;

    /**
     * Expected as a percentage; values below 1 or above 100 are treated as no reading, and
     * negatives or values above 100 are shown as 0.
     */
    public final int batteryLevel;


    public BatteryLevelViewUpdater(boolean charging, BatteryLevelView view, boolean earphoneConnected, boolean caseConnected, int batteryLevel) {
        this.charging = charging;
        this.view = view;
        this.earphoneConnected = earphoneConnected;
        this.caseConnected = caseConnected;
        this.batteryLevel = batteryLevel;
    }

    @Override
    public final void run() {
        BatteryLevelView $this = this.view;
        // Throws at once if no view was given, before any field is read.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter($this, "this$0");
        // The icon is shown before its image is set, and each access re-reads the field so every
        // use has its own null check.
        if (this.charging) {
            ImageView imageView = $this.rightIcon;
            if (imageView == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mChargingIv");
                throw null;
            }
            ViewExtensions.showView(imageView);
            ImageView imageView1 = $this.rightIcon;
            if (imageView1 == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mChargingIv");
                throw null;
            }
            imageView1.setImageResource(R.drawable.icon_battery_flash);
        } else {
            ImageView imageView2 = $this.rightIcon;
            if (imageView2 == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mChargingIv");
                throw null;
            }
            ViewExtensions.hideView(imageView2);
        }
        boolean earphoneConnected = this.earphoneConnected;
        boolean caseConnected = this.caseConnected;
        // Both connected gives the filled earphone icon at full alpha; case only gives the
        // earphone-disconnect icon at 0.35; earphone only gives the earphone-and-case icon at full
        // alpha; neither gives the case-disconnect icon at 0.35, so the text is dimmed whenever
        // the earphone is not connected.
        if (earphoneConnected && caseConnected) {
            ImageView imageView3 = $this.leftIcon;
            if (imageView3 == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mStateIv");
                throw null;
            }
            imageView3.setImageResource(R.drawable.icon_earphone_filled);
            View levelText = $this.levelText;
            if (levelText == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mStateTv");
                throw null;
            }
            levelText.setAlpha(1.0f);
        } else if (!earphoneConnected && caseConnected) {
            ImageView imageView4 = $this.leftIcon;
            if (imageView4 == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mStateIv");
                throw null;
            }
            imageView4.setImageResource(R.drawable.icon_earphone_disconnect_filled);
            View levelText = $this.levelText;
            if (levelText == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mStateTv");
                throw null;
            }
            levelText.setAlpha(0.35f);
        } else if (earphoneConnected) {
            ImageView imageView5 = $this.leftIcon;
            if (imageView5 == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mStateIv");
                throw null;
            }
            imageView5.setImageResource(R.drawable.icon_earphonecase_filled);
            View levelText = $this.levelText;
            if (levelText == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mStateTv");
                throw null;
            }
            levelText.setAlpha(1.0f);
        } else {
            ImageView imageView6 = $this.leftIcon;
            if (imageView6 == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mStateIv");
                throw null;
            }
            imageView6.setImageResource(R.drawable.icon_cab_disconnect_filled);
            View levelText = $this.levelText;
            if (levelText == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mStateTv");
                throw null;
            }
            levelText.setAlpha(0.35f);
        }

        int level = this.batteryLevel;
        // Levels below 1 or above 100, such as 0 or 101, count as no reading: the bar and text are
        // hidden and the right icon is forced visible with the disconnect drawable, overriding the
        // charging step above.
        if (1 > level || level > 100) {
            ProgressBar progressBar = $this.levelProgress;
            if (progressBar == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mProgressBar");
                throw null;
            }
            ViewExtensions.hideView(progressBar);
            ImageView imageView7 = $this.rightIcon;
            if (imageView7 == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mChargingIv");
                throw null;
            }
            ViewExtensions.showView(imageView7);
            ImageView imageView8 = $this.rightIcon;
            if (imageView8 == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mChargingIv");
                throw null;
            }
            imageView8.setImageResource(R.drawable.icon_disconnect_device);
            DbTextView textView = $this.levelText;
            if (textView == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mStateTv");
                throw null;
            }
            ViewExtensions.hideView(textView);
        } else {
            // Bands: 1..10 uses seekbar_style1, 11..20 seekbar_style2 and 21..100 seekbar_style3;
            // for example 15 fails the first test and passes the second, so it gets style2. Each
            // band shows both bar and text, so views hidden by an earlier no-reading update on the
            // same view reappear.
            if (level <= 10) {
                DbTextView textView2 = $this.levelText;
                if (textView2 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mStateTv");
                    throw null;
                }
                ViewExtensions.showView(textView2);
                ProgressBar progressBar2 = $this.levelProgress;
                if (progressBar2 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mProgressBar");
                    throw null;
                }
                ViewExtensions.showView(progressBar2);
                ProgressBar progressBar3 = $this.levelProgress;
                if (progressBar3 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mProgressBar");
                    throw null;
                }
                progressBar3.setProgressDrawable(
                        ContextCompat.getDrawable($this.getContext(), R.drawable.seekbar_style1));
            } else if (level <= 20) {
                ProgressBar progressBar4 = $this.levelProgress;
                if (progressBar4 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mProgressBar");
                    throw null;
                }
                ViewExtensions.showView(progressBar4);
                DbTextView textView3 = $this.levelText;
                if (textView3 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mStateTv");
                    throw null;
                }
                ViewExtensions.showView(textView3);
                ProgressBar progressBar5 = $this.levelProgress;
                if (progressBar5 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mProgressBar");
                    throw null;
                }
                progressBar5.setProgressDrawable(
                        ContextCompat.getDrawable($this.getContext(), R.drawable.seekbar_style2));
            } else {
                ProgressBar progressBar6 = $this.levelProgress;
                if (progressBar6 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mProgressBar");
                    throw null;
                }
                ViewExtensions.showView(progressBar6);
                DbTextView textView4 = $this.levelText;
                if (textView4 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mStateTv");
                    throw null;
                }
                ViewExtensions.showView(textView4);
                ProgressBar progressBar7 = $this.levelProgress;
                if (progressBar7 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mProgressBar");
                    throw null;
                }
                progressBar7.setProgressDrawable(
                        ContextCompat.getDrawable($this.getContext(), R.drawable.seekbar_style3));
            }
        }

        // This clamp is separate from the band check: only negatives and values above 100 become
        // 0, so 0 stays 0, 55 stays 55 and 101 becomes 0.
        int shownLevel = this.batteryLevel;
        if (shownLevel < 0 || shownLevel > 100) {
            shownLevel = 0;
        }

        ProgressBar progressBar8 = $this.levelProgress;
        if (progressBar8 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mProgressBar");
            throw null;
        }
        // An empty level still shows a small bar; the text keeps the real value
        progressBar8.setProgress(shownLevel == 0 ? 3 : shownLevel);

        TextView valueText = $this.levelText;
        if (valueText == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mStateTv");
            throw null;
        }
        // For 55 the text reads 55%; in the no-reading branch the text was hidden above, so its
        // value, 0% for 0 or 101, is set but not shown.
        valueText.setText(shownLevel + "%");
    }
}
