package app.loadstate;

/**
 * What an empty page says about the earbuds: nothing, or that no earbuds are connected.
 */
public enum EarphoneScene {
    NONE,
    EMPTY_HEADPHONES_NOT_CONNECTED
}
