/*
 * Turns the exact text $\oiint$ into a MathNode built with y_2("∯"). d() supplies '$', and b()
 * returns null whenever the text from a(...) is null or does not match.
 */
package app.markdown;

import app.markdown.node.MathNode;

import if_.h_2;

import java.util.regex.Pattern;

import xj.t_2;
import xj.y_2;

public final class OiintInlineParser extends h_2 {

    /**
     * The ^ anchor ties the match to the start of the text it is run against.
     */
    public static final Pattern OIINT_PATTERN = Pattern.compile("^\\$\\\\oiint\\$");

    @Override
    public final char d() {
        return '$';
    }

    @Override
    public final t_2 b() {
        String match = a(OIINT_PATTERN);
        if (match != null && OIINT_PATTERN.matcher(match).find()) {
            t_2 mathNode = new MathNode();
            mathNode.b(new y_2("∯"));
            return mathNode;
        }
        return null;
    }
}
