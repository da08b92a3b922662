/*
 * Wraps the language fragment layout in a holder of seven typed child views plus its
 * ConstraintLayout root. Both inflate overloads inflate the layout unattached and optionally add
 * it to a parent. They then pass the root to bind, which resolves each child by id in a fixed
 * order. The holder is built only when every lookup succeeds. Otherwise bind throws a
 * NullPointerException naming the first id it could not find, so ids and view classes here must
 * match the layout resource.
 */
package com.tencent.cloud.tuikit.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtavo.transaient.ui.view.DbTextView;
import com.tencent.cloud.tuikit.roomkit.R;
import com.tencent.cloud.tuikit.roomkit.view.main.language.view.MultipleLanguageSelectView;

public final class TuiroomkitFragmentLanguageBinding implements ViewBinding {
  /**
   * Root of the layout. bind casts the given view to ConstraintLayout, so any other root type
   * fails with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconBackRoom;

  @NonNull
  public final ImageView iconRoomHistory;

  /**
   * Declared as DbTextView, so the view with this id in the layout must be of that class. The
   * generic lookup casts at assignment and would otherwise throw a ClassCastException.
   */
  @NonNull
  public final DbTextView startVideo;

  @NonNull
  public final LinearLayout tips;

  @NonNull
  public final TextView tipsContent;

  @NonNull
  public final ImageView tuiroomkitIconRoomImg;

  @NonNull
  public final MultipleLanguageSelectView tuiroomkitSelectLanguage;

  @NonNull
  public static TuiroomkitFragmentLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root's layout params are not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TuiroomkitFragmentLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false even when attachToParent is true, so bind gets the layout root
    // and not the parent.
    View root = inflater.inflate(R.layout.tuiroomkit_fragment_language, parent, false);
    // parent is dereferenced only on this branch, so true with a null parent throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  private TuiroomkitFragmentLanguageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView iconBackRoom, @NonNull ImageView iconRoomHistory,
      @NonNull DbTextView startVideo, @NonNull LinearLayout tips, @NonNull TextView tipsContent,
      @NonNull ImageView tuiroomkitIconRoomImg,
      @NonNull MultipleLanguageSelectView tuiroomkitSelectLanguage) {
    this.rootView = rootView;
    this.iconBackRoom = iconBackRoom;
    this.iconRoomHistory = iconRoomHistory;
    this.startVideo = startVideo;
    this.tips = tips;
    this.tipsContent = tipsContent;
    this.tuiroomkitIconRoomImg = tuiroomkitIconRoomImg;
    this.tuiroomkitSelectLanguage = tuiroomkitSelectLanguage;
  }

  @NonNull
  public static TuiroomkitFragmentLanguageBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the id of the first view that was not found.
    int id;
    // The order of these seven steps decides which id is reported. If both tips and tips_content
    // are absent, the exception names tips because its lookup runs first.
    missingId: {
      id = R.id.icon_back_room;
      ImageView iconBackRoom = ViewBindings.findChildViewById(rootView, id);
      if (iconBackRoom == null) {
        break missingId;
      }

      id = R.id.icon_room_history;
      ImageView iconRoomHistory = ViewBindings.findChildViewById(rootView, id);
      if (iconRoomHistory == null) {
        break missingId;
      }

      id = R.id.startVideo;
      DbTextView startVideo = ViewBindings.findChildViewById(rootView, id);
      if (startVideo == null) {
        break missingId;
      }

      id = R.id.tips;
      LinearLayout tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.tips_content;
      TextView tipsContent = ViewBindings.findChildViewById(rootView, id);
      if (tipsContent == null) {
        break missingId;
      }

      id = R.id.tuiroomkit_icon_room_img;
      ImageView tuiroomkitIconRoomImg = ViewBindings.findChildViewById(rootView, id);
      if (tuiroomkitIconRoomImg == null) {
        break missingId;
      }

      // MultipleLanguageSelectView is a custom view type, so the layout must declare this id with
      // that class for the assignment's cast to succeed.
      id = R.id.tuiroomkit_select_language;
      MultipleLanguageSelectView tuiroomkitSelectLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tuiroomkitSelectLanguage == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed. The constructor is private, so every
      // instance comes through bind.
      return new TuiroomkitFragmentLanguageBinding((ConstraintLayout) rootView, iconBackRoom,
          iconRoomHistory, startVideo, tips, tipsContent, tuiroomkitIconRoomImg,
          tuiroomkitSelectLanguage);
    }
    // getResourceName renders the id as package:type/name so the failure names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
