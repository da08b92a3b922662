/*
 * Receives integer gesture codes and raw-coordinate move updates from BeautyTouchDetector.
 */
package app.beauty;

import android.view.View;

public interface BeautyTouchListener {
    void onBeautyTouchLisener(View view, int touchAction);

    void onBeautyTouchMove(View view, float rawX, float rawY);
}
