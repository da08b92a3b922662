/*
 * Handles clicks for OnlineCallRecordingSettingDialog, chosen by action: 0 dismisses the dialog,
 * and any other value builds a SaveSettingsCoroutine for the dialog and passes it on to be run.
 */
package ui.dialog;

import android.view.View;

import cg.h_2;

import com.bumptech.glide.f_2;
import com.galtavo.transaient.ui.transcription.dialog.OnlineCallRecordingSettingDialog;

import app.utils.j0_2;

import kotlin.jvm.internal.Intrinsics;

import coroutines.r_2;

import lj.d_2;

public final class DialogClickListener implements View.OnClickListener {
   public final int action;
   public final OnlineCallRecordingSettingDialog dialog;

   public DialogClickListener(OnlineCallRecordingSettingDialog dialog, int action) {
      this.action = action;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      int action = this.action;
      OnlineCallRecordingSettingDialog dialog = this.dialog;
      // 0 closes the dialog; any other action launches the save coroutine
      switch (action) {
      case 0: {
         int defaultValue = OnlineCallRecordingSettingDialog.defaultValue;
         Intrinsics.checkNotNullParameter(dialog, "this$0");
         dialog.dismiss();
         return;
      }
      default: {
         int defaultValue = OnlineCallRecordingSettingDialog.defaultValue;
         Intrinsics.checkNotNullParameter(dialog, "this$0");
         d_2 dispatcher = j0_2.a;
         // SaveSettingsCoroutine is created with the dialog and handed to f_2.n0 together with a
         // value built from r_2.a. This branch does not dismiss the dialog itself, unlike action
         // 0.
         f_2.n0(h_2.x(r_2.a), null, 0, new SaveSettingsCoroutine(dialog, null), 3);
         return;
      }
      }
   }
}
