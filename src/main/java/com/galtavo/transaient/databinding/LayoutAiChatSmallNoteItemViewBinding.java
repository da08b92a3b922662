/*
 * Binds an inflated small note item view from the AI chat. The bind method finds five required
 * children: an error text, an icon, a subtitle, a title and a state indicator. It looks them up by
 * ID in a fixed order and stops at the first missing one.
 */
package com.galtavo.transaient.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtavo.transaient.R;
import com.galtavo.transaient.ui.chat.chat.view.QuarterRedCircleView;
import com.galtavo.transaient.ui.view.DbLinerLayout;
import com.galtavo.transaient.ui.view.DbTextView;

public final class LayoutAiChatSmallNoteItemViewBinding implements ViewBinding {
  @NonNull
  public final DbLinerLayout rootView;

  @NonNull
  public final DbTextView errorView;

  @NonNull
  public final ImageView smallIcon;

  @NonNull
  public final DbTextView subtitleText;

  @NonNull
  public final DbTextView titleText;

  @NonNull
  public final QuarterRedCircleView stateView;

  public LayoutAiChatSmallNoteItemViewBinding(@NonNull DbLinerLayout rootView,
      @NonNull DbTextView errorView, @NonNull ImageView smallIcon,
      @NonNull DbTextView subtitleText, @NonNull DbTextView titleText,
      @NonNull QuarterRedCircleView stateView) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.smallIcon = smallIcon;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.stateView = stateView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Works on a view the caller already inflated. The root's type is checked only by the cast at
   * the end.
   */
  @NonNull
  public static LayoutAiChatSmallNoteItemViewBinding bind(@NonNull View rootView) {
    // Each step sets id before its lookup, so a break leaves id naming the child that was not
    // found. For example, a missing subtitle leaves id set to the subtitle ID.
    int id;
    missingId: {
      id = R.id.layout_ai_chat_error_view;
      DbTextView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.layout_ai_chat_small_icon_iv;
      ImageView smallIcon = ViewBindings.findChildViewById(rootView, id);
      if (smallIcon == null) {
        break missingId;
      }

      id = R.id.layout_ai_chat_small_subtitle_tv;
      DbTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.layout_ai_chat_small_title_tv;
      DbTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.layout_ai_chat_state_view;
      // The state indicator must be a QuarterRedCircleView. The generic lookup infers that type
      // from the variable, so a view of another type fails with a ClassCastException here.
      QuarterRedCircleView stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      // The root is cast to DbLinerLayout only after all five lookups succeed. A root of another
      // type fails here with a ClassCastException rather than the missing-view error.
      return new LayoutAiChatSmallNoteItemViewBinding((DbLinerLayout) rootView, errorView, smallIcon,
          subtitleText, titleText, stateView);
    }
    // Converts the failing ID into its resource name so the exception says which child the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
