/*
 * Routes clicks from a multiple-language selector view to its listener. One listener instance
 * serves each button, told apart by an action code. Action 0 asks for a swap, 1 selects the first
 * language, and 2 or any other code selects the second. The view's binding and nullable listener
 * are read at click time, not at construction.
 */
package app.language;

import android.view.View;

import com.galtavo.transaient.databinding.LayoutMultipleLanguageSelectVBinding;
import com.galtavo.transaient.ui.language.view.MultipleLanguageSelectView;

public final class MultipleLanguageSelectClickListener implements View.OnClickListener {
    public final int action;
    public final MultipleLanguageSelectView view;

    public MultipleLanguageSelectClickListener(MultipleLanguageSelectView view, int action) {
        this.action = action;
        this.view = view;
    }

    @Override
    public final void onClick(View it) {
        int action = this.action;
        MultipleLanguageSelectView view = this.view;
        switch (action) {
            case 0: {
                // A Boolean true tag on the switch view blocks the switch
                Object tag = view.binding.switchView.getTag();
                Boolean blocked;
                if (tag instanceof Boolean) {
                    blocked = (Boolean) tag;
                } else {
                    blocked = null;
                }
                // A missing or non-Boolean tag counts as not blocked, so the swap fires by
                // default.
                if (blocked == null || !blocked) {
                    LanguageSwitchListener listener = view.listener;
                    if (listener != null) {
                        listener.onLanguageSwitch();
                    }
                }
                return;
            }
            case 1: {
                LayoutMultipleLanguageSelectVBinding binding = view.binding;
                // Selection state is updated before the listener runs, so the listener sees the
                // first language view already selected.
                binding.firstLanguageView.setSelected(true);
                binding.secondLanguageView.setSelected(false);
                LanguageSwitchListener listener = view.listener;
                if (listener != null) {
                    listener.onLanguageSwitch(true);
                }
                return;
            }
            // Every action other than 0 and 1 lands here, including negative or unexpected codes.
            default: {
                LayoutMultipleLanguageSelectVBinding binding = view.binding;
                binding.firstLanguageView.setSelected(false);
                binding.secondLanguageView.setSelected(true);
                LanguageSwitchListener listener = view.listener;
                if (listener != null) {
                    listener.onLanguageSwitch(false);
                }
                return;
            }
        }
    }
}
