/*
 * One touch listener that picks its behaviour from an integer kind and casts its target object to
 * the type that kind expects. Kind 0 hides the keyboard on a press outside a text field. Kind 1
 * clears an equalizer flag when the gesture ends. Kind 2 starts a coroutine on press. Kind 3
 * pauses and later resumes auto scrolling. Kinds 4 and 5 resize a view by vertical drag, and kinds
 * 6 and 7 forward events to floating windows. Any other kind goes to a video seat view's handler.
 * Returning true consumes the event.
 */
package app.insets;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.galtavo.transaient.ui.device.set.equalizer.EqualizerActivity;
import com.galtavo.transaient.ui.flash_record.dialog.ElneZoGuideDialog;
import com.galtavo.transaient.view.AutoScrollNestedScrollView;
import com.galtavo.transaient.view.BottomSheetPanelDragHandleView;
import com.galtavo.transaient.view.SeekBarView;
import com.tencent.cloud.tuikit.roomkit.view.main.videoseat.TUIVideoSeatView;

import elnezo.GuideTouchCoroutine;
import floatwindow.BaseFloatWindow;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import app.lifecycle.LifecycleScopes;
import app.ui.overlay.AsrResultView;
import app.ui.overlay.BaseRecordWindow;
import app.error.RequestHelper;
import scroll.AutoStickRunnable;

public final class TouchDispatcher implements View.OnTouchListener {

	/**
	 * Pairing a kind with a target of another type makes the cast in onTouch throw.
	 */
	public final int kind;
	public final Object target;

