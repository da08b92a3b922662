package app.mindmap.layout;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import app.mindmap.TopicNode;

/**
 * Lays a mind map out from left to right: measureTree gives every node its size (its text wrapped as
 * MindMapView draws it, with the view's 30 px padding above and below) and links each child to its parent;
 * placeChildren stacks a node's children in a column nodeSeparation to the right of it, each child centred
 * on the block its own subtree takes, the column centred on the parent.
 */
public final class TreeLayout {
    /** The box padding that MindMapView draws around a node's text, also the gap between sibling subtrees. */
    static final float PADDING = 30f;

    /** The spacing values the map view is built with; the horizontal gap between a node and its children is nodeSeparation. */
    public static final class Spacing {
        public final float levelSeparation;
        public final float nodeSeparation;
        public final int mode;

        public Spacing(float levelSeparation, float nodeSeparation, int mode) {
            this.levelSeparation = levelSeparation;
            this.nodeSeparation = nodeSeparation;
            this.mode = mode;
        }
    }

    private final float nodeSeparation;
    private final TextPaint paint = new TextPaint();

    public TreeLayout(float nodeSeparation) {
        this.nodeSeparation = nodeSeparation;
    }

    public void measureTree(TopicNode node) {
        String text = TextUtils.isEmpty(node.text) ? "" : node.text;
        paint.setTextSize(node.getFontSize());
        int wrap = (int) Math.ceil(Math.min(paint.measureText(text), node.getMaxWidth()));
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, Math.max(wrap, 0))
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(1.2f, 1.2f)
                .setIncludePad(false)
                .build();
        node.width = Math.min(layout.getWidth(), node.getMaxWidth());
        node.height = layout.getHeight() + 2 * PADDING;
        if (node.children != null) {
            for (TopicNode child : node.children) {
                child.parent = node;
                measureTree(child);
            }
        }
    }

    /** The height that a node's subtree takes: its own box or its children's column, whichever is taller. */
    float subtreeHeight(TopicNode node) {
        if (node.children == null || node.children.isEmpty()) return node.height;
        float column = 0f;
        for (TopicNode child : node.children) column += subtreeHeight(child);
        column += PADDING * (node.children.size() - 1);
        return Math.max(node.height, column);
    }

    public void placeChildren(TopicNode parent, float startX, float centerY) {
        if (parent.children == null || parent.children.isEmpty()) return;
        float column = 0f;
        for (TopicNode child : parent.children) column += subtreeHeight(child);
        column += PADDING * (parent.children.size() - 1);
        float top = centerY - column / 2f;
        for (TopicNode child : parent.children) {
            float height = subtreeHeight(child);
            child.x = startX;
            child.y = top + height / 2f;
            placeChildren(child, startX + child.width + nodeSeparation, child.y);
            top += height + PADDING;
        }
    }
}
