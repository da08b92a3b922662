/*
 * Two-step task on the phonetic translation language dialog. Step 0 sets the language container's
 * height to wrap its content and posts step 1 to the binding's root view. Step 1 binds the seek
 * bar to that container.
 */
package app.language.dialog;

import android.view.ViewGroup;

import com.galtavo.transaient.databinding.DialogLanguageBinding;
import com.galtavo.transaient.ui.language.fragment.PhoneticTranslationLanguageDialog;
import com.galtavo.transaient.ui.view.DbLinerLayout;
import com.galtavo.transaient.view.SeekBarView;

import kotlin.jvm.internal.Intrinsics;

public final class PhoneticLanguageDialogTask implements Runnable {
    public final PhoneticTranslationLanguageDialog fragment;
    /**
     * 0 runs the resize step, and any other value runs the seek bar binding.
     */
    public final int arg;

    public PhoneticLanguageDialogTask(PhoneticTranslationLanguageDialog holder, int index) {
        this.arg = index;
        this.fragment = holder;
    }

    @Override public final void run() {
        switch (this.arg) {
            // let the container wrap its content, then bind the seek bar after the next layout pass
            case 0:
                PhoneticTranslationLanguageDialog holder = this.fragment;
                Intrinsics.checkNotNullParameter((PhoneticTranslationLanguageDialog) holder, "this$0");
                DialogLanguageBinding binding = (DialogLanguageBinding) (holder).getBinding();
                ViewGroup.LayoutParams params = (ViewGroup.LayoutParams) ((DialogLanguageBinding) (holder).getBinding()).dialogLanguageContainer.getLayoutParams();
                // -2 is ViewGroup.LayoutParams.WRAP_CONTENT; setLayoutParams is what makes the
                // changed height take effect.
                params.height = -2;
                binding.dialogLanguageContainer.setLayoutParams(params);
                // The follow-up is a new task instance with arg 1, queued on the root view rather
                // than run inline.
                PhoneticLanguageDialogTask simple = new PhoneticLanguageDialogTask(holder, 1);
                (((DialogLanguageBinding) (holder).getBinding()).rootView).post(simple);
                break;
            default:
                PhoneticTranslationLanguageDialog fragment = this.fragment;
                Intrinsics.checkNotNullParameter((PhoneticTranslationLanguageDialog) fragment, "this$0");

                SeekBarView seekBar = (SeekBarView) (((DialogLanguageBinding) (fragment).getBinding()).layoutSeekBar.seekBar);
                DbLinerLayout linearView = (DbLinerLayout) ((DialogLanguageBinding) (fragment).getBinding()).dialogLanguageContainer;
                // The container must be non-null before bindTargetView receives it.
                Intrinsics.checkNotNullExpressionValue(linearView, "dialogLanguageContainer");
                seekBar.bindTargetView(linearView);
                break;
        }
    }
}