	public TouchDispatcher(Object target, int kind) {
		this.kind = kind;this.target = target;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		int kind = this.kind;
		Object target = this.target;
		boolean result = false;
		switch (kind) {
			case 0: {
				Activity activity = (Activity) target;
				// Action 0 is ACTION_DOWN, so the keyboard check runs once per gesture. The false
				// result leaves the event to the view's own handling.
				if (event.getAction() == 0) {
					View currentFocus = activity.getCurrentFocus();
					if (ViewExtensions.isTouchOutsideEditText(currentFocus, event)) {
						KeyboardUtils.hideSoftInput(activity);
					}
				}
				return result;
			}
			case 1: {
				EqualizerActivity activity = (EqualizerActivity) target;

				// 1 is ACTION_UP and 3 is ACTION_CANCEL, so the flag clears however the gesture
				// ends.
				if (event.getAction() == 3 || event.getAction() == 1) {
					activity.dataLoaded = false;
				}
				return result;
			}
			case 2: {
				ElneZoGuideDialog dialog = (ElneZoGuideDialog) target;

				if (event.getAction() == 0) {
					RequestHelper.launchDefault(LifecycleScopes.getLifecycleScope(dialog), new GuideTouchCoroutine(dialog, null));
				}
				// Every action of the gesture is consumed, not just the press that starts the
				// coroutine.
				return true;
			}
			case 3: {
				AutoScrollNestedScrollView scrollView = (AutoScrollNestedScrollView) target;
				int actionMasked = event.getActionMasked();
				AutoStickRunnable stickRunnable = scrollView.stickRunnable;

				// The masked action ignores pointer index bits. Press and move both lock the view,
				// stop auto scrolling and cancel a pending stick run. Every branch returns false,
				// so the scroll view still handles scrolling itself.
				switch (actionMasked) {
					case 0:
						scrollView.locked = true;
						scrollView.autoScrolling = false;
						scrollView.setAutoStickEnabled(false);
						scrollView.removeCallbacks(stickRunnable);
						scrollView.scrollTo(scrollView.getScrollX(), scrollView.getScrollY());
						return false;
					case 1:
					case 3:
						scrollView.locked = false;
						// Removing the pending run first keeps only one delayed run queued after
						// repeated lifts.
						scrollView.removeCallbacks(stickRunnable);
						// resume auto scrolling ten seconds after the finger is lifted
						scrollView.postDelayed(stickRunnable, 10000L);
						return false;
					case 2:
						scrollView.locked = true;
						scrollView.autoScrolling = false;
						scrollView.setAutoStickEnabled(false);
						scrollView.removeCallbacks(stickRunnable);
						return false;
				}

				return false;
			}
			case 4: {
				BottomSheetPanelDragHandleView handleView = (BottomSheetPanelDragHandleView) target;
				View contentView = handleView.contentView;
				// Without a content view or its layout params nothing is consumed and false is
				// returned.
				if (contentView != null) {
					ViewGroup.LayoutParams params = contentView.getLayoutParams();
					if (params != null) {
						int action = event.getAction();
						ImageView handleImage = handleView.handleImage;
						switch (action) {
							case 0: {
								handleImage.setSelected(true);
								// The raw screen Y is kept so the reference point does not move as
								// the panel resizes under the finger.
								handleView.dragOffset = event.getRawY();
								if (handleView.contentHeight <= 0) {
									handleView.measureContentHeight();
								}

								// If measuring still gives no height, the current height becomes
								// the maximum and half of it the minimum.
								if (handleView.contentHeight <= 0 && contentView.getHeight() > 0) {
									handleView.contentHeight = contentView.getHeight();
									handleView.minHeight = contentView.getHeight() / 2;
								}

								// Start height falls back in order: params height, then measured
								// content height, then current view height, then 1. For example,
								// MATCH_PARENT (-1) falls through to the content height.
								int startHeight = params.height;
								if (startHeight <= 0) {
									startHeight = handleView.contentHeight;
									if (startHeight <= 0) {
										if (contentView.getHeight() > 0) {
											startHeight = contentView.getHeight();
										} else {
											startHeight = Math.max(handleView.contentHeight, 1);
										}
									}
								}

								handleView.dragStartHeight = startHeight;
								return true;
							}
							case 1:
							case 3: {
								handleImage.setSelected(false);
								int releasedHeight = 0;
								ViewGroup.LayoutParams currentParams = contentView.getLayoutParams();
								if (currentParams != null) {
									releasedHeight = currentParams.height;
								}

								// Requiring releasedHeight >= 0 skips the negative MATCH_PARENT
								// and WRAP_CONTENT values. A release below the minimum snaps to
								// the minimum and notifies the callback.
								if (releasedHeight >= 0 && releasedHeight < handleView.minHeight) {
									ViewGroup.LayoutParams minParams = contentView.getLayoutParams();
									if (minParams != null) {
										minParams.height = handleView.minHeight;
									}

									Function0 onReleaseBelowMinimumHeight = handleView.onReleaseBelowMinimumHeight;
									if (onReleaseBelowMinimumHeight != null) {
										onReleaseBelowMinimumHeight.invoke();
									}
								}

								contentView.requestLayout();
								return true;
							}
							case 2: {
								if (handleView.contentHeight <= 0) {
									handleView.measureContentHeight();
								}

								// With no known content height there is no upper bound, so the
								// move is consumed without resizing.
								if (handleView.contentHeight <= 0) {
									return true;
								}

								// Dragging up grows the panel. Example: start height 400, press at
								// y 800, move to y 700 gives a distance of -100, so the new height
								// is 500, then clamped to between 0 and contentHeight.
								float dragDistance = event.getRawY() - handleView.dragOffset;
								int newHeight = (int) (handleView.dragStartHeight - dragDistance);
								int clampedHeight = params.height = Math.min(handleView.contentHeight, Math.max(newHeight, 0));
								Function1 onPanelHeightChanged = handleView.onPanelHeightChanged;
								if (onPanelHeightChanged != null) {
									onPanelHeightChanged.invoke(clampedHeight);
								}

								contentView.requestLayout();
								return true;
							}
							default:
						}
					}
				}

				return result;
			}
			case 5: {

				SeekBarView seekBar = (SeekBarView) target;
				View targetView = seekBar.targetView;

				if (targetView != null) {
					ViewGroup.LayoutParams params = targetView.getLayoutParams();
					int action = event.getAction();
					ImageView barView = seekBar.barView;
					switch (action) {
						case 0: {
							barView.setSelected(true);
							// The field progress holds the raw Y at press, and dragStartY holds
							// the starting height, falling back to currentHeight when params
							// height is not positive.
							seekBar.progress = event.getRawY();
							int height = params.height;
							if (height <= 0) {
								seekBar.dragStartY = seekBar.currentHeight;
							} else {
								seekBar.dragStartY = height;
							}

							return true;
						}
						case 1:
						case 3: {
							barView.setSelected(false);
							View currentView = seekBar.targetView;
							ViewGroup.LayoutParams currentParams = null;
							if (currentView != null) {
								currentParams = currentView.getLayoutParams();
							}

							int releasedHeight = 0;
							if (currentParams != null) {
								releasedHeight = currentParams.height;
							}

							int minHeight = seekBar.minHeight;
							// Unlike kind 4, negative params heights also count as below the
							// minimum and are snapped. The callback gets the height from before
							// the snap.
							if (releasedHeight < minHeight) {
								if (currentParams != null) {
									currentParams.height = minHeight;
								}

								Function1 onHeightStopChangeListener = seekBar.onHeightStopChangeListener;
								if (onHeightStopChangeListener != null) {
									onHeightStopChangeListener.invoke(releasedHeight);
								}
							}

							View refreshedView = seekBar.targetView;
							if (refreshedView != null) {
								refreshedView.requestLayout();
							}
							return true;
						}
						case 2: {
							float dragDistance = event.getRawY() - seekBar.progress;
							int newHeight = (int) (seekBar.dragStartY - dragDistance);
							int clampedHeight;
							// Drag mode 1 clamps live to between minHeight and maxHeight. Other
							// modes clamp to between 0 and maxHeight and apply the minimum only on
							// release. Example: minimum 100, maximum 600, new height 50 gives 100
							// in mode 1 and 50 otherwise.
							if (seekBar.dragMode == 1) {
								clampedHeight = Math.max(Math.min(seekBar.maxHeight, Math.max(newHeight, 0)), seekBar.minHeight);
							} else {
								clampedHeight = Math.min(seekBar.maxHeight, Math.max(newHeight, 0));
							}

							params.height = clampedHeight;
							Function1 onHeightChangeListener = seekBar.onHeightChangeListener;
							if (onHeightChangeListener != null) {
								onHeightChangeListener.invoke(clampedHeight);
							}

							View currentView = seekBar.targetView;
							if (currentView != null) {
								currentView.requestLayout();
							}
							return true;
						}
						default:
							break;
					}
				}
				return result;
			}
			case 6: {

				// Kinds 6 and 7 pass every event to the window's own onTouch and always report it
				// as consumed.
				BaseFloatWindow window = (AsrResultView) target;
				window.onTouch(view, event);
				return true;
			}
			case 7: {

				BaseFloatWindow window = (BaseRecordWindow) target;
				window.onTouch(view, event);
				return true;
			}
			default:
				// Every kind not listed above, unexpected values included, casts the target to
				// TUIVideoSeatView and returns that handler's result.
				return TUIVideoSeatView.a((TUIVideoSeatView) target, view, event);
		}

	}
}
