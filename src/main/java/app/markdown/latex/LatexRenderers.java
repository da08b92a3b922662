package app.markdown.latex;

import com.bumptech.glide.d_2;

import io.noties.markwon.ext.latex.JLatexMathPlugin;

/** Makes the renderer of TeX formulas ($$ blocks): Markwon's JLatexMath plugin (served), at the markdown text size. */
public final class LatexRenderers {
    private LatexRenderers() {
    }

    public static JLatexMathPlugin create() {
        return JLatexMathPlugin.create(d_2.styleSizePx("30rpx"));
    }
}
