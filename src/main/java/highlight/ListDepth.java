package highlight;

import io.noties.markwon.syntax.Prism4jThemeDefault;

/** The colours of highlighted code: Markwon's default prism theme, on its default background. */
public final class ListDepth extends Prism4jThemeDefault {
    public final int kind;

    public ListDepth(int kind) {
        super(Prism4jThemeDefault.create().background());
        this.kind = kind;
    }
}
