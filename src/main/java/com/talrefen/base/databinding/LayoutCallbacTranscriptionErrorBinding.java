/*
 * Binds a LinearLayout root to four children found by id beneath it: one ImageView and three
 * DbTextViews. bind checks them one at a time in a fixed order and stops at the first one missing,
 * so the exception names only that first absent id; getRoot returns the stored root.
 */
package com.talrefen.base.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrefen.base.R;
import com.galtavo.transaient.ui.view.DbTextView;

public final class LayoutCallbacTranscriptionErrorBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final ImageView callbackImage;

  public final DbTextView callbackSubtitle;

  public final DbTextView callbackTitle;

  public final DbTextView statePageTag;

  /**
   * Stores the views as given without checks; bind confirms the four children are non-null before
   * it calls this.
   */
  public LayoutCallbacTranscriptionErrorBinding(LinearLayout rootView, ImageView callbackImage,
      DbTextView callbackSubtitle, DbTextView callbackTitle, DbTextView statePageTag) {
    this.rootView = rootView;
    this.callbackImage = callbackImage;
    this.callbackSubtitle = callbackSubtitle;
    this.callbackTitle = callbackTitle;
    this.statePageTag = statePageTag;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  /**
   * The cast to LinearLayout happens only after all four lookups succeed, so a root of another
   * type raises ClassCastException rather than the missing-view error.
   */
  public static LayoutCallbacTranscriptionErrorBinding bind(View rootView) {
    // Leaving the block means the child view with the current id was not found.
    int id;
    missingId: {
      id = R.id.layout_callback_image;
      ImageView callbackImage = ViewBindings.findChildViewById(rootView, id);
      if (callbackImage == null) {
        break missingId;
      }

      id = R.id.layout_callback_subtitle;
      DbTextView callbackSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (callbackSubtitle == null) {
        break missingId;
      }

      id = R.id.layout_callback_title;
      DbTextView callbackTitle = ViewBindings.findChildViewById(rootView, id);
      if (callbackTitle == null) {
        break missingId;
      }

      // statePageTag is filled from the state_page_tag id; if no child carries that id, this last
      // check fails even though the first three views were found.
      id = R.id.state_page_tag;
      DbTextView statePageTag = ViewBindings.findChildViewById(rootView, id);
      if (statePageTag == null) {
        break missingId;
      }

      return new LayoutCallbacTranscriptionErrorBinding((LinearLayout) rootView, callbackImage,
          callbackSubtitle, callbackTitle, statePageTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
