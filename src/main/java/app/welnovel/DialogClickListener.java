/*
 * Routes clicks from dialog buttons by an integer code fixed at construction. Code 0 hands the
 * view to WelnoVelActivity.ignoreClick. Code 27 asks the ServiceHub router to start a launcher for
 * a fixed route string, using the view's context. Every other code, including 5 and values outside
 * 0 to 28, returns without doing anything.
 */
package app.welnovel;

import android.view.View;

import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.ui.call_translation.WelnoVelActivity;

/**
 * 各对话框按钮点击监听器
 */
public final class DialogClickListener implements View.OnClickListener {

    /**
     * Set once per listener, so one instance serves a single button role; a view that needs
     * another role needs a new listener.
     */
    public final int action;

    public DialogClickListener(int action) {
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0 -> WelnoVelActivity.ignoreClick(view);
            case 1 -> {
            }
            case 2 -> {
            }
            case 3 -> {
            }
            case 4 -> {
            }
            case 6 -> {
            }
            case 7 -> {
            }
            case 8 -> {
            }
            case 9 -> {
            }
            case 10 -> {
            }
            case 11 -> {
            }
            case 12 -> {
            }
            case 13 -> {
            }
            case 14 -> {
            }
            case 15 -> {
            }
            case 16 -> {
            }
            case 17 -> {
            }
            case 18 -> {
            }
            case 19 -> {
            }
            case 20, 21 -> {
            }
            case 22 -> {
            }
            case 23 -> {
            }
            case 24 -> {
            }
            case 25 -> {
            }
            case 26 -> {
            }
            case 27 -> {
                ServiceHub.getRouter().startLauncher(view.getContext(), "transaient://com.dalsaria.earphone/comprehensive");
            }
            case 28 -> {
            }
            default -> {
            }
        }
    }
}
