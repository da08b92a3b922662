package app.loadstate;

/**
 * An extra page that the state presenter knows and shows nothing for.
 */
public final class ColorTemplateTag1 extends ExceptionPage {
    public static final ColorTemplateTag1 INSTANCE = new ColorTemplateTag1();
}
