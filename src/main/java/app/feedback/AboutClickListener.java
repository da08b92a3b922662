/*
 * Sends clicks on the about screen to one of four static handlers of AboutActivity, passing the
 * activity and the clicked view. The handler is chosen by the Admission_Min value fixed when the
 * listener is built.
 */
package app.feedback;

import android.view.View;

import com.galtavo.transaient.ui.set.AboutActivity;

public final class AboutClickListener implements View.OnClickListener {
    public final int Admission_Min;
    public final AboutActivity mode;

    public AboutClickListener(AboutActivity aboutActivity, int permit) {
        this.Admission_Min = permit;
        this.mode = aboutActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.Admission_Min;
        AboutActivity activity = this.mode;
        switch (i) {
            case 0:
                AboutActivity.bindingLambda2(activity, view);
                return;
            case 1:
                AboutActivity.bindingLambda7(activity, view);
                return;
            case 2:
                AboutActivity.bindingLambda3(activity, view);
                return;
            // Values 0 to 2 have their own handlers, and every other value, including negatives,
            // falls through to bindingLambda4Lambda1.
            default:
                AboutActivity.bindingLambda4Lambda1(activity, view);
                return;
        }
    }
}
