/*
 * The root is the OnlineCallRecordingItemView itself, so getRoot returns that custom view as a
 * View. No child views are looked up or held.
 */
package com.galtavo.transaient.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galtavo.transaient.ui.transcription.online.view.OnlineCallRecordingItemView;

public final class ItemOnlineCallRecordingMessageBinding implements ViewBinding {
  @NonNull
  public final OnlineCallRecordingItemView rootView;

  public ItemOnlineCallRecordingMessageBinding(@NonNull OnlineCallRecordingItemView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
