/*
 * Called by ItemView on a click, with the view bound then.
 */
package app.ui.item;

import android.view.View;

import java.io.Serializable;

public interface ViewCallback extends Serializable {
   void onViewBound(View view);
}
