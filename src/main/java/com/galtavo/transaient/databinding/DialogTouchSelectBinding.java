/*
 * Inflates the touch-select dialog layout and collects its required child views into one immutable
 * binding. The inflate method looks up each child by resource ID, in a fixed order, inside a
 * labeled block. It wraps the seek bar view in its own LayoutSeekBarViewBinding before building
 * the result. If any lookup returns null, control leaves the block and an exception names the ID
 * that failed.
 */
package com.galtavo.transaient.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtavo.transaient.R;
import com.galtavo.transaient.ui.view.DbFrameLayout;
import com.galtavo.transaient.ui.view.DbLinerLayout;
import com.galtavo.transaient.ui.view.DbRecyclerView;
import com.galtavo.transaient.ui.view.DbTextView;
import com.galtavo.transaient.view.SeekBarView;

public final class DialogTouchSelectBinding implements ViewBinding {
  @NonNull
  public final DbFrameLayout rootView;

  @NonNull
  public final DbLinerLayout settingsContainer;

  @NonNull
  public final DbTextView settingsTitle;

  @NonNull
  public final LayoutSeekBarViewBinding seekBarBinding;

  @NonNull
  public final DbRecyclerView touchLockList;

  public DialogTouchSelectBinding(@NonNull DbFrameLayout rootView,
      @NonNull DbLinerLayout settingsContainer, @NonNull DbTextView settingsTitle,
      @NonNull LayoutSeekBarViewBinding seekBarBinding, @NonNull DbRecyclerView touchLockList) {
    this.rootView = rootView;
    this.settingsContainer = settingsContainer;
    this.settingsTitle = settingsTitle;
    this.seekBarBinding = seekBarBinding;
    this.touchLockList = touchLockList;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTouchSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent with attachToRoot false returns the inflated root unattached, and no parent
    // supplies layout params for it.
    View root = inflater.inflate(R.layout.dialog_touch_select, null, false);
    int id;
    // Each step writes the ID into id before its lookup, so a break leaves id holding the failing
    // ID, which the code after the block then reports.
    missingId: {
      id = R.id.dialog_touch_settings_container;
      DbLinerLayout settingsContainer = ViewBindings.findChildViewById(root, id);
      if (settingsContainer == null) {
        break missingId;
      }
      // This cast runs only after the first lookup succeeds, so a missing settings container gives
      // the null-pointer error before a wrong root type can give a ClassCastException.
      DbFrameLayout rootView = (DbFrameLayout) root;

      id = R.id.dialog_touch_settings_title;
      DbTextView settingsTitle = ViewBindings.findChildViewById(root, id);
      if (settingsTitle == null) {
        break missingId;
      }

      id = R.id.layout_seek_bar_view;
      View seekBarBinding = ViewBindings.findChildViewById(root, id);
      if (seekBarBinding == null) {
        break missingId;
      }
      // The found view must be a SeekBarView, otherwise a ClassCastException is thrown here
      // instead of the missing-view error.
      SeekBarView seekBarView = (SeekBarView) seekBarBinding;
      // The same SeekBarView is passed as both constructor arguments, so the nested binding's root
      // and its seek bar field are one view.
      LayoutSeekBarViewBinding binding_seekBarBinding = new LayoutSeekBarViewBinding(seekBarView,
          seekBarView);

      id = R.id.ll_touch_lock_container;
      DbRecyclerView touchLockList = ViewBindings.findChildViewById(root, id);
      if (touchLockList == null) {
        break missingId;
      }

      // Reached only when all four lookups return non-null, so every field of the binding is set.
      return new DialogTouchSelectBinding(rootView, settingsContainer, settingsTitle,
          binding_seekBarBinding, touchLockList);
    }
    // getResourceName turns the failing integer ID into its full resource name, so the message
    // says which view the layout lacks rather than giving a bare number.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
