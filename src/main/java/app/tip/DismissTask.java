/*
 * Runnable that TipPresenterImpl posts with a delay to take its current tip off the content
 * container. It removes whatever view the presenter holds when it runs, not a view captured at
 * posting time, then clears the presenter's tipView. Mode 0 (bottom tips) and other modes (center
 * tips) do the same.
 */
package app.tip;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class DismissTask implements Runnable {
   public final int mode;
   public final TipPresenterImpl presenter;
   public final FrameLayout container;

   public DismissTask(TipPresenterImpl presenter, FrameLayout container, int mode) {
      this.mode = mode;
      this.presenter = presenter;
      this.container = container;
   }

   @Override
   public final void run() {
      ViewGroup parent = this.container;
      switch (this.mode) {
         case 0: {
            View tipView = this.presenter.tipView;
            if (tipView != null) {
               parent.removeView(tipView);
            }

            this.presenter.tipView = null;
            return;
         }
         default: {
            View tipView = this.presenter.tipView;
            if (tipView != null) {
               parent.removeView(tipView);
            }

            this.presenter.tipView = null;
            return;
         }
      }
   }
}
