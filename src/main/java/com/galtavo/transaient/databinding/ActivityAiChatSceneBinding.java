/*
 * Gives an activity typed access to the views of the AI chat scene layout, rooted in a
 * DbFrameLayout, instead of looking each one up by id. The constructor only stores the views it is
 * handed and performs no lookup or check of its own. getRoot returns the root with its own type,
 * which meets the ViewBinding contract.
 */
package com.galtavo.transaient.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galtavo.transaient.ui.chat.scene.view.AiChatSceneRecyclerView;
import com.galtavo.transaient.ui.chat.scene.view.AiChatSceneTextInputView;
import com.galtavo.transaient.ui.view.DbConstraintLayout;
import com.galtavo.transaient.ui.view.DbFrameLayout;
import com.galtavo.transaient.ui.view.DbImageView;
import com.galtavo.transaient.ui.view.DbTextView;
import com.galtavo.transaient.view.BackBottomImageView;
import com.galtavo.transaient.view.TransaientToolbar;

/**
 * The views of activity_ai_chat_scene, in the order of their ids, as AiChatSceneBindingInflater
 * finds and hands them over.
 */
public final class ActivityAiChatSceneBinding implements ViewBinding {
  /**
   * The root stays private and is reached only through getRoot.
   */
  @NonNull
  private final DbFrameLayout rootView;
  @NonNull
  public final LinearLayout activityAiChatContent;
  @NonNull
  public final FrameLayout activityAiChatContentFl;
  @NonNull
  public final BackBottomImageView activityAiChatSceneBackIv;
  @NonNull
  public final DbImageView activityAiChatSceneBg;
  @NonNull
  public final DbImageView activityAiChatSceneIv;
  @NonNull
  public final AiChatSceneTextInputView aichatinputview;
  @NonNull
  public final AiChatSceneRecyclerView recyclerview;
  @NonNull
  public final FrameLayout shadowlayout;
  @NonNull
  public final DbConstraintLayout staticLayout;
  @NonNull
  public final DbTextView titleTextview;
  @NonNull
  public final TransaientToolbar toolbar;

  /**
   * All views must be non-null, and since the arguments are assigned positionally, a caller must
   * pass them in exactly this order or fields end up holding the wrong views.
   */
  public ActivityAiChatSceneBinding(@NonNull DbFrameLayout rootView, @NonNull LinearLayout activityAiChatContent,
      @NonNull FrameLayout activityAiChatContentFl, @NonNull BackBottomImageView activityAiChatSceneBackIv,
      @NonNull DbImageView activityAiChatSceneBg, @NonNull DbImageView activityAiChatSceneIv,
      @NonNull AiChatSceneTextInputView aichatinputview, @NonNull AiChatSceneRecyclerView recyclerview,
      @NonNull FrameLayout shadowlayout, @NonNull DbConstraintLayout staticLayout,
      @NonNull DbTextView titleTextview, @NonNull TransaientToolbar toolbar) {
    this.rootView = rootView;
    this.activityAiChatContent = activityAiChatContent;
    this.activityAiChatContentFl = activityAiChatContentFl;
    this.activityAiChatSceneBackIv = activityAiChatSceneBackIv;
    this.activityAiChatSceneBg = activityAiChatSceneBg;
    this.activityAiChatSceneIv = activityAiChatSceneIv;
    this.aichatinputview = aichatinputview;
    this.recyclerview = recyclerview;
    this.shadowlayout = shadowlayout;
    this.staticLayout = staticLayout;
    this.titleTextview = titleTextview;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public DbFrameLayout getRoot() {
    // The covariant return narrows View to DbFrameLayout, so callers need no cast.
    return rootView;
  }
}
