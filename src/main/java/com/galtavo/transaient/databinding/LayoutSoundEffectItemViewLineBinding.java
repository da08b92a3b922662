/*
 * Binds a DbLinerLayout root to a SetItemView equalizer item and a DbView line. The static bind
 * finds both children by ID, the equalizer first, and then casts the root. It returns the binding
 * only when both children exist; otherwise it throws with the resource name of the first missing
 * ID.
 */
package com.galtavo.transaient.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtavo.transaient.R;
import com.galtavo.transaient.ui.set.view.SetItemView;
import com.galtavo.transaient.ui.view.DbLinerLayout;
import com.galtavo.transaient.ui.view.DbView;

public final class LayoutSoundEffectItemViewLineBinding implements ViewBinding {

  @NonNull
  public final DbLinerLayout rootView;

  @NonNull
  public final SetItemView itemEqualizer;

  @NonNull
  public final DbView soundEffectItemViewLine;

  public LayoutSoundEffectItemViewLineBinding(@NonNull DbLinerLayout rootView,
      @NonNull SetItemView itemEqualizer, @NonNull DbView soundEffectItemViewLine) {
    this.rootView = rootView;
    this.itemEqualizer = itemEqualizer;
    this.soundEffectItemViewLine = soundEffectItemViewLine;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSoundEffectItemViewLineBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so breaking out of this block leaves id naming the
    // child that was missing. If item_equalizer is absent, the line is never searched for.
    missingId: {
      id = R.id.item_equalizer;
      SetItemView itemEqualizer = ViewBindings.findChildViewById(rootView, id);
      if (itemEqualizer == null) {
        break missingId;
      }

      id = R.id.layout_sound_effect_item_view_line;
      DbView soundEffectItemViewLine = ViewBindings.findChildViewById(rootView, id);
      if (soundEffectItemViewLine == null) {
        break missingId;
      }

      // The unchecked cast assumes the root passed in is the DbLinerLayout itself; any other root
      // type fails here with ClassCastException.
      return new LayoutSoundEffectItemViewLineBinding((DbLinerLayout) rootView, itemEqualizer,
          soundEffectItemViewLine);
    }
    // getResourceName turns the numeric ID into its readable name so that the exception message
    // points at the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
