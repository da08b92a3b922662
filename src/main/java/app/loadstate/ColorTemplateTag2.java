package app.loadstate;

/**
 * An extra page that the state presenter knows and shows nothing for.
 */
public final class ColorTemplateTag2 extends ExceptionPage {
    public static final ColorTemplateTag2 INSTANCE = new ColorTemplateTag2();
}
