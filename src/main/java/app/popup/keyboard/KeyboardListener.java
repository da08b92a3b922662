package app.popup.keyboard;

/**
 * Told of the soft keyboard's changes by KeyboardObserver. Every method has a default, so a
 * listener overrides only the moments it needs; opening with a height also reports the
 * height-less forms.
 */
public interface KeyboardListener {

    default void onPrepare() {
    }

    default void onOpen() {
    }

    default void onKeyboardOpen() {
    }

    default void onKeyboardShown() {
    }

    default void onOpen(int keyboardHeight) {
        onOpen();
        onKeyboardOpen();
        onKeyboardHeightChanged(keyboardHeight);
    }

    default void onKeyboardHeightChanged(int height) {
    }

    default void onWillClose() {
    }

    default void onClose() {
    }
}
