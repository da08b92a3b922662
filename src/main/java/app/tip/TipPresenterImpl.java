/*
 * Shows one transient tip at a time over an activity's content FrameLayout. Bottom tips go through
 * showTip, which applies a TipOptions filled by an optional configure callback, inflates and
 * checks the bottom-tip layout, and adds it at the bottom. showCenterTip adds a simpler centered
 * layout. Both paths share tipView and dismissTask: a new tip first removes the old view and
 * cancels the old pending dismissal, then schedules its own DismissTask, after 2000 ms for bottom
 * tips and 3000 ms for center tips.
 */
package app.tip;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.talrefen.base.databinding.DialogErrorTipBinding;
import com.galtavo.transaient.ui.view.DbImageView;
import com.galtavo.transaient.ui.view.DbLinerLayout;
import com.galtavo.transaient.ui.view.DbTextView;
import com.galtavo.transaient.ui.view.shadow.ShadowLayout;
import com.zenderex.atmosphere.skin.R;

import app.insets.ResourceDisplayKt;
import kotlin.jvm.functions.Function1;
import app.drawable.DrawableBuilder;

public final class TipPresenterImpl implements TipPresenter {
   @Nullable
   public View tipView;
   @Nullable
   public DismissTask dismissTask;

   /**
    * Delegates to showBottomTip with the warning style, so the work hops to the UI thread.
    */
   @Override
    	public final void showWarningTip(@NonNull Context activity, @NonNull String msg){kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity,"activity");kotlin.jvm.internal.Intrinsics.checkNotNullParameter(msg,"msg");this.showBottomTip(activity,msg,WarningTipStyleKt.getWarningTipStyle());}

   @Override
   public final void showWarningTip(@NonNull View decorView, @NonNull String msg) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(decorView, "decorView");
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(msg, "msg");
      // Unlike the Context overload, this calls showTip directly on the caller's thread, with the
      // alternate warning style.
      this.showTip(decorView, msg, WarningTipAltStyleKt.getWarningTipAltStyle());
   }

   public final void showTip(@NonNull View decorView, @NonNull String msg, @Nullable Function1 configure) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(decorView, "decorView");
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(msg, "msg");
      // Options start at all defaults; configure changes them in place before any view is built.
      TipOptions options = new TipOptions();
      if (configure != null) {
         configure.invoke(options);
      }

      FrameLayout container = (FrameLayout) decorView.findViewById(android.R.id.content);
      // Removing the previous tip first keeps only one tip in the container.
      View tipView = this.tipView;
      if (tipView != null) {
         container.removeView(tipView);
      }

      Context context = decorView.getContext();
      Drawable defaultIcon = null;
      View view = View.inflate(context, com.talrefen.base.R.layout.dialog_error_bottom_tip, null);
      int missingId = com.talrefen.base.R.id.dialog_error_bottom_tip_iv;
      // Each required child is looked up in turn, and missingId tracks the one being looked up, so
      // the exception below names the first child that is absent.
      AppCompatImageView iconView = (DbImageView) ViewBindings.findChildViewById(view, missingId);
      if (iconView != null) {
         missingId = com.talrefen.base.R.id.dialog_error_bottom_tip_ll;
         View backgroundView = (DbLinerLayout) ViewBindings.findChildViewById(view, missingId);
         if (backgroundView != null) {
            missingId = com.talrefen.base.R.id.dialog_error_click_tv;
            DbTextView actionView = (DbTextView) ViewBindings.findChildViewById(view, missingId);
            if (actionView != null) {
               missingId = com.talrefen.base.R.id.dialog_error_tip_tv;
               TextView messageView = (DbTextView) ViewBindings.findChildViewById(view, missingId);
               if (messageView != null) {
                  ShadowLayout shadowLayout = (ShadowLayout) view;
                  int iconRes = options.iconRes;
                  // A custom icon is tinted only when iconTint is non-zero and the drawable
                  // loaded. Otherwise the default warning icon, tinted with brandOnwarning, is
                  // used; if that fails to load, the image is cleared to null.
                  if (iconRes != 0) {
                     Drawable icon = ResourceDisplayKt.getDrawable(iconRes, decorView.getContext());
                     int iconTint = options.iconTint;
                     if (iconTint != 0 && icon != null) {
                        icon.setTint(iconTint);
                     }
                     iconView.setImageDrawable(icon);
                  } else {
                     Drawable icon = ResourceDisplayKt.getDrawable(com.talrefen.base.R.drawable.icon_set_waring, decorView.getContext());
                     if (icon != null) {
                        icon.setTint(ResourceDisplayKt.getColor(R.color.brandOnwarning, null));
                        defaultIcon = icon;
                     }
                     iconView.setImageDrawable(defaultIcon);
                  }

                  // Zero keeps the layout's own background, so a fully transparent color cannot be
                  // requested; any other value replaces it with a solid rounded rectangle with 12
                  // pt corners.
                  if (options.backgroundColor != 0) {
                     DrawableBuilder background = new DrawableBuilder();
                     background.cornerRadius = (float) AdaptScreenUtils.pt2Px(12.0F);
                     background.solidColor = options.backgroundColor;
                     backgroundView.setBackground(background.build());
                  }

                  int textColor = options.textColor;
                  if (textColor != 0) {
                     messageView.setTextColor(textColor);
                  }
                  messageView.setText(msg);
                  // Without showAction, the action view keeps its layout visibility. With it, the
                  // text is underlined over its whole length (33 is
                  // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE), and a click runs onAction if it is set at
                  // click time.
                  if (options.showAction) {
                     actionView.setVisibility(0);
                     SpannableStringBuilder actionText = new SpannableStringBuilder(options.actionText);
                     actionText.setSpan(new UnderlineSpan(), 0, actionText.length(), 33);
                     actionView.setText(actionText);
                     actionView.setOnClickListener(v -> { if (options.onAction != null) options.onAction.invoke(); });
                  }

                  this.tipView = view;
                  container.removeView(shadowLayout);
                  // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, with 16 pt side
                  // margins.
                  FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
                  params.leftMargin = AdaptScreenUtils.pt2Px(16);
                  params.rightMargin = AdaptScreenUtils.pt2Px(16);
                  // 80 is Gravity.BOTTOM, the layout's own layout_gravity, which inflating without
                  // a parent drops.
                  params.gravity = 80;
                  container.addView(shadowLayout, params);
                  // Cancelling the previous dismissal gives this tip its full 2000 ms. For
                  // example, if tip A appears at 0 ms and tip B at 1500 ms, A's task is cancelled
                  // and B leaves at 3500 ms; without this, A's task would remove B after only 500
                  // ms.
                  if (this.dismissTask != null) {
                     Handler mainHandler = ThreadUtils.getMainHandler();
                     DismissTask pending = this.dismissTask;
                     kotlin.jvm.internal.Intrinsics.checkNotNull(pending);
                     mainHandler.removeCallbacks(pending);
                  }

                  DismissTask task = this.dismissTask = new DismissTask(this, container, 0);
                  ThreadUtils.getMainHandler().postDelayed(task, 2000L);
                  return;
               }
            }
         }
      }

      // Reached only when a required child was missing; missingId holds its ID.
      String resourceName = view.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   /**
    * activity must be an Activity, since it is cast to reach its decor view; the work is posted
    * through ThreadUtils.runOnUiThread, so the view changes happen on the UI thread.
    */
   @Override
    	public final void showBottomTip(@NonNull final Context activity, @NonNull final String msg, @Nullable final Function1 configure){kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity,"activity");kotlin.jvm.internal.Intrinsics.checkNotNullParameter(msg,"msg");ThreadUtils.runOnUiThread(() -> showTip(((Activity) activity).getWindow().getDecorView(), msg, configure));}

      @Override
      public final void showCenterTip(@NonNull Context activity, @NonNull String msg) {
         kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
         kotlin.jvm.internal.Intrinsics.checkNotNullParameter(msg, "msg");

         // Same single-tip rule as showTip: the shared tipView, whatever its kind, is removed
         // first.
         FrameLayout container = (FrameLayout)((Activity)activity).getWindow().getDecorView().findViewById(android.R.id.content);
         View tipView = (this.tipView);
         if (tipView != null) {
            container.removeView(tipView);
         }

         View view = View.inflate(activity, com.talrefen.base.R.layout.dialog_error_tip, null);
         DialogErrorTipBinding dialogErrorTipBinding = DialogErrorTipBinding.bind(view);

         dialogErrorTipBinding.errorTipText.setText(msg);
         this.tipView = view;
         ShadowLayout shadowLayout = dialogErrorTipBinding.rootView;
         container.removeView(shadowLayout);
         FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
         params.leftMargin = AdaptScreenUtils.pt2Px(16);
         params.rightMargin = AdaptScreenUtils.pt2Px(16);
         // 17 is Gravity.CENTER, which centers the tip in the content area.
         params.gravity = 17;
         container.addView(shadowLayout, params);
         // Cancels any pending dismissal, bottom or center, so this tip stays for its full 3000
         // ms.
         if (this.dismissTask != null) {
            Handler mainHandler = ThreadUtils.getMainHandler();
            DismissTask pending = (this.dismissTask);
            kotlin.jvm.internal.Intrinsics.checkNotNull(pending);
            mainHandler.removeCallbacks(pending);
         }

         DismissTask task = this.dismissTask = new DismissTask(this, container, 1);
         ThreadUtils.getMainHandler().postDelayed(task, 3000L);
      }


   @Override
   public final void showSuccessTip(@NonNull View decorView, @NonNull String msg) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(decorView, "decorView");
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(msg, "msg");
      // Like the View warning overload, this calls showTip directly, here with the success-check
      // style.
      this.showTip(decorView, msg, SuccessCheckTipStyleKt.getSuccessCheckTipStyle());
   }
}
