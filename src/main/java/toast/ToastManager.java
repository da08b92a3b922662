package toast;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;

/**
 * Shows the router's short messages to the user.
 */
public final class ToastManager {
    private static final ToastManager INSTANCE = new ToastManager();

    private ToastManager() {
    }

    public static ToastManager get() {
        return INSTANCE;
    }

    /** A null or empty message shows nothing. */
    public void showToast(CharSequence message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        ToastUtils.showShort(message);
    }
}
