/*
 * An EmptyPageState holding a title and an EarphoneScene.
 */
package app.loadstate;

public final class EmptyState extends EmptyPageState {
    public final EarphoneScene scene;
    public final String title;

    /**
     * Bit 1 of i replaces str with an empty string and bit 4 replaces the scene with
     * EarphoneScene.NONE; i = 5 takes both defaults, and i = 0 keeps both arguments.
     */
    public EmptyState(String str, EarphoneScene earphoneScene, int i) {
        str = (i & 1) != 0 ? "" : str;
        EarphoneScene earphoneScene2 = (i & 4) != 0 ? EarphoneScene.NONE : earphoneScene;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(earphoneScene2, "earphoneScene");
        this.title = str;
        this.scene = earphoneScene2;
    }
}
