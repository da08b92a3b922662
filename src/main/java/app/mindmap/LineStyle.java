package app.mindmap;

/**
 * Connector shape between topics; the toolbar switches between these two.
 */
public enum LineStyle {
    STRAIGHT,   // 直线
    BEZIER      // 贝塞尔曲线
}
